/*
 * Checks the newest-reveals tab, its countdowns on three screens, and the three countdown adapters
 * against the local ShopServer. The static helpers open the tab from home and read its visible
 * text and row count, while ProductTest supplies footer, loadMore and details. The adapter tests
 * feed NewBean rows built from JSON into a plain ListView on a bare Activity, then replace the
 * data behind the first row and rebind it to see whether the shown countdown follows the new data.
 */
package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.activity.newest.Bean.NewBean;
import cn.fentavex.yyxyg.app.activity.newest.adapter.NewAdapter;
import cn.fentavex.yyxyg.app.activity.newest.adapter.NewAutoListAdapter;
import cn.fentavex.yyxyg.app.activity.newest.adapter.NewTimeAdapter;
import cn.fentavex.yyxyg.app.activity.shop.ShopDetailsActivity;
import cn.fentavex.yyxyg.app.activity.user.UserCenterActivity;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import shopserver.ShopServer;
import shopserver.Store;

public class NewestTest extends ShopTestBase {

	static MainActivity newestTab() {
		// Waits for home to show its first product, then selects the newest tab.
		MainActivity main = launch(MainActivity.class);
		waitForText(main, "Apple iPhone 15");
		click(main, R.id.Btn_tab_new);
		return main;
	}

	static String newest(MainActivity main) {
		// The text of the second fragment, which the asserts match with lines joined by newlines.
		return shownText(main.mFragments[1].getView());
	}

	static int rows(MainActivity main) {
		// Minus 2 for the two rows of the XListView adapter that are not reveals.
		return ((ListView) main.mFragments[1].getView().findViewById(R.id.xlistview)).getAdapter().getCount() - 2;
	}

	// NE1
	@Test
	public void theNewestTabListsEachKindOfRevealAndLoadsMore() {
		Store s = ShopServer.data();
		// Users 2 and 3 buy into periods 102 and 201 before the tab loads, and one of them then
		// shows a running countdown.
		s.buy(s.user(2), s.period(102), 5601);
		s.buy(s.user(3), s.period(201), 4974);
		MainActivity main = newestTab();
		waitFor(() -> newest(main).contains("(第2期)Apple iPhone 15 128GB 黑色\n价值：￥5999\n揭晓倒计时：\n0"));
		String shown = newest(main);
		assertTrue(shown.contains("(第1期)联想小新Pro14 笔记本电脑\n价值：￥3999\n揭晓倒计时：\n开奖数据获取失败"));
		assertTrue(shown.contains("(第2期)小米手环8 NFC版\n价值：￥199\n获得者：\n幸运星\n参与人次：\n80\n揭晓时间："));
		assertEquals(10, rows(main));
		// The footer offers more while further pages remain.
		assertTrue(ProductTest.footer(main.mFragments[1].getView()).contains("查看更多"));

		ProductTest.loadMore(main.mFragments[1].getView());
		waitFor(() -> rows(main) == 11);
		ListView list = (ListView) main.mFragments[1].getView().findViewById(R.id.xlistview);
		// Selecting the eleventh row brings it into view so its text is shown.
		list.setSelection(11);
		waitFor(() -> newest(main).contains("(第1期)小米电视 65英寸 4K\n价值：￥3599\n获得者：\n幸运星\n"));
		assertTrue(!ProductTest.footer(main.mFragments[1].getView()).contains("查看更多"));

		ListView cates = (ListView) main.mFragments[1].getView().findViewById(R.id.ListView_cate);
		cates.performItemClick(null, 2, 2); // 手机数码: its six reveals, from its first page
		waitFor(() -> rows(main) == 6);
		// The category label changes from all categories to the chosen one.
		assertEquals("手机数码", text(main.mFragments[1].getView(), R.id.allClassfy));
	}

	// NE3
	@Test
	public void aRowOpensItsProductAndTheAvatarItsWinner() {
		MainActivity main = newestTab();
		waitFor(() -> newest(main).contains("(第1期)腾讯Q币100个"));
		ListView list = (ListView) main.mFragments[1].getView().findViewById(R.id.xlistview);
		// Row position 1 opens product 303, and the avatar in child 4 opens the winner's user
		// centre with USER_ID 2.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent product = started(main, ShopDetailsActivity.class);
		assertEquals("303", product.getStringExtra("SHOP_ID"));

		list.getChildAt(4).findViewById(R.id.riv_new_head).performClick();
		Intent winner = started(main, UserCenterActivity.class);
		assertEquals("2", winner.getStringExtra("USER_ID"));
	}

