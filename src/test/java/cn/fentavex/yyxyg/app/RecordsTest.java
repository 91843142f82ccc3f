/*
 * Exercises the user screens for delivery information, participation records, wins and another
 * user's centre against the in-process ShopServer store. Helpers build intents from extra pairs,
 * find a list row by its text while scrolling, click rows or views inside them, and fetch a
 * ViewPager page's fragment view by the tag FragmentPagerAdapter gives it. Tests that edit data
 * read the Store record back after the form finishes. Tests that return to a screen keep its
 * ActivityController so they can pause and resume it.
 */
package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.activity.shop.ShopDetailsActivity;
import cn.fentavex.yyxyg.app.activity.user.AddressManagerActivity;
import cn.fentavex.yyxyg.app.activity.user.AddressManagerInfoActivity;
import cn.fentavex.yyxyg.app.activity.user.ChooseAddressActivity;
import cn.fentavex.yyxyg.app.activity.user.IndianaDetailsActivity;
import cn.fentavex.yyxyg.app.activity.user.IndianaNumberActivity;
import cn.fentavex.yyxyg.app.activity.user.IndianaRecordActivity;
import cn.fentavex.yyxyg.app.activity.user.SubmitBaskActivity;
import cn.fentavex.yyxyg.app.activity.user.UserCenterActivity;
import cn.fentavex.yyxyg.app.activity.user.WinningDetailActivity;
import cn.fentavex.yyxyg.app.activity.user.WinningInfoGameActivity;
import cn.fentavex.yyxyg.app.activity.user.WinningInfoMobileActivity;
import cn.fentavex.yyxyg.app.activity.user.WinningRecordActivity;
import cn.fentavex.yyxyg.app.activity.user.adapter.IndianaRecordAllAdapter;
import cn.fentavex.yyxyg.app.activity.user.adapter.UserIndianaRecordAdapter;
import cn.fentavex.yyxyg.app.activity.user.adapter.WinningRecordAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.IndianaRecordBean;
import cn.fentavex.yyxyg.app.activity.user.bean.UserIndianaRecordBean;
import cn.fentavex.yyxyg.app.activity.user.bean.WinningRecordBean;
import cn.fentavex.yyxyg.app.activity.user.fragment.IndianaRecordAllFragment;
import cn.fentavex.yyxyg.app.activity.user.fragment.IndianaRecordHadFragment;
import cn.fentavex.yyxyg.app.activity.user.fragment.IndianaRecordIngFragment;
import cn.fentavex.yyxyg.app.activity.user.fragment.UserBaskListFragment;
import cn.fentavex.yyxyg.app.activity.user.fragment.UserIndianaRecordFragment;
import cn.fentavex.yyxyg.app.activity.user.fragment.UserWinningRecordFragment;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shopserver.Store;

public class RecordsTest extends ShopTestBase {

