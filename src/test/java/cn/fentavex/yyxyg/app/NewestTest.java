package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.activity.shop.ShopDetailsActivity;
import cn.fentavex.yyxyg.app.activity.user.UserCenterActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import shopserver.ShopServer;
import shopserver.Store;

public class NewestTest extends ShopTestBase {

	static MainActivity newestTab() {
		MainActivity main = launch(MainActivity.class);
		waitForText(main, "Apple iPhone 15");
		click(main, R.id.Btn_tab_new);
		return main;
	}

	static String newest(MainActivity main) {
		return shownText(main.mFragments[1].getView());
	}

	static int rows(MainActivity main) {
		return ((ListView) main.mFragments[1].getView().findViewById(R.id.xlistview)).getAdapter().getCount() - 2;
	}

	// NE1
	@Test
	public void theNewestTabListsEachKindOfRevealAndLoadsMore() {
		Store s = ShopServer.data();
		s.buy(s.user(2), s.period(102), 5601);
		s.buy(s.user(3), s.period(201), 4974);
		MainActivity main = newestTab();
		waitFor(() -> newest(main).contains("(第2期)Apple iPhone 15 128GB 黑色\n价值：￥5999\n揭晓倒计时：\n0"));
		String shown = newest(main);
		assertTrue(shown.contains("(第1期)联想小新Pro14 笔记本电脑\n价值：￥3999\n揭晓倒计时：\n开奖数据获取失败"));
		assertTrue(shown.contains("(第2期)小米手环8 NFC版\n价值：￥199\n获得者：\n幸运星\n参与人次：\n80\n揭晓时间："));
		assertEquals(10, rows(main));
		assertTrue(ProductTest.footer(main.mFragments[1].getView()).contains("查看更多"));

		ProductTest.loadMore(main.mFragments[1].getView());
		waitFor(() -> rows(main) == 11);
		ListView list = (ListView) main.mFragments[1].getView().findViewById(R.id.xlistview);
		list.setSelection(11);
		waitFor(() -> newest(main).contains("(第1期)小米电视 65英寸 4K\n价值：￥3599\n获得者：\n幸运星\n"));
		assertTrue(!ProductTest.footer(main.mFragments[1].getView()).contains("查看更多"));

		ListView cates = (ListView) main.mFragments[1].getView().findViewById(R.id.ListView_cate);
		cates.performItemClick(null, 2, 2); // 手机数码: its six reveals, from its first page
		waitFor(() -> rows(main) == 6);
		assertEquals("手机数码", text(main.mFragments[1].getView(), R.id.allClassfy));
	}

	// NE3
	@Test
	public void aRowOpensItsProductAndTheAvatarItsWinner() {
		MainActivity main = newestTab();
		waitFor(() -> newest(main).contains("(第1期)腾讯Q币100个"));
		ListView list = (ListView) main.mFragments[1].getView().findViewById(R.id.xlistview);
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
		assertTrue(countdown.getText().toString().matches("0[01]:[0-5][0-9]:[0-9][0-9]"));
		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		assertEquals("正在揭晓...", countdown.getText().toString());
		assertTrue(newest(main).contains("(第3期)小米手环8 NFC版\n价值：￥199\n揭晓倒计时：\n正在揭晓...\n"));
		assertEquals("正在揭晓...", strip.getText().toString());
	}
}
