/*
 * Drives the settings screen (SetItemActivity) through its list rows and checks which screen,
 * dialog or server change each row produces, then covers the wish list and feedback screens
 * reached from it. ShopTestBase resets the server data before each test, so changes made here to
 * the version, wishes or users last only for that test. Tests launch the screen through
 * settings(), which waits for the list to fill, and they tap rows through tap(), which idles the
 * main looper so started(), toast() and dialogText() can see what the click did.
 */
package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.fentavex.yyxyg.app.activity.user.AddWishActivity;
import cn.fentavex.yyxyg.app.activity.user.GiveSuggestionActivity;
import cn.fentavex.yyxyg.app.activity.user.SetItemActivity;
import cn.fentavex.yyxyg.app.activity.user.WishListActivity;
import cn.fentavex.yyxyg.app.activity.user.bean.SetItemBean;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shopserver.Store;

public class SettingsTest extends ShopTestBase {

	/**
	 * Launches a new settings screen and waits until the "隐私政策" row is shown, so tap() is not
	 * called while the list may still be filling.
	 */
	static SetItemActivity settings() {
		SetItemActivity set = launch(SetItemActivity.class);
		waitForText(set, "隐私政策");
		return set;
	}

	/** taps the settings row with that title */
	static void tap(SetItemActivity set, String title) {
		// Matches rows by the adapter item's title, not by the text on screen.
		ListView list = (ListView) set.findViewById(R.id.listview_setItem);
		for (int i = 0; i < list.getCount(); i++) {
			if (((SetItemBean) list.getItemAtPosition(i)).getTitle().equals(title)) {
				// The child at index i stands for adapter position i, which holds only while the
				// first row is the first child; i is passed as both position and id.
				list.performItemClick(list.getChildAt(i), i, i);
				// Running the posted work now lets the next started() or dialogText() see the
				// intent or dialog this click produced.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void theListShowsTheLocalRowsThenTheServersRowsAndEachPageRowOpensItsPage() {
		// Logged out, the personal rows are absent and the wish list row leads to LoginActivity
		// instead of the list.
		SetItemActivity set = settings();
		String rows = shown(set);
		assertTrue(rows.indexOf("心愿清单") < rows.indexOf("服务协议"));
		assertTrue(rows.indexOf("服务协议") < rows.indexOf("常见问题"));
		assertTrue(rows.contains("当前版本v1.0"));
		assertFalse(rows.contains("编辑个人资料"));
		assertFalse(rows.contains("退出登录"));
		tap(set, "心愿清单");
		assertTrue(started(set).getComponent().getClassName().endsWith(".LoginActivity"));

		// Each entry holds the row title, the expected KEY_TITLE extra and the path after the page
		// base; "常见问题" and "帮助中心" both open page/help.
		String[][] pages = { { "常见问题", "常见问题", "page/help" }, { "帮助中心", "帮助中心", "page/help" },
				{ "关于我们", "关于我们", "page/about" }, { "服务协议", "服务协议", "page/service" } };
		for (String[] page : pages) {
			tap(set, page[0]);
			// started() removes the intent it returns, so each pass reads the intent from its own
			// tap.
			Intent web = started(set);
			assertTrue(web.getComponent().getClassName().endsWith(".InnerWebActivity"));
			assertEquals(page[1], web.getStringExtra("KEY_TITLE"));
			assertEquals("http://www.shop.example/" + page[2], web.getStringExtra("KEY_URL"));
		}

		login(1);
		// Clearing user 1's about flag lets the end of the test show that opening "关于我们" while
		// logged in sets it on the server.
		ShopServer.data().user(1).about = false;
		// A new screen is needed because the rows are chosen when the screen is built, and login()
		// came after the first one was launched.
		SetItemActivity mine = settings();
		assertTrue(shown(mine).indexOf("编辑个人资料") < shown(mine).indexOf("心愿清单"));
		assertTrue(shown(mine).contains("退出登录"));
		tap(mine, "编辑个人资料");
		assertTrue(started(mine).getComponent().getClassName().endsWith(".PersonalInfoActivity"));
		tap(mine, "关于我们");
		started(mine);
		assertTrue(ShopServer.data().user(1).about);
	}

	@Test
	public void theHotlineConfirmsThenCallsTheNumber() {
		SetItemActivity set = settings();
		tap(set, "客服热线");
		// The confirmation dialog shows the number before anything is dialled.
		assertTrue(dialogText().contains("拨打：0000-00000000"));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_true).performClick();
		Intent call = started(set);
		// ACTION_CALL places the call directly rather than opening the dialler.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0000-00000000", call.getDataString());
	}

	@Test
	public void clearingTheCacheShrinksTheSizeShown() throws IOException {
		// 2048 bytes in the cache directory show as "2.00KB" (2048 / 1024 = 2.00); the file must
		// exist before the screen is launched, which is when the size is read.
		try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp"))) {
			out.write(new byte[2048]);
		}
		SetItemActivity set = settings();
		assertTrue(shown(set).contains("2.00KB"));
		tap(set, "清除缓存");
		assertTrue(dialogText().contains("确定要清空缓存吗？"));
		confirm();
		assertFalse(shown(set).contains("2.00KB"));
		// After clearing, the size row reads "0.0Byte" rather than a KB value.
		assertTrue(shown(set).contains("0.0Byte"));
	}