	/** a screen whose caller the test brings back to the front later */
	private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		// Returns the controller rather than the activity, so the test can later call
		// pause().resume() on it.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static Intent intent(Class<?> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras come as key, value pairs, so ("SHOP_ID", "1201", "TA", "0") puts two extras. An
		// odd count throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/** the list's row showing the text, scrolling down to it */
	private static View row(View list, final String text) {
		final ListView lv = (ListView) list;
		// A one-element array lets the lambda, which can only capture effectively final locals,
		// hand the row back.
		final View[] found = new View[1];
		waitFor(() -> {
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (shownText(lv.getChildAt(i)).contains(text)) {
					found[0] = lv.getChildAt(i);
					return true;
				}
			}
			// When the text is not among the laid-out children, the list selects its last visible
			// row, which moves it about one screen down. At the end it wraps to 0, so a row above
			// the starting point is found on a later pass. For example, with rows 0 to 7 visible
			// it selects 7, then 14, and so on.
			lv.setSelection(lv.getLastVisiblePosition() < lv.getCount() - 1 ? lv.getLastVisiblePosition() : 0);
			// The short idle lets the list lay out the new rows before the next check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return false;
		});
		return found[0];
	}

	private static void clickRow(View list, String text) {
		ListView lv = (ListView) list;
		View row = row(list, text);
		// getPositionForView turns the found child into its adapter position, counting any header,
		// so the item listener sees the same position a tap would give.
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickIn(View row, int id) {
		click(row.findViewById(id));
	}

	/** the view of the pager's page, checked to be the fragment cls */
	private static View tab(FragmentActivity a, Class<?> cls, int page) {
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<page>, so the page's
		// fragment is found without touching the adapter.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
		// A missing fragment is null and fails here, rather than throwing on getView.
		assertTrue(cls.isInstance(f));
		return f.getView();
	}

	/** the records screen, once its counts and its three tabs have been answered */
	private static IndianaRecordActivity records() {
		// Launches the records screen and waits until each of the three tabs has set its
		// empty-state text and the all-count has been filled in, so callers receive loaded tabs.
		final IndianaRecordActivity records = launch(
				AppIntent.getIndianaRecordActivity(RuntimeEnvironment.getApplication()));
		Class<?>[] tabs = { IndianaRecordAllFragment.class, IndianaRecordIngFragment.class,
				IndianaRecordHadFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			final View tab = tab(records, tabs[i], i);
			final TextView emptyText = (TextView) tab.findViewById(R.id.view_empty_txt_1);
			waitFor(() -> "还没有夺宝记录哦".equals(emptyText.getText().toString()));
		}
		waitFor(() -> !text(records, R.id.tv_indiana_record_all_number).isEmpty());
		return records;
	}

	private static Store.Address address(long id) {
		for (Store.Address a : ShopServer.data().addresses) {
			if (a.id == id) {
				return a;
			}
		}
		// null means no address with that id exists, which the delete tests assert.
		return null;
	}

	private static Store.Address lastAddress() {
		// The newest address is taken as the one just added. An empty list would throw here.
		return ShopServer.data().addresses.get(ShopServer.data().addresses.size() - 1);
	}

	private static Store.Win win(long period) {
		return ShopServer.data().win(period);
	}

	// ---- delivery infos ----

	@Test
	public void theAddressListShowsEachKindAndOpensItsForms() {
		// User 1's list holds a default postal address, a QQ account and a game account. The add
		// menu's third option opens the game form with NEW_ADDRESS 2, and the edit button on the
		// QQ row opens the mobile form in edit mode for address 6.
		login(1);
		AddressManagerActivity list = launch(AppIntent.getAddressManagerActivity(RuntimeEnvironment.getApplication()));
		View rows = list.findViewById(R.id.listview);
		waitForText(list, "广东省深圳市南山区科技园路1号");
		String shown = shownText(rows);
		assertTrue(shown.contains("实物收货地址\n默认\n收货人：\n张三"));
		assertTrue(shown.contains("QQ：\n10002"));
		assertTrue(shown.contains("游戏名称：\n和平精英"));

		click(list, R.id.Nav_right_function);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_3).performClick();
		assertEquals("2", started(list, WinningInfoGameActivity.class).getStringExtra("NEW_ADDRESS"));

		clickIn(row(rows, "10002"), R.id.llayout_phone_bianji);
		Intent edit = started(list, WinningInfoMobileActivity.class);
		assertEquals("1", edit.getStringExtra("NEW_ADDRESS"));
		assertEquals("6", edit.getStringExtra("ADDRESS_ID"));
	}

	@Test
	public void aPostalAddressIsAddedEditedAndDeleted() {
		login(2);
		ActivityController<AddressManagerActivity> c = open(AddressManagerActivity.class,
				AppIntent.getAddressManagerActivity(RuntimeEnvironment.getApplication()));
		AddressManagerActivity list = c.get();
		waitForText(list, "建国路88号");
		click(list, R.id.Nav_right_function);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_1).performClick();
		AddressManagerInfoActivity add = next(list);
		type(add, R.id.tv_name, "王五");
		type(add, R.id.tv_number, "13900000002");
		type(add, R.id.tv_choose_province, "上海市");
		type(add, R.id.tv_choose_city, "上海市");
		type(add, R.id.tv_choose_area, "浦东新区");
		// Submitting without the street is refused with the incomplete-information toast.
		click(add, R.id.btn_submit);
		assertEquals("请完善信息", toast());
		type(add, R.id.tv_detail_address, "世纪大道1号");
		click(add, R.id.btn_submit);
		waitFor(add::isFinishing);
		Store.Address a = lastAddress();
		// The new record has status 1 here; the mobile form gives 2 and the game form gives 3.
		assertEquals("王五 1 世纪大道1号", a.shouhuoren + " " + a.status + " " + a.jiedao);

		// The list is paused and resumed before the new row is looked up. The row's text is the
		// province, city, area and street run together.
		c.pause().resume();
		clickIn(row(list.findViewById(R.id.listview), "上海市上海市浦东新区世纪大道1号"), R.id.llayout_bianji);
		AddressManagerInfoActivity edit = next(list);
		waitFor(() -> "浦东新区".equals(text(edit, R.id.tv_choose_area)));
		type(edit, R.id.tv_detail_address, "世纪大道2号");
		click(edit, R.id.btn_submit);
		waitFor(edit::isFinishing);
		// a is the Store's own record, so the edit shows up on it directly.
		assertEquals("世纪大道2号", a.jiedao);

		// Delete is reached by reopening the form in edit mode with the address id. After
		// confirming, the record must be gone from the Store.
		AddressManagerInfoActivity delete = launch(intent(AddressManagerInfoActivity.class, "NEW_ADDRESS", "1",
				"ADDRESS_ID", String.valueOf(a.id)));
		waitForText(delete, "世纪大道2号");
		click(delete, R.id.layout_delete_address);
		confirm();
		waitFor(delete::isFinishing);
		assertNull(address(a.id));
	}

	@Test
	public void aPhoneTopUpAccountIsAddedEditedAndDeleted() {
		login(2);
		// NEW_ADDRESS 2 opens an empty form. The QQ number is left out at first to trigger the
		// incomplete-information check.
		WinningInfoMobileActivity add = launch(intent(WinningInfoMobileActivity.class, "NEW_ADDRESS", "2"));
		type(add, R.id.et_mobile, "13900000002");
		click(add, R.id.btn_submit);
		assertEquals("请完善信息", toast());
		type(add, R.id.et_qq, "55555");
		type(add, R.id.et_beizhu, "充值到副卡");
		click(add, R.id.btn_submit);
		waitFor(add::isFinishing);
		Store.Address a = lastAddress();
		assertEquals("2 13900000002 55555 充值到副卡", a.status + " " + a.mobile + " " + a.qq + " " + a.remark);

		String id = String.valueOf(a.id);
		// The same record is edited and then deleted, each time by reopening the form with
		// NEW_ADDRESS 1 and its id. Each reopen waits for the stored value to appear before
		// typing.
		WinningInfoMobileActivity edit = launch(intent(WinningInfoMobileActivity.class, "NEW_ADDRESS", "1",
				"ADDRESS_ID", id));
		waitForText(edit, "充值到副卡");
		type(edit, R.id.et_qq, "66666");
		click(edit, R.id.btn_submit);
		waitFor(edit::isFinishing);
		assertEquals("66666", a.qq);

		WinningInfoMobileActivity delete = launch(intent(WinningInfoMobileActivity.class, "NEW_ADDRESS", "1",
				"ADDRESS_ID", id));
		waitForText(delete, "66666");
		click(delete, R.id.btn_delete);
		confirm();
		waitFor(delete::isFinishing);
		assertNull(address(a.id));
	}

	@Test
	public void aGameAccountIsAddedEditedAndDeleted() {
		login(2);
		WinningInfoGameActivity add = launch(intent(WinningInfoGameActivity.class, "NEW_ADDRESS", "2"));
		type(add, R.id.et_GameName, "原神");
		type(add, R.id.et_Gamewhere, "天空岛");
		type(add, R.id.et_GameAccount, "80001");
		type(add, R.id.et_Game_phone, "13900000002");
		// Every field except the nickname is filled, so the first submit is refused.
		click(add, R.id.btn_submit);
		assertEquals("请完善信息", toast());
		type(add, R.id.et_ourName, "旅行者");
		click(add, R.id.btn_submit);
		waitFor(add::isFinishing);
		Store.Address a = lastAddress();
		assertEquals("3 原神 天空岛 80001 旅行者", a.status + " " + a.game_name + " " + a.game_zone + " "
				+ a.game_number + " " + a.game_nickname);

		String id = String.valueOf(a.id);
		WinningInfoGameActivity edit = launch(intent(WinningInfoGameActivity.class, "NEW_ADDRESS", "1",
				"ADDRESS_ID", id));
		waitForText(edit, "旅行者");
		type(edit, R.id.et_Gamewhere, "世界树");
		click(edit, R.id.btn_submit);
		waitFor(edit::isFinishing);
		assertEquals("世界树", a.game_zone);

		WinningInfoGameActivity delete = launch(intent(WinningInfoGameActivity.class, "NEW_ADDRESS", "1",
				"ADDRESS_ID", id));
		waitForText(delete, "世界树");
		click(delete, R.id.btn_delete);
		confirm();
		waitFor(delete::isFinishing);
		assertNull(address(a.id));
	}

	// ---- participation records ----

	@Test
	public void theRecordsShowTheirCountsAndEachTabItsRows() {
		login(1);
		IndianaRecordActivity records = records();
		// User 1 has 9 records in all: 5 ongoing and 4 revealed, since 5 + 4 = 9.
		assertEquals("(9) (5) (4)", text(records, R.id.tv_indiana_record_all_number) + " "
				+ text(records, R.id.tv_indiana_record_ing_number) + " " + text(records, R.id.tv_indiana_record_had_number));
		View all = tab(records, IndianaRecordAllFragment.class, 0);
		View ing = tab(records, IndianaRecordIngFragment.class, 1);
		View had = tab(records, IndianaRecordHadFragment.class, 2);
		row(all.findViewById(R.id.xlistview), "(第1期)Apple iPhone 15 128GB 黑色");
		row(ing.findViewById(R.id.xlistview), "(第3期)小米手环8 NFC版");
		row(had.findViewById(R.id.xlistview), "(第1期)腾讯Q币100个");
		// The ongoing tab shows no winner label, and the revealed tab shows no add-to button.
		assertFalse(shownText(ing).contains("获得者"));
		assertFalse(shownText(had).contains("追加"));

		click(records, R.id.ll_indiana_record_had);
		// Tapping the revealed header moves the pager to page 2.
		assertEquals(2, ((ViewPager) records.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void aRecordRowOpensMyNumbersTheWinnerTheCartAndTheProduct() {
		login(1);
		IndianaRecordActivity records = records();
		ListView all = (ListView) tab(records, IndianaRecordAllFragment.class, 0).findViewById(R.id.xlistview);

		// From the all tab: the numbers of period 1201 open with TA 0 for one's own record, the
		// winner link opens user 3, the add button puts 1201 in the cart, and a revealed row opens
		// period 701 with winner 1.
		clickIn(row(all, "Apple Watch"), R.id.tv_ing_lookmyNum);
		Intent numbers = started(records, IndianaDetailsActivity.class);
		assertEquals("1201 0", numbers.getStringExtra("SHOP_ID") + " " + numbers.getStringExtra("TA"));

		clickIn(row(all, "(第1期)Apple iPhone 15"), R.id.ll_indiana_getter_info);
		assertEquals("3", started(records, UserCenterActivity.class).getStringExtra("USER_ID"));

		clickIn(row(all, "Apple Watch"), R.id.tv_ing_addto);
		assertEquals(3, started(records, MainActivity.class).getIntExtra("KEY_ACTION", 0));
		assertTrue(SharedPreferencesUtil.readCar(records, "CAR_LIST").contains("\"id\":\"1201\""));

		clickRow(all, "(第1期)腾讯Q币100个");
		Intent product = started(records, ShopDetailsActivity.class);
		assertEquals("701 1", product.getStringExtra("SHOP_ID") + " " + product.getStringExtra("PRIZE_ID"));
	}

	@Test
	public void anOngoingRecordWithoutShareCountsIsListedAndCanBeAddedTo() {
		// This ongoing record has empty strings for zongrenshu and canyurenshu. Both adapters must
		// still build its row, labelling the button 追加 for one's own record and 跟买 for another
		// user's.
		String json = "[{\"shopid\":\"1201\",\"type\":\"0\",\"qishu\":\"1\",\"shopname\":\"Apple Watch\","
				+ "\"zongrenshu\":\"\",\"canyurenshu\":\"\",\"gonumber\":\"70\",\"xiangou\":\"0\",\"jiexiao_time\":\"0\","
				+ "\"q_end_time\":\"\"}]";
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		List<IndianaRecordBean> mine = new Gson().fromJson(json, new TypeToken<List<IndianaRecordBean>>() {
		}.getType());
		// A bare ListView serves as the parent, so getView can inflate the row without a screen.
		View row = new IndianaRecordAllAdapter(RuntimeEnvironment.getApplication(), mine).getView(0, null, parent);
		assertEquals("追加", text(row, R.id.tv_ing_addto));

		List<UserIndianaRecordBean> theirs = new Gson().fromJson(json, new TypeToken<List<UserIndianaRecordBean>>() {
		}.getType());
		UserIndianaRecordAdapter adapter = new UserIndianaRecordAdapter(RuntimeEnvironment.getApplication(), theirs);
		// Holds the position passed to onAddTo; -1 means the listener was never called.
		final int[] added = { -1 };
		adapter.setOnUserIndianaRecordListenerListener(new UserIndianaRecordAdapter.onUserIndianaRecordListener() {
			@Override
			public void onLookMyNum(int position) {
			}

			@Override
			public void onAddTo(int position) {
				added[0] = position;
			}

			@Override
			public void onGetterInfo(int position) {
			}
		});
		row = adapter.getView(0, null, parent);
		assertEquals("跟买", text(row, R.id.tv_ing_addto));
		clickIn(row, R.id.tv_ing_addto);
		assertEquals(0, added[0]);
	}

	@Test
	public void theRevealedTabPagesOnAfterARefresh() {
		Store s = ShopServer.data();
		// The countdown is zeroed and user 1 buys six whole periods of product 14. The revealed
		// tab then holds user 1's 4 earlier results plus these 6, which is exactly one page of 10.
		s.settings.countdown = 0;
		Store.Product cooker = s.product(14);
		for (int i = 0; i < 6; i++) {
			s.buy(s.user(1), s.current(cooker), cooker.zongrenshu);
		}
		login(1);
		IndianaRecordActivity records = records();
		click(records, R.id.ll_indiana_record_had);
		XListView had = (XListView) tab(records, IndianaRecordHadFragment.class, 2).findViewById(R.id.xlistview);
		// The wrapped adapter counts only data rows, without the XListView's header and footer,
		// and it is read again after the next load.
		ListAdapter rows = ((HeaderViewListAdapter) had.getAdapter()).getWrappedAdapter();
		assertEquals(10, rows.getCount());

		// An eleventh result is added after the first load. After the pull the footer must offer
		// more, and one load-more brings the count to exactly 11.
		s.buy(s.user(1), s.current(cooker), cooker.zongrenshu);
		HomeTest.pull(had);
		View footer = had.getAdapter().getView(had.getAdapter().getCount() - 1, null, had);
		waitFor(() -> shownText(footer).contains("查看更多"));
		click(footer);
		waitFor(() -> rows.getCount() > 10);
		assertEquals(11, rows.getCount());
	}

	@Test
	public void aWinWithoutASignOffStateOffersItsNumbersInAReusedRow() {
		List<WinningRecordBean> wins = new Gson().fromJson("[{\"shopname\":\"小米手环8 NFC版\",\"time\":\"\",\"isget\":\"1\"},"
				+ "{\"shopname\":\"腾讯Q币100个\",\"time\":\"\"}]", new TypeToken<List<WinningRecordBean>>() {
				}.getType());
		WinningRecordAdapter adapter = new WinningRecordAdapter(wins, RuntimeEnvironment.getApplication());
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// Row 0 has isget 1 and hides the numbers link. Row 1 reuses that view and has no isget,
		// so its sign-off area must be hidden and the numbers link shown again, which proves the
		// adapter resets visibility on reuse.
		View row = adapter.getView(0, null, parent);
		assertEquals(View.GONE, row.findViewById(R.id.layout_lookNum).getVisibility());
		row = adapter.getView(1, row, parent);
		assertEquals(View.GONE, row.findViewById(R.id.layout_sign).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout_lookNum).getVisibility());
	}

	@Test
	public void myPurchasesOfAPeriodListEachBuyAndItsNumbers() {
		login(1);
		// TA 0 shows user 1's own purchases of period 1201, 70 in total.
		IndianaDetailsActivity details = launch(intent(IndianaDetailsActivity.class, "SHOP_ID", "1201", "TA", "0"));
		waitForText(details, "(第1期)Apple Watch Series 9 GPS 45mm");
		assertEquals("70", text(details, R.id.tv_joinNum));
		View list = details.findViewById(R.id.listview);
		row(list, "2024-05-10");
		// The 05-13 buy is 20 numbers, 10000051 to 10000070 (10000070 - 10000051 + 1 = 20), so
		// 10000050 must not appear.
		clickRow(list, "2024-05-13");
		IndianaNumberActivity numbers = next(details);
		waitForText(numbers, "10000070");
		String shown = shown(numbers);
		assertTrue(shown.contains("参与：\n20"));
		assertTrue(shown.contains("10000051"));
		assertFalse(shown.contains("10000050"));
	}

	@Test
	public void emptyRecordListsShowGuessYouLike() {
		// User 6 has no wins and no records, so both screens show their empty text with
		// recommendations beneath it.
		login(6);
		WinningRecordActivity wins = launch(AppIntent.getWinningRecordActivity(RuntimeEnvironment.getApplication()));
		waitForText(wins, "还没有中奖记录哦");
		waitForText(wins, "猜你喜欢");
		waitForText(wins, "华为 Mate 60 Pro 12GB+512GB");

		IndianaRecordActivity records = records();
		View all = tab(records, IndianaRecordAllFragment.class, 0);
		waitFor(() -> shownText(all).contains("还没有夺宝记录哦") && shownText(all).contains("华为 Mate 60 Pro"));
		assertEquals("(0)", text(records, R.id.tv_indiana_record_all_number));
	}

	// ---- wins ----

	@Test
	public void myWinsListAndARowOpensItsDetail() {
		login(1);
		WinningRecordActivity wins = launch(AppIntent.getWinningRecordActivity(RuntimeEnvironment.getApplication()));
		View list = wins.findViewById(R.id.xlistview);
		// Both rows are found and the list reaches its end-of-list footer before the row is
		// tapped.
		row(list, "腾讯Q币100个");
		row(list, "50元话费充值卡");
		waitForText(wins, "已经到底了");
		clickRow(list, "小米手环8 NFC版");
		Intent open = started(wins, WinningDetailActivity.class);
		assertEquals("301", open.getStringExtra("SHOP_ID"));
		// ID carries the win record's own id, not the period id.
		assertEquals(String.valueOf(win(301).id), open.getStringExtra("ID"));

		WinningDetailActivity detail = launch(open);
		waitForText(detail, "物流单号：SF1234567890");
		String shown = shown(detail);
		assertTrue(shown.contains("收货地址：广东省深圳市南山区科技园路1号"));
		assertTrue(shown.contains("备注：工作日送货"));
		assertTrue(shown.contains("已按您的要求工作日配送"));
		// A shipped win offers confirm-receipt and no longer offers the choose-address button.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.win_det_querenshouhuo_btn).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.win_det_address_btn).getVisibility());
	}

	@Test
	public void aPrizeWaitingForInfoTakesAnAccountOfItsKind() {
		login(1);
		// Win 601 is waiting for delivery information. Its chooser lists the accounts 10001 and
		// 10002 but not the postal address, and picking 10002 stores address 6 as the win's site.
		String id = String.valueOf(win(601).id);
		ActivityController<WinningDetailActivity> c = open(WinningDetailActivity.class,
				intent(WinningDetailActivity.class, "SHOP_ID", "601", "ID", id));
		WinningDetailActivity detail = c.get();
		waitFor(() -> detail.findViewById(R.id.win_det_address_btn).getVisibility() == View.VISIBLE);
		click(detail, R.id.win_det_address_btn);
		ChooseAddressActivity choose = next(detail);
		View list = choose.findViewById(R.id.listview);
		row(list, "10001");
		assertFalse(shownText(list).contains("科技园路"));
		clickRow(list, "10002");
		confirm();
		waitFor(choose::isFinishing);
		assertEquals(6, win(601).site);

		// After resuming, the detail shows the chosen QQ and hides the address button.
		c.pause().resume();
		waitForText(detail, "QQ：10002");
		assertEquals(View.GONE, detail.findViewById(R.id.win_det_address_btn).getVisibility());
	}

	@Test
	public void aShippedPrizeIsConfirmedAndThenBasked() {
		login(1);
		String id = String.valueOf(win(701).id);
		WinningDetailActivity detail = launch(intent(WinningDetailActivity.class, "SHOP_ID", "701", "ID", id));
		// This game-account win hides the bask button until receipt is confirmed; confirming sets
		// the status to 4 and swaps the two buttons.
		waitForText(detail, "游戏名称：王者荣耀");
		assertEquals(View.GONE, detail.findViewById(R.id.win_det_gotoTask_btn).getVisibility());
		click(detail, R.id.win_det_querenshouhuo_btn);
		confirm();
		waitFor(() -> detail.findViewById(R.id.win_det_gotoTask_btn).getVisibility() == View.VISIBLE);
		assertEquals("4", win(701).status);
		assertEquals(View.GONE, detail.findViewById(R.id.win_det_querenshouhuo_btn).getVisibility());

		// The bask button passes the period and the win id on to SubmitBaskActivity.
		click(detail, R.id.win_det_gotoTask_btn);
		Intent bask = started(detail, SubmitBaskActivity.class);
		assertEquals("701 " + id, bask.getStringExtra("SHOP_ID") + " " + bask.getStringExtra("ID"));
	}

	// ---- another user's centre ----

	@Test
	public void anotherUsersCentreShowsTheProfileAndItsThreeTabs() {
		login(1);
		// User 2's centre holds records, wins and bask posts on pages 0, 1 and 2.
		UserCenterActivity centre = launch(intent(UserCenterActivity.class, "USER_ID", "2"));
		waitForText(centre, "幸运星");
		waitForText(centre, "北京市");

		ListView records = (ListView) tab(centre, UserIndianaRecordFragment.class, 0).findViewById(R.id.xlistview);
		clickIn(row(records, "(第4期)小米手环8 NFC版"), R.id.tv_ing_lookmyNum);
		Intent numbers = started(centre, IndianaDetailsActivity.class);
		// From another user's records, TA is 1 and USER_ID names that user, unlike the TA 0 used
		// for one's own.
		assertEquals("304 2 1", numbers.getStringExtra("SHOP_ID") + " " + numbers.getStringExtra("USER_ID") + " "
				+ numbers.getStringExtra("TA"));

		ListView wins = (ListView) tab(centre, UserWinningRecordFragment.class, 1).findViewById(R.id.xlistview);
		row(wins, "小米电视 65英寸 4K");
		// The win row for period 2 opens period 302 with user 2 as PRIZE_ID.
		clickRow(wins, "参与期号：2");
		Intent product = started(centre, ShopDetailsActivity.class);
		assertEquals("302 2", product.getStringExtra("SHOP_ID") + " " + product.getStringExtra("PRIZE_ID"));

		View bask = tab(centre, UserBaskListFragment.class, 2);
		row(bask.findViewById(R.id.xlistview), "第二次中手环了");
		row(bask.findViewById(R.id.xlistview), "电视到了，画面超清晰");
	}

	@Test
	public void aLikeInAnotherUsersCentreOutlivesLeavingAndComingBack() {
		login(1);
		ActivityController<UserCenterActivity> c = open(UserCenterActivity.class,
				intent(UserCenterActivity.class, "USER_ID", "2"));
		View bask = tab(c.get(), UserBaskListFragment.class, 2);
		ListView list = (ListView) bask.findViewById(R.id.xlistview);
		// Liking user 2's post must show a count of 1 in row 1.
		clickIn(row(list, "第二次中手环了"), R.id.layout_praise);
		// the like is counted while its one-second highlight still runs
		waitFor(() -> shownText(list.getAdapter().getView(1, null, list)).contains("攒人品(1)"));
		// All of user 2's posts get status 0, after which the test expects the empty-bask text
		// once the screen has been paused and resumed.
		for (Store.Bask k : ShopServer.data().baskposts) {
			if (k.uid == 2) {
				k.status = "0";
			}
		}
		c.pause().resume();
		waitFor(() -> shownText(bask).contains("还没有晒单记录哦"));
		// Idling one second lets the highlight started by the like run out before the test ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