	// NE4, on the home strip, the newest tab and the details screen
	@Test
	public void theCountdownRunsToRevealing() {
		Store s = ShopServer.data();
		// A draw 30 s away stays under an hour, while 4000 s away is over an hour, and the home
		// strip then shows its over-an-hour notice.
		s.period(303).drawTime = Store.nowSec() + 30;
		s.period(501).drawTime = Store.nowSec() + 4000;
		MainActivity main = launch(MainActivity.class);
		waitForText(main, "小米手环8 NFC版\n0");
		waitForText(main, "戴森 Supersonic 吹风机 HD15\n时间大于1小时\n");
		TextView strip = (TextView) main.mFragments[0].getView().findViewById(R.id.home_newShop_item_daojishi);
		click(main, R.id.Btn_tab_new);
		waitFor(() -> newest(main).contains("(第3期)小米手环8 NFC版\n价值：￥199\n揭晓倒计时：\n0"));
		assertTrue(newest(main).contains("(第1期)戴森 Supersonic 吹风机 HD15\n价值：￥2999\n揭晓倒计时：\n6"));

		ShopDetailsActivity details = ProductTest.details("303", "(第3期)小米手环8 NFC版");
		TextView countdown = (TextView) details.findViewById(R.id.shop_det_countTime);
		// Under an hour, the details countdown reads as three two-digit fields starting 00 or 01.
		assertTrue(countdown.getText().toString().matches("0[01]:[0-5][0-9]:[0-9][0-9]"));
		// Idling 30 s of main-looper time passes the draw time, so the details, the newest tab and
		// the home strip all switch to the revealing text.
		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		assertEquals("正在揭晓...", countdown.getText().toString());
		assertTrue(newest(main).contains("(第3期)小米手环8 NFC版\n价值：￥199\n揭晓倒计时：\n正在揭晓...\n"));
		assertEquals("正在揭晓...", strip.getText().toString());
	}

	// NE4, in the countdown adapters: a row reused for another reveal
	@Test
	public void aReusedRowCountsDownItsOwnRevealOrShowsItsNotice() {
		List<NewBean> data = new ArrayList<>();
		// The row is first bound to a 100 s reveal, then the data behind it becomes a 300 s one; a
		// correct rebind counts down the new value, so after about 300 ms of idle it reads 04:59.
		data.add(reveal("0", "100", ""));
		NewAdapter adapter = new NewAdapter(RuntimeEnvironment.getApplication(), data);
		ListView list = onScreen(adapter);
		data.set(0, reveal("0", "300", ""));
		String time = rebound(adapter, list, R.id.tvtvtv);
		assertTrue(time, time.startsWith("04:59:"));
		// A type 2 row must show its notice text rather than a countdown.
		data.set(0, reveal("2", "0", "开奖数据获取失败"));
		assertEquals("开奖数据获取失败", rebound(adapter, list, R.id.tvtvtv));

		data.set(0, reveal("0", "100", ""));
		NewAutoListAdapter auto = new NewAutoListAdapter(RuntimeEnvironment.getApplication(), data);
		list = onScreen(auto);
		data.set(0, reveal("0", "300", ""));
		time = rebound(auto, list, R.id.tv_new_daojishi);
		assertTrue(time, time.startsWith("04:59:"));
	}

	// NE4, in the one-line countdown
	@Test
	public void theOneLineCountdownDropsTheMinutesUnderAMinute() {
		NewTimeAdapter adapter = new NewTimeAdapter(RuntimeEnvironment.getApplication(), "100");
		// Two server times 6000 apart, with the same end value of 100, turn 01:30:00 into
		// 00:30:00.
		adapter.setServerTime(1000);
		assertEquals("时间01:30:00", text(adapter.getView(0, null, null), R.id.shop_item_time));
		adapter.setServerTime(7000);
		assertEquals("时间00:30:00", text(adapter.getView(0, null, null), R.id.shop_item_time));
	}

	/** a sold-out period as the newest list has it: type "0" counting down waittime seconds, "2" a fault */
	static NewBean reveal(String type, String waittime, String tishi) {
		// The JSON fixes the title, period 3 and the price fields, so rows differ only in type,
		// waittime and tishi, and Gson leaves any field not named at its default.
		return new Gson().fromJson("{\"type\":\"" + type + "\",\"waittime\":\"" + waittime + "\",\"tishi\":\"" + tishi
				+ "\",\"title\":\"小米手环8 NFC版\",\"qishu\":\"3\",\"xiangou\":\"0\",\"yunjiage\":\"1\"}", NewBean.class);
	}

	/** the adapter's rows in a list on a screen, where their countdowns run */
	static ListView onScreen(BaseAdapter adapter) {
		// frames take no time: a countdown's redraw does not move the clock on to its next tick
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		// A bare Activity hosts the ListView so that rows are laid out and attached, and 100 ms of
		// idle lets the first bind and its timer start.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(screen);
		list.setAdapter(adapter);
		screen.setContentView(list);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		return list;
	}

	/** binds the first row again to the adapter's data and returns its countdown a moment later */
	static String rebound(BaseAdapter adapter, ListView list, int id) {
		// notifyDataSetChanged makes the list bind child 0 again, reusing its row view, and 200 ms
		// of idle lets that row's countdown update before it is read.
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
		return text(list.getChildAt(0), id);
	}
}
