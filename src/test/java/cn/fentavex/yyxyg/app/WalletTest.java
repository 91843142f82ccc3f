/*
 * Tests the wallet screens reached from the Me tab: red packets, points and their exchange for
 * coins, recharge and its records, and the promotion share and income. Each test drives the app
 * through Robolectric against the in-process ShopServer, then checks both the screens and the
 * store records the server changed. logIn runs before each test, binds me to user 1 and clears the
 * static OnekeyShare.lastShown, so share checks see only that test's share. The helpers meTab,
 * open, dialog and appStarted carry a test from screen to screen, and dialog's polling lets
 * asynchronous answers arrive before a step goes on. Many expected numbers come from user 1's
 * stored data, such as 320 points and a balance of 500.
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
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.fentavex.yyxyg.app.activity.LoginActivity;
import cn.fentavex.yyxyg.app.activity.user.ExchangeRedPaketActivity;
import cn.fentavex.yyxyg.app.activity.user.GeneralizeActivity;
import cn.fentavex.yyxyg.app.activity.user.GeneralizeShareActivity;
import cn.fentavex.yyxyg.app.activity.user.MyExchaneActivity;
import cn.fentavex.yyxyg.app.activity.user.MyIncomeActivity;
import cn.fentavex.yyxyg.app.activity.user.MyRedPacketActivity;
import cn.fentavex.yyxyg.app.activity.user.MyScoreActivity;
import cn.fentavex.yyxyg.app.activity.user.RechargeActivity;
import cn.fentavex.yyxyg.app.activity.user.RechargeRecordActivity;
import cn.fentavex.yyxyg.app.activity.user.ScoreExchangActivity;
import cn.fentavex.yyxyg.app.activity.user.bean.RechangeBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;
import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import shopserver.ShopServer;
import shopserver.Store;

public class WalletTest extends ShopTestBase {

	/**
	 * The live record of user 1 in the server's store, read after actions to see what the server
	 * wrote, e.g. score going from 320 to 330 after a sign-in.
	 */
	private Store.User me;

	@Before
	public void logIn() {
		me = ShopServer.data().user(1);
		login(1);
		// lastShown is static and outlives a test, so it is cleared here;
		// theMeTabSharesTheAppOrAsksToLogIn waits for it to stop being null.
		OnekeyShare.lastShown = null;
	}

	/** The Me tab of the main screen, filled for the logged-in user. */
	private static MainActivity meTab() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.Btn_tab_my);
		// The balance label appears only once the tab has loaded the user, so callers may click
		// its entries right away.
		waitForText(main, "余额：");
		return main;
	}

	/** Clicks the view and opens the screen it started. */
	private static <T extends Activity> T open(Activity from, int id) {
		click(from, id);
		// T is taken from the caller's variable, so a different screen than expected fails there
		// with a ClassCastException.
		return next(from);
	}

	/** Waits for a shown dialog with the text. */
	private static Dialog dialog(final String text) {
		// A one-element array, because the lambda may capture only effectively final locals and
		// must still hand back the dialog it found.
		final Dialog[] found = new Dialog[1];
		try {
			waitFor(() -> {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					// getShownDialogs also keeps dialogs that were dismissed, so isShowing stops
					// an earlier confirm with the same text, such as the first "确定要兑换夺宝币吗？" in the
					// points exchange test, from matching again.
					if (d.isShowing() && shownText(d.getWindow().getDecorView()).contains(text)) {
						found[0] = d;
						return true;
					}
				}
				return false;
			});
		} catch (AssertionError e) {
			// The timeout failure of waitFor is replaced by one that names the missing text.
			throw new AssertionError("no dialog with \"" + text + "\"");
		}
		return found[0];
	}

	private static void press(Dialog dialog, int id) {
		click(dialog.findViewById(id));
	}

	private static Intent appStarted() {
		// Reads the application's queue rather than one activity's, so it also sees starts made
		// from a dialog; each call takes one intent off the queue.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static long packets(String name) {
		// Counts user 1's packets of one type name in the store, to check that a claim or an
		// exchange added exactly one.
		return ShopServer.data().redpackets.stream().filter(p -> p.uid == 1 && p.type_name.equals(name)).count();
	}

	// ---- US24, US25 red packets ----

	@Test
	public void redPacketsFromTheMeTabClaimThePendingPacketAndListBothTabs() {
		// With tuiguang set, the packet screen is expected to open with Alert_Dialog "0" and claim
		// one 新手红包, setting lingqu.
		me.tuiguang = true;
		MainActivity main = meTab();
		MyRedPacketActivity packets = open(main, R.id.user_tab_redbag);
		assertEquals("0", packets.getIntent().getStringExtra("Alert_Dialog"));
		waitFor(() -> packets("新手红包") == 1);
		assertTrue(me.lingqu);
		waitForText(packets, "满50减10红包");
		assertTrue(shown(packets).contains("5元通用红包"));
		assertTrue(shown(packets).contains("最小订单金额50"));

		click(packets, R.id.ll_my_red_packet_hadused);
		// The second tab header must move the pager to page 1 before that page's rows are checked.
		assertEquals(1, ((ViewPager) packets.findViewById(R.id.viewpager)).getCurrentItem());
		waitForText(packets, "2元红包");
		assertTrue(shown(packets).contains("节日红包"));
	}

	@Test
	public void bothRedPacketTabsLoadTheirNextPage() {
		// Odd i are marked used, so each of the two tabs gets 10 of these 20 packets; the 12
		// expected after paging means two more rows per tab from the stored data.
		for (int i = 0; i < 20; i++) {
			Store.RedPacket p = new Store.RedPacket();
			p.id = 100 + i;
			p.uid = 1;
			p.type_name = "活动红包" + i;
			p.type_money = 1;
			p.start = "2024-05-01 00:00:00";
			p.end = "2035-12-31 23:59:59";
			p.used = i % 2 == 1;
			ShopServer.data().redpackets.add(p);
		}
		MyRedPacketActivity packets = launch(AppIntent.getMyRedPacketActivity(RuntimeEnvironment.getApplication()));
		for (int tab = 0; tab < 2; tab++) {
			// FragmentPagerAdapter tags each page's fragment "android:switcher:<pager
			// id>:<position>", which finds the fragment behind each tab.
			XListView list = (XListView) packets.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView().findViewById(R.id.xlistview);
			// The wrapped adapter counts only data rows, without the list's header and footer
			// views.
			ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			waitFor(() -> rows.getCount() == 10);
			// The last position of the wrapping adapter is the footer; clicking it asks for the
			// next page, taking the rows from 10 to 12.
			click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
			waitFor(() -> rows.getCount() > 10);
			assertEquals(12, rows.getCount());
		}
	}

	@Test
	public void theNewUserFlowShowsThePacketDialogWhichLeadsToShopping() {
		Intent intent = AppIntent.getMyRedPacketActivity(RuntimeEnvironment.getApplication());
		intent.putExtra("Alert_Dialog", "1");
		launch(intent);
		press(dialog("新人红包已放入您的账户"), R.id.tv_quduobao);
		// The dialog's button starts the main screen, so the intent is read from the application
		// queue.
		Intent home = appStarted();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("KEY_ACTION", -1));
	}

	@Test
	public void aCodeIsExchangedForAPacketAndAWrongCodeIsRefused() {
		// A controller is kept so the screen's pause and resume can be replayed later, making it
		// reload its list after the exchange.
		ActivityController<MyRedPacketActivity> list = Robolectric.buildActivity(MyRedPacketActivity.class,
				AppIntent.getMyRedPacketActivity(RuntimeEnvironment.getApplication())).setup();
		MyRedPacketActivity packets = list.get();
		waitForText(packets, "满50减10红包");
		click(packets, R.id.tv_info);
		ExchangeRedPaketActivity exchange = launch(appStarted());

		type(exchange, R.id.et_exchange_code, "HB0000");
		click(exchange, R.id.tv_exchange_now);
		press(dialog("您确定要兑换红包吗？"), R.id.tv_true);
		// The refused code is expected to close the exchange screen once the dialog is dismissed,
		// so the valid code is tried on a fresh screen.
		press(dialog("兑换码无效"), R.id.tv_ok);
		assertTrue(exchange.isFinishing());

		exchange = launch(AppIntent.getExchangeRedPaketActivity(packets));
		type(exchange, R.id.et_exchange_code, "HB2024A");
		click(exchange, R.id.tv_exchange_now);
		press(dialog("您确定要兑换红包吗？"), R.id.tv_true);
		press(dialog("兑换成功，获得10元兑换红包"), R.id.tv_ok);
		assertTrue(exchange.isFinishing());
		assertEquals(1, packets("10元兑换红包"));

		// Pausing and resuming the list screen reloads it, which shows the packet just added.
		list.pause().resume();
		waitForText(packets, "10元兑换红包");
	}

	// ---- US26, US27, US28 points ----

	@Test
	public void pointsShowCoinsAndStreakAndSignInOnlyOnceADay() {
		MyScoreActivity score = open(meTab(), R.id.ll_my_score);
		// 320 points at 100 points per coin give 3 whole coins, the number shown in
		// tv_exchange_duobaobi_num.
		waitForText(score, "320");
		waitForText(score, "每日签到可获得10积分");
		assertTrue(shown(score).contains("个夺宝币( 100 : 1 )"));
		assertEquals("3", text(score, R.id.tv_exchange_duobaobi_num));
		assertEquals("0", text(score, R.id.tv_my_score_sign_on_days));

		click(score, R.id.ll_sign_on);
		// The second tap on the same day is expected to give only the already-signed toast and no
		// second reward, so the score rises once, 320 + 10 = 330, and the streak goes from 0 to 1.
		click(score, R.id.ll_sign_on);
		Dialog done = dialog("签到成功，获得10积分");
		waitFor(() -> "今天已经签到过了".equals(toast()));
		assertEquals(330, me.score);
		press(done, R.id.tv_ok);
		waitForText(score, "330");
		assertEquals("1", text(score, R.id.tv_my_score_sign_on_days));
	}

	@Test
	public void pointsAreExchangedForCoinsOnlyUpToThePointsHeld() {
		// With 10 points per coin, 30 coins cost 300 points, leaving 320 − 300 = 20 and a balance
		// of 500 + 30 = 530, while 50 coins cost 500 and are refused.
		ShopServer.data().settings.score_value = 10;
		MyScoreActivity score = open(meTab(), R.id.ll_my_score);
		waitForText(score, "320");
		ScoreExchangActivity exchange = open(score, R.id.ll_exchange);
		waitForText(exchange, "1000积分");

		click(exchange, R.id.layout_50);
		press(dialog("确定要兑换夺宝币吗？"), R.id.tv_true);
		press(dialog("积分不足，当前积分320"), R.id.tv_ok);
		// A refusal leaves the exchange screen open; only a success closes it.
		assertFalse(exchange.isFinishing());

		click(exchange, R.id.layout_30);
		press(dialog("确定要兑换夺宝币吗？"), R.id.tv_true);
		press(dialog("兑换成功，获得30夺宝币"), R.id.tv_ok);
		assertTrue(exchange.isFinishing());
		assertEquals(20, me.score);
		assertEquals(530, me.money);

		MyExchaneActivity records = launch(AppIntent.getMyExchaneActivity(score));
		ListView list = (ListView) records.findViewById(R.id.xlistview);
		// Three records plus the header and footer positions of the wrapping adapter.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		waitForText(records, "2024-05-15");
		// Child 0 is the header, so child 1 is the newest record, the 30-coin exchange just made.
		assertEquals("30", text(list.getChildAt(1), R.id.myExchane_num));
	}

	@Test
	public void anExchangeConfirmedBeforeThePointsPerCoinArriveSendsNothing() {
		ScoreExchangActivity exchange;
		// the server answers only once the user has confirmed
		synchronized (ShopServer.class) {
			exchange = launch(AppIntent.getScoreExchangActivity(RuntimeEnvironment.getApplication()));
			click(exchange, R.id.layout_30);
			press(dialog("确定要兑换夺宝币吗？"), R.id.tv_true);
		}
		// Once the lock is released the points-per-coin value arrives and 30 coins show at the
		// default 100 points each, 3000; the earlier confirm must have sent nothing, so the score
		// stays 320.
		waitForText(exchange, "3000积分");
		assertFalse(exchange.isFinishing());
		assertEquals(320, me.score);
	}

	@Test
	public void thePromotionHubShowsTheAccountAndLeadsToItsScreens() {
		GeneralizeActivity hub = open(meTab(), R.id.user_tab_expand);
		waitForText(hub, "推广ID:1");
		String shown = shown(hub);
		assertTrue(shown.contains("夺宝达人"));
		assertTrue(shown.contains("320"));
		assertTrue(shown.contains("500"));
		// links and screens are parallel arrays: clicking links[i] must start screens[i], and two
		// entries both lead to the exchange screen.
		int[] links = { R.id.rl_share, R.id.rl_earnings, R.id.rl_exchange, R.id.tv_exchange, R.id.rl_sign_MyExchange };
		Class<?>[] screens = { GeneralizeShareActivity.class, MyIncomeActivity.class, ScoreExchangActivity.class,
				ScoreExchangActivity.class, MyExchaneActivity.class };
		for (int i = 0; i < links.length; i++) {
			click(hub, links[i]);
			started(hub, screens[i]);
		}
	}

	@Test
	public void exchangeRecordsListTheUsersExchanges() {
		GeneralizeActivity hub = open(meTab(), R.id.user_tab_expand);
		MyExchaneActivity records = open(hub, R.id.rl_sign_MyExchange);
		waitForText(records, "积分兑换");
		ListView list = (ListView) records.findViewById(R.id.xlistview);
		waitFor(() -> list.getAdapter().getCount() >= 2);
		String shown = shown(records);
		assertTrue(shown.contains("2024-05-15"));
		assertTrue(shown.contains("2024-05-03"));
		assertTrue(shown.contains("通过"));
	}

	// ---- US29, US30, US31 recharge ----

	@Test
	public void rechargeShowsThePayMethodsHintAndAmounts() {
		RechargeActivity recharge = open(meTab(), R.id.user_login);
		waitForText(recharge, "支付宝支付");
		waitForText(recharge, "充值1元可获得1个夺宝币");
		String shown = shown(recharge);
		assertTrue(shown.contains("推荐拥有支付宝的用户使用"));
		assertTrue(shown.contains("微信支付"));
		for (String amount : new String[] { "20", "50", "100", "200", "500" }) {
			assertTrue(shown.contains(amount));
		}
		ListView methods = (ListView) recharge.findViewById(R.id.recharge_listview);
		assertTrue(((RechangeBean) methods.getAdapter().getItem(0)).isChoose());
		assertFalse(((RechangeBean) methods.getAdapter().getItem(1)).isChoose());
	}

	@Test
	public void anAlipayRechargeLeftUnpaidIsReportedAndNotCredited() {
		RechargeActivity recharge = open(meTab(), R.id.user_login);
		waitForText(recharge, "支付宝支付");
		click(recharge, R.id.tv_50);
		click(recharge, R.id.tv_recharge_now);
		press(dialog("确定要充值吗？"), R.id.tv_true);
		// The toast appears as soon as the confirm is pressed, before the payment answer.
		assertEquals("充值金额为：50", toast());
		// Waiting for the failure dialog ensures the order exists and the unpaid answer, which the
		// PayTask stub gives by default, was handled.
		dialog("充值失败");
		// The newest order is the last in the store's list.
		Store.Recharge order = ShopServer.data().recharges.get(ShopServer.data().recharges.size() - 1);
		assertEquals(50, order.money);
		assertEquals("支付宝", order.pay_type);
		assertEquals("0", order.status);
		assertEquals(500, me.money);
		press(dialog("充值失败"), R.id.tv_ok);
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void aWechatRechargeOfAnotherAmountGoesToWechatAndStaysUnpaid() {
		RechargeActivity recharge = open(meTab(), R.id.user_login);
		waitForText(recharge, "微信支付");
		ListView methods = (ListView) recharge.findViewById(R.id.recharge_listview);
		// Selects the second payment method, WeChat, at position 1.
		methods.performItemClick(methods.getChildAt(1), 1, 1);
		View other = recharge.findViewById(R.id.et_other);
		long t = SystemClock.uptimeMillis();
		// A touch-down on the free-amount field comes before typing, so the typed 88 is the amount
		// sent and not a preset.
		other.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		type(recharge, R.id.et_other, "88");
		click(recharge, R.id.tv_recharge_now);
		press(dialog("确定要充值吗？"), R.id.tv_true);
		assertEquals("充值金额为：88", toast());
		// The store held four orders before, so the new one is at index 4.
		waitFor(() -> ShopServer.data().recharges.size() == 5);
		Store.Recharge order = ShopServer.data().recharges.get(4);
		assertEquals(88, order.money);
		assertEquals("微信支付", order.pay_type);
		// the real WeChat SDK, with no WeChat app on the device, refuses the pay request
		waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
		assertEquals("0", order.status);
		assertEquals(500, me.money);
		assertFalse(recharge.isFinishing());
		assertNull(shadowOf(recharge).getNextStartedActivity());

		RechargeRecordActivity records = launch(AppIntent.getRechargeRecordActivity(recharge));
		waitForText(records, "88元");
		assertTrue(shown(records).contains("未支付"));
	}

	@Test
	public void rechargeRecordsListTheUsersOrdersByPagesOrSayThereAreNone() {
		// Nine more orders for user 1 of 1 to 9 each, so the records fill more than one page.
		for (int i = 1; i <= 9; i++) {
			Store.Recharge c = new Store.Recharge();
			c.uid = 1;
			c.code = "C2024060" + i;
			c.money = i;
			c.pay_type = "支付宝";
			c.time = "2024-06-0" + i + " 10:00:00";
			ShopServer.data().recharges.add(c);
		}
		MainActivity main = meTab();
		click(main, R.id.user_tab_recharge);
		ActivityController<RechargeRecordActivity> screen = Robolectric.buildActivity(RechargeRecordActivity.class,
				started(main)).setup();
		RechargeRecordActivity records = screen.get();
		// The first page is expected to hold "500元" and the newest of the added orders but not
		// "100元", which comes only with the second page.
		waitForText(records, "500元");
		assertTrue(shown(records).contains("2024-06-09 10:00:00"));
		assertFalse(shown(records).contains("100元"));
		ListView list = (ListView) records.findViewById(R.id.xlistview);
		// The last child is the footer; clicking it loads the second page.
		list.getChildAt(list.getChildCount() - 1).performClick();
		waitForText(records, "100元");
		String shown = shown(records);
		assertTrue(shown.contains("50元"));
		assertTrue(shown.contains("未支付"));
		assertTrue(shown.contains("充值成功"));
		// The adapter's count minus its header and footer gives the 12 data rows after two pages.
		assertEquals(12, list.getAdapter().getCount() - 2);
		click(records, R.id.Nav_right_function);
		started(records, RechargeActivity.class);
		// back from the recharge screen the list starts again from its first page
		screen.pause().resume();
		waitFor(() -> list.getAdapter().getCount() - 2 != 12);
		// After the reload only the first page of 10 rows is back.
		assertEquals(10, list.getAdapter().getCount() - 2);

		// User 6 has no recharge orders, so the empty message is expected.
		login(6);
		RechargeRecordActivity none = launch(AppIntent.getRechargeRecordActivity(records));
		waitForText(none, "还没有充值记录");
	}

	// ---- US33, US34, US35 promotion ----

	@Test
	public void thePromotionShareSendsTheEditedTextAndReportsTheOutcome() {
		GeneralizeActivity hub = open(meTab(), R.id.user_tab_expand);
		GeneralizeShareActivity share = open(hub, R.id.rl_share);
		waitForText(share, "我在一元夺宝发现了好东西");
		assertTrue(shown(share).contains("5"));
		type(share, R.id.et_share_content, "快来一元夺宝");
		click(share, R.id.tv_choose_share);
		// The OnekeyShare stub reports success as soon as it is shown, so the toast is already
		// there.
		assertEquals("分享成功", toast());
		assertEquals("快来一元夺宝", OnekeyShare.lastShown.getText());
		assertEquals("http://www.shop.example/page/invite?tid=1", OnekeyShare.lastShown.getUrl());
		assertEquals("一元夺宝，好运等你来", OnekeyShare.lastShown.getTitle());
		// The completed share is expected to set the user's tuiguang flag on the server, which
		// happens asynchronously.
		waitFor(() -> me.tuiguang);
	}

	@Test
	public void theMeTabSharesTheAppOrAsksToLogIn() {
		MainActivity main = meTab();
		click(main, R.id.user_share);
		waitFor(() -> OnekeyShare.lastShown != null);
		assertEquals("一元夺宝，好运等你来", OnekeyShare.lastShown.getTitle());
		assertEquals("我在一元夺宝发现了好东西，一元就能参与，快来和我一起夺宝吧！", OnekeyShare.lastShown.getText());
		assertEquals("http://www.shop.example/img/share.png", OnekeyShare.lastShown.getImageUrl());

		// With no uid the user counts as logged out, so the share entry must open the login screen
		// and share nothing.
		MyApp.uid = null;
		OnekeyShare.lastShown = null;
		MainActivity out = launch(MainActivity.class);
		click(out, R.id.Btn_tab_my);
		click(out, R.id.user_share);
		started(out, LoginActivity.class);
		assertNull(OnekeyShare.lastShown);
	}

	@Test
	public void myIncomeListsTheCommissions() {
		GeneralizeActivity hub = open(meTab(), R.id.user_tab_expand);
		MyIncomeActivity income = open(hub, R.id.rl_earnings);
		waitForText(income, "好运来 充值返利");
		String shown = shown(income);
		assertTrue(shown.contains("新人报到 注册奖励"));
		assertTrue(shown.contains("+5"));
		assertTrue(shown.contains("2024-05-04"));
	}
}
