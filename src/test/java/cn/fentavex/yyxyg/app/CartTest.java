/*
 * Robolectric tests drive the app's cart tab and its order and payment screens against ShopServer,
 * whose Store is read back to check balances, sold counts, red packets and orders. Each test seeds
 * the cart through SharedPreferencesUtil, launches MainActivity, switches to the cart page and
 * waits for server data before touching views. Every tap is followed by idling the main looper so
 * posted redraws run before the next assertion. Order tests log in, check out and rebuild
 * OrderActivity from the intent the cart started, then pay with balance, red packets, Alipay or
 * WeChat.
 */
package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.activity.LoginActivity;
import cn.fentavex.yyxyg.app.activity.order.OrderActivity;
import cn.fentavex.yyxyg.app.activity.order.OrderResultActivity;
import cn.fentavex.yyxyg.app.activity.shop.ShopDetailsActivity;
import cn.fentavex.yyxyg.app.activity.user.IndianaRecordActivity;
import cn.fentavex.yyxyg.app.manager.ActivityManager;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Helpers such as launch, click, waitForText, started, next, toast and login are called
 * unqualified and come from ShopTestBase.
 */
public class CartTest extends ShopTestBase {

	@Test
	public void theCartShowsEachLineAsTheServerHasItNow() {
		// Third field is the step: the tests expect quantities to move in multiples of it.
		addToCart("701", "10", "10"); // period 1 sold out: the server answers with period 2
		addToCart("1101", "1", "1"); // sold out, no next period: dropped
		addToCart("602", "20", "10");
		MainActivity main = openCart();
		waitForText(main, "[第2期]腾讯Q币100个");
		String shown = shown(main);
		// 602 has sold 10 of 60, so 50 remain; the title carries the period the server reports.
		assertTrue(shown, shown.contains("[第2期]50元话费充值卡\n总需60人次\n剩余\n50"));
		assertFalse(shown.contains("小米电视"));
		assertEquals("2", text(main, R.id.fragment_list_shopNum));
		// Sum is 10 for the Q币 line plus 20 for the phone card line.
		assertEquals("30", text(main, R.id.fragment_list_sumMoney));
		assertEquals("2", text(main, R.id.main_list_num));
		// The stored cart is rewritten with 702 in place of 701 and without 1101.
		assertEquals("[{\"id\":\"702\",\"num\":\"10\",\"state\":\"10\"},"
				+ "{\"id\":\"602\",\"num\":\"20\",\"state\":\"10\"}]", cartPrefs());
	}

	@Test
	public void quantitiesStepByThePriceStayWithinWhatIsLeftAndBaoWeiTakesTheRest() {
		addToCart("702", "10", "10");
		addToCart("602", "10", "10");
		MainActivity main = openCart();
		waitForText(main, "[第2期]50元话费充值卡");
		// Up adds one step of 10, so 10 becomes 20, and down twice returns to 10, not below it.
		tap(row(main, "话费"), R.id.list_item_up);
		assertEquals("20", num(row(main, "话费")));
		tap(row(main, "话费"), R.id.list_item_down);
		tap(row(main, "话费"), R.id.list_item_down);
		assertEquals("10", num(row(main, "话费")));

		// 25 is not a multiple of the step 10, so it is cut down to 20.
		typeNum(row(main, "话费"), "25");
		assertEquals("20", num(row(main, "话费")));
		// 999 is more than the 50 left in the period, so it is capped at 50.
		typeNum(row(main, "话费"), "999");
		assertEquals("50", num(row(main, "话费")));
		typeNum(row(main, "Q币"), "50");
		assertEquals("50", num(row(main, "Q币")));

		// Buying the rest sets the line to everything left, 110, so the total becomes 110 + 50 =
		// 160.
		tap(row(main, "Q币"), R.id.list_item_baowei);
		assertEquals("110", num(row(main, "Q币")));
		assertEquals("160", text(main, R.id.fragment_list_sumMoney));
		assertEquals("[{\"id\":\"702\",\"num\":\"110\",\"state\":\"10\"},"
				+ "{\"id\":\"602\",\"num\":\"50\",\"state\":\"10\"}]", cartPrefs());
		// A second tap drops the line back to one step, 10.
		tap(row(main, "Q币"), R.id.list_item_baowei);
		assertEquals("10", num(row(main, "Q币")));
	}

