/*
 * Drives the product-period details screen, and the screens it opens, against the in-process
 * ShopServer store. There is one test per numbered requirement. Static helpers open a period by
 * its SHOP_ID extra, read the cart that SharedPreferencesUtil keeps as a JSON list under CAR_LIST,
 * count the participation rows, and drive XListView paging and pull-to-refresh with synthetic
 * touches. Several tests change ShopServer.data() before launching a screen, so the screen fetches
 * the changed state, and then compare the screen's text, visibility and started intents with that
 * state.
 */
package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.fentavex.yyxyg.app.activity.InnerWebActivity;
import cn.fentavex.yyxyg.app.activity.LoginActivity;
import cn.fentavex.yyxyg.app.activity.bask.BaskListActivity;
import cn.fentavex.yyxyg.app.activity.shop.BeforeActivity;
import cn.fentavex.yyxyg.app.activity.shop.CountActivity;
import cn.fentavex.yyxyg.app.activity.shop.ShopDetailsActivity;
import cn.fentavex.yyxyg.app.activity.user.UserCenterActivity;
import cn.fentavex.yyxyg.app.bean.CarBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.autolistview.AutoListView;
import cn.fentavex.yyxyg.app.widget.scrollimgiew.ScrollImgActivity;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shopserver.Store;

public class ProductTest extends ShopTestBase {

	/** Opens a period as its ~20 callers do (getShopDetailsActivity + SHOP_ID) and waits for its title. */
	static ShopDetailsActivity details(String id, String title) {
		// Builds the details intent and adds the period id. Waiting on the title keeps callers
		// from inspecting the screen before its data has arrived.
		Intent intent = AppIntent.getShopDetailsActivity(RuntimeEnvironment.getApplication());
		intent.putExtra("SHOP_ID", id);
		ShopDetailsActivity a = launch(intent);
		waitForText(a, title);
		return a;
	}

	static boolean shown(Activity a, int id) {
		// Reports whether the view and all of its ancestors are visible. If the id is missing from
		// the layout, findViewById returns null and this line throws NullPointerException.
		return a.findViewById(id).isShown();
	}

	static void assertOpens(Activity a, Class<?> screen, String key, String value) {
		// Checks one string extra of the intent the activity started for the given screen class.
		assertEquals(value, started(a, screen).getStringExtra(key));
	}

	static List<CarBean> cart() {
		// The cart is stored as one JSON string. The anonymous TypeToken subclass keeps the
		// List<CarBean> element type that erasure would otherwise lose, so Gson builds CarBean
		// objects rather than maps.
		return new Gson().fromJson(SharedPreferencesUtil.readCar(RuntimeEnvironment.getApplication(), "CAR_LIST"),
				new TypeToken<List<CarBean>>() {
				}.getType());
	}

	static void assertCart(String id, String num, String state) {
		// Only the first cart entry is checked, so a test that expects a particular item must
		// start from an empty cart or clear it, as the buy-now test does before period 801.
		CarBean item = cart().get(0);
		// The three fields are joined into one string, so a failing assertion shows id, count and
		// state together, for example "102 2 1".
		assertEquals(id + " " + num + " " + state, item.getId() + " " + item.getNum() + " " + item.getState());
	}

	/** The participation records shown on the details screen. */
	static int records(Activity a) {
		// getChildCount on a list counts only the rows currently laid out, not every record the
		// adapter holds.
		return find(a.getWindow().getDecorView(), AutoListView.class).getChildCount();
	}

	/** Taps "查看更多" at the foot of an XListView. */
	static void loadMore(View screen) {
		XListView list = (XListView) screen.findViewById(R.id.xlistview);
		// The adapter's last position is taken as the footer. A fresh view is built for it from
		// the adapter rather than using the on-screen child, so this works whether or not the
		// footer has been scrolled into view.
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
	}