	@Test
	public void checkingForUpdatesFollowsTheServersAnswer() {
		SetItemActivity set = settings();
		tap(set, "版本更新");
		// With the server's default version, the check ends in a toast and no dialog.
		waitFor(() -> "不需要更新".equals(toast()));

		// A version of "2.0" together with renew "3" makes the update forced, so the dialog cannot
		// be cancelled.
		ShopServer.data().settings.version.put("version", "2.0");
		ShopServer.data().settings.version.put("renew", "3");
		tap(set, "版本更新");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检查到新版本!", shadowOf(forced).getMessage().toString());
		assertFalse(shadowOf(forced).isCancelable());
		click(forced.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent browser = started(set);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.shop.example/page/download", browser.getDataString());
	}

	@Test
	public void logOutEndsTheSessionClearsPrefsAndCartAndTheMeTabIsLoggedOut() {
		// The session code is kept to check afterwards that the server dropped it.
		String code = login(1);
		// Filling the cart prefs first shows that logging out empties them.
		SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CAR_LIST",
				"[{\"id\":\"102\",\"num\":\"1\",\"state\":\"1\"}]");
		SharedPreferencesUtil.writeInt(RuntimeEnvironment.getApplication(), "CAR_NUM", 1);
		SetItemActivity set = settings();
		click(set, R.id.tv_back_login);
		// The screen finishes only after the logout request's reply is handled, so the checks
		// below wait for that.
		waitFor(set::isFinishing);
		assertFalse(ShopServer.data().sessions.containsKey(code));
		assertNull(MyApp.uid);
		assertNull(SharedPreferencesUtil.read(set, "UID"));
		assertNull(SharedPreferencesUtil.read(set, "CAR_LIST"));
		// CAR_NUM is rewritten as 0 rather than removed; the default of -1 would show a removal.
		assertEquals(0, SharedPreferencesUtil.readInt(set, "CAR_NUM", -1));
		Intent home = started(set);
		// KEY_ACTION 4 with CLEAR_TOP and SINGLE_TOP brings back the main screen below and hands
		// it this intent rather than starting a new one.
		assertEquals(4, home.getIntExtra("KEY_ACTION", -1));
		int back = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		// Masking with both flags checks that both are set and ignores any other flags.
		assertEquals(back, home.getFlags() & back);
		// the main screen under the settings gets the intent and shows the Me tab
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.newIntent(home);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main.get()).contains("马上登录"));
	}

	@Test
	public void theWishListShowsMyWishesAndAnAddedOne() {
		login(1);
		SetItemActivity set = settings();
		tap(set, "心愿清单");
		// A controller is kept so the list can later be paused and resumed.
		ActivityController<WishListActivity> wc = Robolectric.buildActivity(WishListActivity.class, started(set)).setup();
		WishListActivity wishes = wc.get();
		waitForText(wishes, "大疆无人机");
		String shown = shown(wishes);
		assertTrue(shown.indexOf("大疆无人机") < shown.indexOf("索尼PS5游戏机"));
		assertTrue(shown.contains("希望上架PS5光驱版"));

		click(wishes, R.id.Nav_right_function);
		AddWishActivity add = next(wishes);
		click(add, R.id.tv_submit);
		// Submitting with an empty title shows the prompt and stays on the screen.
		assertEquals("填写任何您希望上架的奖品", toast());
		type(add, R.id.et_title, "任天堂Switch");
		type(add, R.id.et_content, "OLED版");
		click(add, R.id.tv_submit);
		waitFor(add::isFinishing);
		assertEquals("心愿添加成功", toast());
		// Pausing and resuming makes the list load again and show the new wish.
		wc.pause().resume();
		waitForText(wishes, "任天堂Switch");

		login(2);
		// User 2 has no wishes, so a fresh list shows the empty message.
		WishListActivity none = launch(WishListActivity.class);
		waitForText(none, "还没有心愿哦");
	}

	@Test
	public void theWishListLoadsItsNextPageBelowTheFirst() {
		login(1);
		// Adds ten wishes for user 1 with ids 110 to 119, on top of the wishes already seeded for
		// user 1.
		for (int i = 10; i < 20; i++) {
			Store.Wish w = new Store.Wish();
			w.id = 100 + i;
			w.uid = 1;
			w.title = "心愿" + i;
			w.content = "说明" + i;
			w.time = "2024-06-" + i + " 10:00:00";
			ShopServer.data().wishes.add(w);
		}
		WishListActivity wishes = launch(WishListActivity.class);
		ListView list = (ListView) wishes.findViewById(R.id.xlistview);
		// The adapter holds two rows besides the wishes, so count minus 2 is the number of wishes;
		// the first page holds 10.
		waitFor(() -> list.getAdapter().getCount() - 2 == 10);
		// The last adapter row is the one that loads the next page when clicked.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> list.getAdapter().getCount() - 2 != 10);
		// 12 means the second page added 2 wishes below the first 10.
		assertEquals(12, list.getAdapter().getCount() - 2);
	}

	@Test
	public void feedbackChecksPhoneAndLengthThenReachesTheServer() {
		SetItemActivity set = settings();
		tap(set, "意见反馈");
		GiveSuggestionActivity give = next(set);
		type(give, R.id.et_give_suggest_phone_num, "13800000001");
		click(give, R.id.tv_give_suggest_submit);
		// With a phone number but no content, the length check fails first.
		assertEquals("抱歉，请留下大于5个字的宝贵意见", toast());
		// "太慢" has 2 characters, still not more than 5.
		type(give, R.id.et_give_suggest_content, "太慢");
		click(give, R.id.tv_give_suggest_submit);
		assertEquals("抱歉，请留下大于5个字的宝贵意见", toast());
		// With valid content, a 7-digit number fails the phone check.
		type(give, R.id.et_give_suggest_phone_num, "1380000");
		type(give, R.id.et_give_suggest_content, "快递太慢了，希望改进");
		click(give, R.id.tv_give_suggest_submit);
		assertEquals("抱歉，手机号码不正确", toast());

		click(give, R.id.ll_give_suggest_type_one);
		// Choosing "商品配送" is sent to the server as feedback type "2".
		click(give, R.id.tv_suggest_more_02);
		assertTrue(shown(give).contains("商品配送"));
		type(give, R.id.et_give_suggest_phone_num, "13800000001");
		click(give, R.id.tv_give_suggest_submit);
		waitFor(give::isFinishing);
		assertEquals("感谢您的反馈，我们会尽快处理", toast());
		Store.Feedback sent = ShopServer.data().feedback.get(0);
		assertEquals("2", sent.type);
		assertEquals("快递太慢了，希望改进", sent.content);
	}
}