	@Test
	public void aNumberTypedInALineGoesToThatLineAfterTheOthersAreRedrawn() {
		addToCart("702", "10", "10");
		addToCart("602", "10", "10");
		MainActivity main = openCart();
		waitForText(main, "[第2期]50元话费充值卡");
		EditText box = (EditText) row(main, "Q币").findViewById(R.id.list_item_num);
		// The touch, focus and shadow focus together make the box the focused view, which the cart
		// checks when it redraws.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		box.requestFocus();
		shadowOf(main).setCurrentFocus(box);
		// Tapping another line redraws the list while the Q币 box keeps focus.
		tap(row(main, "话费"), R.id.list_item_up);
		// After the redraw the box must carry exactly one text watcher; a watcher left over from
		// the old row would apply the typed number twice or to the wrong line.
		assertEquals(1, shadowOf(box).getWatchers().size());
		box.setText("30");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		settle();
		// 702 takes the typed 30 while 602 keeps the 20 set by the earlier up tap.
		assertEquals("[{\"id\":\"702\",\"num\":\"30\",\"state\":\"10\"},"
				+ "{\"id\":\"602\",\"num\":\"20\",\"state\":\"10\"}]", cartPrefs());
	}

	@Test
	public void editSelectsLinesAndDeletesThem() {
		addToCart("602", "10", "10");
		addToCart("102", "1", "1");
		addToCart("702", "10", "10");
		MainActivity main = openCart();
		waitForText(main, "[第2期]腾讯Q币100个");
		// The right navigation button switches the cart into edit mode, showing the delete bar.
		tap(cart(main), R.id.Nav_rightBtn);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_del).getVisibility());
		// Select-all toggles: first it selects all 3 lines, then it clears them to 0.
		tap(cart(main), R.id.layout_addDel);
		assertEquals("3", text(main, R.id.fragment_list_delNum));
		tap(cart(main), R.id.layout_addDel);
		assertEquals("0", text(main, R.id.fragment_list_delNum));
		row(main, "50元话费充值卡").findViewById(R.id.layout_choose).performClick();
		row(main, "腾讯Q币").findViewById(R.id.layout_choose).performClick();
		assertEquals("2", text(main, R.id.fragment_list_delNum));
		tap(cart(main), R.id.Btn_Del);
		String shown = shown(main);
		assertFalse(shown.contains("腾讯Q币"));
		assertTrue(shown.contains("Apple iPhone"));
		assertEquals("1", text(main, R.id.main_list_num));
		// Only the iPhone line is left, in the stored cart and on the tab badge.
		assertEquals("[{\"id\":\"102\",\"num\":\"1\",\"state\":\"1\"}]", cartPrefs());

		tap(cart(main), R.id.Nav_rightBtn);
		tap(cart(main), R.id.layout_addDel);
		tap(cart(main), R.id.Btn_Del);
		// Deleting the last line shows the empty message, hides the badge and fills the guess
		// list, which is awaited to have at least 2 entries.
		waitForText(main, "您的清单还是空的");
		assertEquals(View.GONE, main.findViewById(R.id.main_list_num).getVisibility());
		waitFor(() -> ((LinearLayout) main.findViewById(R.id.layout_guess_list)).getChildCount() >= 2);
	}

	@Test
	public void aLineOpensItsProductAndTheEmptyCartLeadsBackToTheShop() {
		addToCart("602", "10", "10");
		MainActivity main = openCart();
		waitForText(main, "50元话费充值卡");
		row(main, "50元话费充值卡").findViewById(R.id.list_item_img).performClick();
		Intent details = started(main, ShopDetailsActivity.class);
		assertEquals("602", details.getStringExtra("SHOP_ID"));

		tap(cart(main), R.id.Nav_rightBtn);
		tap(cart(main), R.id.layout_addDel);
		tap(cart(main), R.id.Btn_Del);
		waitForText(main, "您的清单还是空的");
		// The empty cart's shop button switches to the home tab, whose fragment becomes visible.
		tap(cart(main), R.id.fragment_list_goingShop);
		assertTrue(main.findViewById(R.id.Btn_tab_home).isSelected());
		assertTrue(main.mFragments[0].isVisible());
	}

	@Test
	public void checkingOutAsksALoggedOutUserToLogInThenOpensTheOrder() {
		addToCart("602", "20", "10");
		addToCart("102", "5", "1");
		MainActivity main = openCart();
		waitForText(main, "Apple iPhone");
		// Logged out, checkout opens LoginActivity instead of an order.
		checkout(main);
		started(main, LoginActivity.class);

		login(1);
		checkout(main);
		Intent order = started(main, OrderActivity.class);
		// The order info keeps cart order and carries only shop id and quantity; the id list joins
		// the same ids with commas.
		assertEquals("[{\"shopid\":\"602\",\"number\":\"20\"},{\"shopid\":\"102\",\"number\":\"5\"}]",
				order.getStringExtra("ORDER_INFO"));
		assertEquals("602,102", order.getStringExtra("SHOP_ID_ARRAY"));
	}

	@Test
	public void theOrderShowsTheTotalTheBalanceAndTheUsableRedPackets() {
		OrderActivity order = order(1, "602", "40", "10", "102", "10", "1").get();
		// Total is 40 + 10 = 50; user 1 has 500, so the balance covers it and the other-payment
		// row stays hidden.
		assertEquals("50夺宝币", text(order, R.id.order_SumMoney));
		assertEquals("(账户余额：500夺宝币)", text(order, R.id.order_balanceMoney));
		String shown = shownText(order.findViewById(R.id.layout_order_list_details));
		assertEquals("(2期)50元话费充值卡\n40\n人次\n(2期)Apple iPhone 15 128GB 黑色\n10\n人次\n", shown);
		String packets = shownText(order.findViewById(R.id.layout_redbag_list));
		// Two packets are listed for this order and two others are left out.
		assertTrue(packets, packets.contains("满50减10红包"));
		assertTrue(packets.contains("5元通用红包"));
		assertFalse(packets.contains("2元红包"));
		assertFalse(packets.contains("节日红包"));
		assertEquals(View.GONE, order.findViewById(R.id.layout_other).getVisibility());
	}

	@Test
	public void payingWithARedPacketAndTheBalanceGivesTheNumbersAndEmptiesTheCart() {
		OrderActivity order = order(1, "602", "40", "10", "102", "10", "1").get();
		// Opening the packet list and choosing its first entry applies the 10 off.
		click(order, R.id.layout_haveRedbag);
		((LinearLayout) order.findViewById(R.id.layout_redbag_list)).getChildAt(0)
				.findViewById(R.id.layout_choose_redbag).performClick();
		assertEquals("10夺宝币", text(order, R.id.order_redBag_money));
		assertEquals(View.GONE, order.findViewById(R.id.layout_other).getVisibility()); // the balance still pays the rest
		click(order, R.id.order_submit);
		waitFor(order::isFinishing);
		Store s = ShopServer.data();
		// 50 less the packet's 10 leaves 40 taken from the balance: 500 − 40 = 460.
		assertEquals(460, s.user(1).money);
		assertTrue(s.redpackets.get(0).used);
		// 602 had sold 10; this order adds 40.
		assertEquals(50, s.period(602).sold);

		OrderResultActivity result = next(order);
		waitForText(result, "(第2期)50元话费充值卡");
		assertEquals("支付成功 ！", toast());
		assertEquals("2", text(result, R.id.order_result_shopNum));
		// 2 products, and 40 + 10 = 50 person-times in all.
		assertEquals("50", text(result, R.id.order_result_PesNum));
		assertTrue(shown(result).contains("10000011,10000012"));
		// A paid order clears the stored cart and its count.
		assertNull(SharedPreferencesUtil.read(app(), "CAR_LIST"));
		assertEquals(0, SharedPreferencesUtil.readInt(app(), "CAR_NUM", -1));

		LinearLayout rows = (LinearLayout) result.findViewById(R.id.layout_order_result_list);
		click(rows.getChildAt(0).findViewById(R.id.order_result_list_item_more));
		Dialog more = ShadowDialog.getLatestDialog();
		// The detail dialog for the first row lists one number per person-time, 40.
		assertEquals("本期参与了40人次：", ((TextView) more.findViewById(R.id.now_add_num)).getText().toString());
		assertEquals(40, ((GridView) more.findViewById(R.id.dialog_gridview)).getAdapter().getCount());

		click(result, R.id.Nav_left);
		// Back from the result returns to the main screen with action 3.
		assertEquals(3, started(result).getIntExtra("KEY_ACTION", -1));
		click(result, R.id.order_result_IndianaRecord);
		started(result, IndianaRecordActivity.class);
	}

	@Test
	public void aRedPacketCoveringTheWholeTotalPaysTheOrderAndShowsTheNumbers() {
		// A 10 packet for user 6 exactly covers a one-step order of 602, so nothing is left for
		// another payment method.
		Store.RedPacket packet = new Store.RedPacket();
		packet.id = 9;
		packet.uid = 6;
		packet.type_name = "10元红包";
		packet.type_money = 10;
		ShopServer.data().redpackets.add(packet);
		OrderActivity order = order(6, "602", "10", "10").get();
		click(order, R.id.layout_haveRedbag);
		((LinearLayout) order.findViewById(R.id.layout_redbag_list)).getChildAt(0)
				.findViewById(R.id.layout_choose_redbag).performClick();
		assertEquals(View.GONE, order.findViewById(R.id.layout_other).getVisibility());
		click(order, R.id.order_submit);
		OrderResultActivity result = next(order);
		waitForText(result, "(第2期)50元话费充值卡");
		assertTrue(packet.used);
		// 602 had sold 10; this order adds 10.
		assertEquals(20, ShopServer.data().period(602).sold);
	}

	@Test
	public void aBalanceSmallerThanTheTotalLeavesTheRestToAlipayWhichLeavesTheOrderUnpaid() {
		OrderActivity order = order(5, "602", "40", "10").get();
		// User 5 holds 20 against a total of 40, so the other 20 goes to Alipay.
		assertEquals("(账户余额：20夺宝币)", text(order, R.id.order_balanceMoney));
		assertEquals(View.VISIBLE, order.findViewById(R.id.layout_other).getVisibility());
		assertEquals("￥20", text(order, R.id.order_otherMoney));
		click(order, R.id.order_submit);
		waitFor(() -> "支付失败".equals(toast()));
		assertFalse(order.isFinishing());
		Store s = ShopServer.data();
		// Failed payment leaves the balance and sold count untouched, but one unpaid order is kept
		// on the server.
		assertEquals(20, s.user(5).money);
		assertEquals(1, s.orders.size());
		assertFalse(s.orders.get(0).paid);
		assertEquals(10, s.period(602).sold);
	}

	@Test
	public void weChatFindsNoAppAndItsCancelledReplyLeavesTheOrderUnpaid() {
		ActivityController<OrderActivity> controller = order(6, "602", "10", "10");
		OrderActivity order = controller.get();
		assertEquals("￥10", text(order, R.id.order_otherMoney));
		click(order, R.id.order_weixinPay);
		click(order, R.id.order_submit);
		waitFor(() -> ShopServer.data().orders.size() == 1);
		// A second of idling lets any delayed launch happen; none is expected, since the test
		// environment has no WeChat app.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("10", ShopServer.data().orders.get(0).pid);
		assertFalse(ShopServer.data().orders.get(0).paid);
		assertNull(shadowOf(order).getNextStartedActivity());

		// Pausing the order screen mirrors leaving the app for WeChat before the reply arrives.
		controller.pause();
		WXPayEntryActivity entry = launch(weChatReply(BaseResp.ErrCode.ERR_USER_CANCEL));
		assertTrue(entry.isFinishing());
		assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, entry.getErrCode());
		// The entry activity records the error code, finishes and stays registered until the order
		// screen resumes and reads it.
		assertSame(entry, ActivityManager.getInstance().getActivity(WXPayEntryActivity.class));
		controller.resume();
		// On resume the cancel code gives the failure toast and the entry activity is dropped from
		// ActivityManager.
		assertEquals("支付失败", toast());
		assertNull(ActivityManager.getInstance().getActivity(WXPayEntryActivity.class));
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	/** the intent WeChat sends back to the app's WXPayEntryActivity after a pay request */
	private static Intent weChatReply(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle extras = new Bundle();
		// The response's fields are written into the bundle that becomes the intent's extras.
		resp.toBundle(extras);
		String content = "weixin://pay";
		int sdk = 638058496;
		Intent intent = new Intent(app(), WXPayEntryActivity.class);
		intent.putExtras(extras);
		intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		intent.putExtra("_mmessage_content", content);
		intent.putExtra("_mmessage_sdkVersion", sdk);
		intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
		// The content, sdk number and package passed to the checksum call are the same values put
		// in the extras above, so they must be changed together.
		intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
		return intent;
	}

	// ---- helpers ----

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** adds a line to the cart as the "+" of a product list does */
	private static void addToCart(String id, String num, String state) {
		// The third argument is the step the cart later uses for quantities.
		SharedPreferencesUtil.writeCar(app(), id, num, state);
	}

	private static String cartPrefs() {
		// Returns the stored cart as a JSON array of id, num and state objects.
		return SharedPreferencesUtil.readCar(app(), "CAR_LIST");
	}

	private static MainActivity openCart() {
		MainActivity main = launch(MainActivity.class);
		// The list tab shows the cart page.
		click(main, R.id.Btn_tab_list);
		return main;
	}

	/** taps 结算, a second after any earlier tap (ClickUtil refuses double taps) */
	private static void checkout(MainActivity main) {
		// A second of idling keeps this tap apart from any earlier one.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		tap(cart(main), R.id.Btn_Jiesuan);
	}

	/** the cart tab's page */
	private static View cart(MainActivity main) {
		// Index 3 of the main fragments holds the cart page.
		return main.mFragments[3].getView();
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
		// Idling after the click lets posted list redraws and server replies land before the
		// caller asserts.
		settle();
	}

	/** logs in, fills the cart (id, num, state triples), checks out and opens the order screen */
	private static ActivityController<OrderActivity> order(int uid, String... lines) {
		login(uid);
		// The arguments are read in threes; a count that is not a multiple of 3 throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < lines.length; i += 3) {
			addToCart(lines[i], lines[i + 1], lines[i + 2]);
		}
		MainActivity main = openCart();
		// "总需" appears only once a line has been filled from the server, so checkout sees real
		// prices.
		waitForText(main, "总需");
		checkout(main);
		Intent intent = started(main);
		// The order screen is built from the intent the cart started, so it gets the same order
		// info and id list.
		ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
		// The balance text ends with "夺宝币)" only once the account data has loaded.
		waitForText(controller.get(), "夺宝币)");
		return controller;
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	private static String num(View row) {
		return text(row, R.id.list_item_num);
	}

	/** the cart row whose title holds the text */
	private static View row(MainActivity main, String title) {
		// Settling first lets pending redraws finish so the rows searched are current.
		settle();
		ListView list = (ListView) cart(main).findViewById(R.id.xlistview);
		// Only laid-out child rows are searched, so a line scrolled out of view is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.list_item_title);
			if (t != null && t.getText().toString().contains(title)) {
				return list.getChildAt(i);
			}
		}
		// Failing prints the list's visible text to show which lines were there.
		fail("no cart line " + title + ":\n" + shownText(list));
		return null;
	}

	/** taps the quantity box of the row, types the number and presses done */
	private static void typeNum(View row, String value) {
		EditText box = (EditText) row.findViewById(R.id.list_item_num);
		// Touch, focus and shadow focus make this box the current focus, as a real tap would,
		// before the number and the done action are sent.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		box.requestFocus();
		shadowOf((Activity) box.getContext()).setCurrentFocus(box);
		box.setText(value);
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		settle();
	}
}