	static String footer(View screen) {
		XListView list = (XListView) screen.findViewById(R.id.xlistview);
		return shownText(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
	}

	/** Pulls an XListView down past its header, as a finger would. */
	static void pullToRefresh(Activity a) {
		XListView list = (XListView) a.findViewById(R.id.xlistview);
		long t = SystemClock.uptimeMillis();
		// Every event shares the down time t. The move loop sends y = 60, 110, …, 460, which is
		// nine steps of 50 pixels, so the drag covers 450 pixels from y = 10 in small increments.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 460; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 460, 0));
		// Running the main looper lets the refresh triggered by ACTION_UP post its work before the
		// caller starts waiting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// PR1
	@Test
	public void aPeriodIsDrawnInEachOfItsStates() {
		// Five periods are checked, one per state: ongoing 102, counting down 303, revealed 301,
		// faulted 401 and off sale 1101.
		ShopDetailsActivity ongoing = details("102", "(第2期)Apple iPhone 15 128GB 黑色");
		String shown = shown(ongoing);
		assertTrue(shown.contains("进行中\n") && shown.contains("总需5999人次\n剩余\n5601\n"));
		// 5999 needed and 5601 left means 398 bought. 398 * 100 / 5999 is 6 in integer arithmetic,
		// which is the progress the bar must show.
		assertEquals(398 * 100 / 5999, ((ProgressBar) ongoing.findViewById(R.id.shop_det_progressbar)).getProgress());
		assertTrue(shown.contains("幸运星\n300\n沙发\n一元梦想\n包尾\n夺宝达人\n"));
		assertTrue(shown(ongoing, R.id.layout_countYse) && shown(ongoing, R.id.layout_login_No));

		ShopDetailsActivity counting = details("303", "(第3期)小米手环8 NFC版");
		assertTrue(shown(counting, R.id.shop_det_count) && shown(counting, R.id.layout_count));
		// The countdown text must have the shape HH:MM:SS, with an hour in the twenties.
		assertTrue(text(counting, R.id.shop_det_countTime).matches("2[0-9]:[0-5][0-9]:[0-9][0-9]"));
		assertTrue(shown(counting, R.id.layout_countNo));

		ShopDetailsActivity revealed = details("301", "(第1期)小米手环8 NFC版");
		waitForText(revealed, "获奖者：\n夺宝达人\n广东省深圳市\n用户ID：\n1\n本期参与：\n100\n");
		assertEquals("10000051", text(revealed, R.id.shop_det_countNum));

		ShopDetailsActivity fault = details("401", "(第1期)联想小新Pro14 笔记本电脑");
		waitForText(fault, "故障中\n");
		assertEquals("开奖数据获取失败，正在重新开奖，请耐心等待", text(fault, R.id.tv_tishi));

		ShopDetailsActivity offSale = details("1101", "(第1期)小米电视 65英寸 4K");
		assertTrue(shown(offSale, R.id.layout_countOut));
		assertFalse(shown(offSale, R.id.layout_countNo) || shown(offSale, R.id.layout_countYse));
	}

	// PR1 error path: a product the server does not know
	@Test
	public void aProductTheServerDoesNotKnowShowsItsMessage() {
		Intent intent = AppIntent.getShopDetailsActivity(RuntimeEnvironment.getApplication());
		intent.putExtra("SHOP_ID", "999");
		ShopDetailsActivity a = launch(intent);
		// The loading dialog closing marks the end of the failed lookup; only after that are the
		// empty title and the hidden panels checked.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(a, R.id.shop_det_title));
		assertFalse(shown(a, R.id.shop_det_going) || shown(a, R.id.layout_countYse) || shown(a, R.id.layout_countNo));
		click(a, R.id.layout_Img_Txt_det);
		// The server's message is checked through the toast raised when the picture-and-text entry
		// is tapped.
		waitFor(() -> "商品不存在".equals(toast()));
	}

	// PR1 error path: a product the server has no pictures of
	@Test
	public void aProductWithNoPicturesOpensWithoutThem() {
		// Product 1's picture list is emptied on the server before period 102 opens. The test
		// passes if the screen still renders its total.
		ShopServer.data().product(1).pics.clear();
		ShopDetailsActivity a = details("102", "(第2期)Apple iPhone 15 128GB 黑色");
		waitForText(a, "总需5999人次");
	}

	// PR2
	@Test
	public void recordsComeTenAPageAndOpenTheBuyersCentre() {
		Store s = ShopServer.data();
		// Ten extra single buys by user 6 take period 201 from 2 records to 12. The first page
		// shows 10, one load-more adds the last 2, and a second load-more leaves the footer
		// without its more-label while the count stays at 12.
		for (int i = 0; i < 10; i++) {
			s.buy(s.user(6), s.period(201), 1);
		}
		ShopDetailsActivity a = details("201", "(第1期)华为 Mate 60 Pro");
		waitFor(() -> records(a) == 10);
		loadMore(a.getWindow().getDecorView());
		waitFor(() -> records(a) == 12);
		waitForText(a, "小米粉\n上海市 IP:101.81.44.2\n参与了\n20\n人次\n");
		loadMore(a.getWindow().getDecorView());
		waitFor(() -> !footer(a.getWindow().getDecorView()).contains("查看更多"));
		assertEquals(12, records(a));

		// Tapping the top record must open its buyer's centre, here user 6.
		find(a.getWindow().getDecorView(), AutoListView.class).getChildAt(0).performClick();
		assertOpens(a, UserCenterActivity.class, "USER_ID", "6");
	}

	// PR2 error path: the next page of records fails
	@Test
	public void aPageOfRecordsThatFailsToLoadClosesTheLoadingDialog() {
		ShopDetailsActivity a = details("201", "(第1期)华为 Mate 60 Pro");
		waitFor(() -> records(a) == 2);
		ShopServer.data().period(201).buys = null; // the server fails on the records
		loadMore(a.getWindow().getDecorView());
		// After the failed page the error toast must appear, and the loading dialog must already
		// be dismissed rather than left showing.
		waitFor(() -> "抱歉，访问网络异常，请检查网络连接!".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// PR3
	@Test
	public void pictureAndTextDetailsOpenTheProductsPage() {
		ShopDetailsActivity a = details("102", "(第2期)Apple iPhone 15");
		click(a, R.id.layout_Img_Txt_det);
		// The picture-and-text entry must start InnerWebActivity with the server's goods page and
		// its title.
		Intent web = started(a);
		assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("图文详情", web.getStringExtra("KEY_TITLE"));
		assertEquals("http://www.shop.example/page/goods-1", web.getStringExtra("KEY_URL"));
	}

	// PR4, PR1 (a given period; as seen by its winner)
	@Test
	public void previousPeriodsOpenEachPeriodAndLookUpPeriodN() {
		// Period 304 is the product's newest. The previous-periods list receives product id 3 as
		// SHOP_SID and shows the periods newest first, each with its state or its winner.
		ShopDetailsActivity current = details("304", "(第4期)小米手环8 NFC版");
		click(current, R.id.layout_before);
		BeforeActivity before = next(current);
		assertEquals("3", before.getIntent().getStringExtra("SHOP_SID"));
		waitForText(before, "第4期\n正在火热进行中,请前往购买...\n第3期\n即将揭晓,正在倒计时...\n第2期\n");
		waitForText(before, "获奖者：\n幸运星\n(北京市)\n用户ID：\n2(唯一不变的标识)\n幸运号码：\n10000051\n本期参与：\n80\n");

		ListView list = (ListView) before.findViewById(R.id.xlistview);
		// Child and position 3 is expected to be period 302. Its intent carries the winner's id as
		// PRIZE_ID and, when launched, shows that winner.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent row = started(before);
		assertEquals("302", row.getStringExtra("SHOP_ID"));
		assertEquals("2", row.getStringExtra("PRIZE_ID"));
		ShopDetailsActivity won = launch(row);
		waitForText(won, "(第2期)小米手环8 NFC版");
		waitForText(won, "获奖者：\n幸运星\n");

		// For the period lookup, empty input and a number past the newest (5 when the latest is 4)
		// each raise a toast and start nothing, while 1 opens period 1's details.
		click(before, R.id.tv_look);
		assertEquals("请输入要查询的期数", toast());
		type(before, R.id.et_qishu, "5");
		click(before, R.id.tv_look);
		assertEquals("输入有误，最新一期是第4期", toast());
		assertNull(shadowOf(before).getNextStartedActivity());

		type(before, R.id.et_qishu, "1");
		click(before, R.id.tv_look);
		ShopDetailsActivity looked = next(before);
		assertEquals("00", looked.getIntent().getStringExtra("SHOP_ID"));
		waitForText(looked, "(第1期)小米手环8 NFC版");
		waitForText(looked, "获奖者：\n夺宝达人\n");
		// A pull-to-refresh on the looked-up period reloads its records, of which there must be 3.
		pullToRefresh(looked);
		waitFor(() -> records(looked) == 3);
	}

	// PR5
	@Test
	public void theCalculationShowsTheDrawItsRowsAndTheLotterySite() {
		ShopDetailsActivity revealed = details("301", "(第1期)小米手环8 NFC版");
		click(revealed, R.id.shop_det_open_countDet);
		CountActivity count = next(revealed);
		// The calculation screen receives the same SHOP_ID. Its A value must equal the server's
		// countSum, and it must show the lucky number 10000051.
		assertEquals("301", count.getIntent().getStringExtra("SHOP_ID"));
		waitForText(count, "10000051");
		Store.Period p = ShopServer.data().period(301);
		assertEquals(String.valueOf(p.countSum), text(count, R.id.count_numA));
		assertEquals("(第1期)", text(count, R.id.prize_qishu));
		waitForText(count, "取该商品售完时全站最后50条购买时间");

		// The row list starts hidden. The open button reveals it, with one child per entry in the
		// server's countRows.
		assertFalse(shown(count, R.id.count_open_list));
		click(count, R.id.layout_open_btn);
		ViewGroup rows = (ViewGroup) count.findViewById(R.id.count_open_list);
		assertTrue(rows.isShown());
		assertEquals(p.countRows.size(), rows.getChildCount());
		assertTrue(shownText(rows).contains("2024-05-02\n13:01:20.849\n小米粉\n"));

		click(count, R.id.count_checkPrize);
		Intent site = started(count);
		assertEquals("查询开奖", site.getStringExtra("KEY_TITLE"));
		assertEquals("http://www.shop.example/page/lottery", site.getStringExtra("KEY_URL"));

		// Opened directly for period 303, which is still counting down, the screen shows its
		// waiting texts instead of a result.
		Intent intent = AppIntent.getCountActivity(RuntimeEnvironment.getApplication());
		intent.putExtra("SHOP_ID", "303");
		CountActivity counting = launch(intent);
		waitForText(counting, "正在揭晓...");
		assertEquals("正在等待开奖...", text(counting, R.id.count_numB));
	}

	// PR6
	@Test
	public void sharingTheProductHandsTheServersShareToShareSdk() {
		// OnekeyShare.lastShown is static, so it is cleared first; otherwise a share left over
		// from an earlier test would satisfy the wait below.
		OnekeyShare.lastShown = null;
		// User 5 has not joined period 102, as the prompt checked next confirms.
		login(5);
		ShopDetailsActivity a = details("102", "(第2期)Apple iPhone 15");
		waitForText(a, "您没有参加本期夺宝哦！");
		click(a, R.id.img_share);
		waitFor(() -> OnekeyShare.lastShown != null);
		assertEquals("Apple iPhone 15 128GB 黑色", OnekeyShare.lastShown.getTitle());
		assertEquals("http://www.shop.example/page/goods-1", OnekeyShare.lastShown.getUrl());
		assertEquals("http://www.shop.example/img/p1.png", OnekeyShare.lastShown.getImageUrl());
	}

	// PR7, PR8
	@Test
	public void theRuleTheWinnerAndTheTopBuyersOpenTheirPages() {
		ShopDetailsActivity a = details("301", "(第1期)小米手环8 NFC版");
		waitForText(a, "获奖者：");
		// Period 301 is revealed, so each of these leads somewhere: the rule link to the rule
		// page, and the winner panel and second top-buyer slot to the centres of users 1 and 2.
		click(a, R.id.top_rule);
		Intent rule = started(a);
		assertEquals("上榜规则", rule.getStringExtra("KEY_TITLE"));
		assertEquals("http://www.shop.example/page/rule", rule.getStringExtra("KEY_URL"));
		click(a, R.id.layout_baskPrize);
		assertOpens(a, UserCenterActivity.class, "USER_ID", "1");
		click(a, R.id.layout_top2);
		assertOpens(a, UserCenterActivity.class, "USER_ID", "2");

		// Period 303 has only two top buyers, so the third slot holds the placeholder text and
		// tapping it starts nothing.
		ShopDetailsActivity two = details("303", "(第3期)小米手环8 NFC版");
		waitForText(two, "沙发\n小米粉\n包尾\n虚位以待\n");
		click(two, R.id.layout_top3);
		assertNull(shadowOf(two).getNextStartedActivity());
	}

	// PR9
	@Test
	public void myNumbersOfThePeriodOpenInAGrid() {
		// User 1 bought 10 in period 102, so the numbers dialog's grid has 10 entries starting at
		// 10000001, and its dismiss button closes it.
		login(1);
		ShopDetailsActivity a = details("102", "(第2期)Apple iPhone 15");
		waitForText(a, "您参与了：\n10\n人次\n");
		click(a, R.id.tv_more_number);
		Dialog grid = ShadowDialog.getLatestDialog();
		assertTrue(grid.isShowing());
		GridView numbers = (GridView) grid.findViewById(R.id.dialog_gridview);
		assertEquals(10, numbers.getAdapter().getCount());
		assertTrue(shownText(numbers).startsWith("10000001\n10000002\n"));
		grid.findViewById(R.id.dialog_dismiss).performClick();
		assertFalse(grid.isShowing());
	}

	// PR10
	@Test
	public void buyNowPutsThePeriodInTheCartAndOpensTheCartTab() {
		// MainActivity is built first so that the cart intent started by the details screen can be
		// fed to it through newIntent. KEY_ACTION 3 must select the list tab and show the period
		// in fragment 3.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ShopDetailsActivity a = details("602", "(第2期)50元话费充值卡");
		click(a, R.id.shop_details_yiyuanxunbao_btn);
		assertCart("602", "10", "10");
		Intent toCart = started(a);
		assertEquals(3, toCart.getIntExtra("KEY_ACTION", -1));
		main.newIntent(toCart);
		assertTrue(main.get().findViewById(R.id.Btn_tab_list).isSelected());
		waitFor(() -> shownText(main.get().mFragments[3].getView()).contains("50元话费充值卡"));

		// Writing null for CAR_LIST empties the cart, so assertCart's first entry is the newly
		// added period 801.
		SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CAR_LIST", null);
		ShopDetailsActivity limited = details("801", "(第1期)京东E卡100元");
		click(limited, R.id.shop_details_yiyuanxunbao_btn);
		// Period 801 goes into the cart with num and state 100, where period 602 got 10 and 10.
		assertCart("801", "100", "100");
	}

	// PR11
	@Test
	public void addToCartAddsUpAndShowsTheBadge() {
		ShopDetailsActivity a = details("102", "(第2期)Apple iPhone 15");
		// Two adds of the same period make one cart entry with num 2, so the badge counts entries
		// (1), not units. Adding to the cart starts no other screen.
		assertFalse(shown(a, R.id.shop_details_carNum));
		click(a, R.id.shop_details_addList_btn);
		click(a, R.id.shop_details_addList_btn);
		assertEquals("1", text(a, R.id.shop_details_carNum));
		assertTrue(shown(a, R.id.shop_details_carNum));
		assertCart("102", "2", "1");
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	// PR12
	@Test
	public void anEndedPeriodJoinsTheNextOne() {
		ShopDetailsActivity a = details("303", "(第3期)小米手环8 NFC版");
		// Period 303 has ended, so its button puts the next period, 304, into the cart with num 10
		// and opens the cart tab.
		click(a, R.id.layout_countNo);
		assertCart("304", "10", "1");
		assertEquals(3, started(a).getIntExtra("KEY_ACTION", -1));
	}

	// PR13
	@Test
	public void theProductsBaskPostsAndTheLoginPrompt() {
		ShopDetailsActivity a = details("301", "(第1期)小米手环8 NFC版");
		click(a, R.id.layout_bask);
		// The bask list receives product id 3 as SHOP_SID and shows posts from its periods.
		BaskListActivity bask = next(a);
		assertEquals("3", bask.getIntent().getStringExtra("SHOP_SID"));
		waitForText(bask, "手环很好用");
		waitForText(bask, "第二次中手环了");
		// No login is made in this test, so the login prompt on the details screen opens
		// LoginActivity.
		click(a, R.id.layout_login_No);
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
	}

	// PR14
	@Test
	public void aPostsPhotosOpenFullScreenCounted() {
		ShopDetailsActivity a = details("301", "(第1期)小米手环8 NFC版");
		click(a, R.id.layout_bask);
		BaskListActivity bask = next(a);
		waitForText(bask, "手环很好用");
		click(bask, R.id.layout_img);
		ScrollImgActivity photos = next(bask);
		// The photo list travels as a serializable extra. The counter reads 1/count at first and,
		// when there is a second photo, 2/count after paging to it.
		int count = ((List<?>) photos.getIntent().getSerializableExtra("KEY_IMG_ITEMS")).size();
		assertTrue(count >= 1);
		assertEquals("1/" + count, text(photos, R.id.tv_count));
		ViewPager pager = (ViewPager) photos.findViewById(R.id.vp_imgs);
		assertEquals(count, pager.getAdapter().getCount());
		if (count > 1) {
			pager.setCurrentItem(1);
			assertEquals("2/" + count, text(photos, R.id.tv_count));
		}
		// The close button must finish the viewer.
		click(photos, R.id.tv_turn_off);
		assertTrue(photos.isFinishing());
	}
}
