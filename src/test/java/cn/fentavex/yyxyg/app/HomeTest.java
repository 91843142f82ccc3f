/*
 * Drives the home tab, the category and search screens, the new-user red envelope board, the
 * recruit screens and the in-app web page under Robolectric, against a local ShopServer whose
 * Store data a test may change first. A typical test launches an activity, waits for text that the
 * server data should produce, acts on views by id, and then checks the intent it started, the text
 * on screen or the stored state. Tests that edit ShopServer.data() do so before launching the
 * screen that should show the change. The private helpers at the end build intents, collect titles
 * from view trees, fetch list footers and fake a pull-to-refresh gesture.
 */
package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.activity.InnerWebActivity;
import cn.fentavex.yyxyg.app.activity.home.ClassifyActivity;
import cn.fentavex.yyxyg.app.activity.home.ClassifyListActivity;
import cn.fentavex.yyxyg.app.activity.home.NewRedEnvelopeActivity;
import cn.fentavex.yyxyg.app.activity.home.RecruitApprenticeActivity;
import cn.fentavex.yyxyg.app.activity.home.SearchActivity;
import cn.fentavex.yyxyg.app.activity.home.SearchResultListActivity;
import cn.fentavex.yyxyg.app.fragment.NewFragment;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.imgrollview.ImgRollView;
import cn.fentavex.yyxyg.app.widget.noscrollgridview.NoScrollGridView;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Extends ShopTestBase, which supplies launch, waitFor, click, toast, started, next, text,
 * shownText, login and the other helpers used here without a local definition.
 */
public class HomeTest extends ShopTestBase {

	// ---- home tab ----

	@Test
	public void homeShowsBannerRevealsAndProductsPagesRefreshesAndRetries() {
		ShopServer.data().slides = null; // the server fails: no banner, the no-network view
		MainActivity main = launch(MainActivity.class);
		// The failed load finishes asynchronously, so the test waits for the no-network view
		// before it checks the toast and confirms that the product list stays hidden.
		waitFor(() -> main.findViewById(R.id.contanierNoInternet).getVisibility() == View.VISIBLE);
		assertEquals("抱歉，访问网络异常，请检查网络连接!", toast());
		XListView list = (XListView) main.findViewById(R.id.xlistview);
		assertEquals(View.GONE, list.getVisibility());

		// Restores the server data before the retry button is pressed, so the retry load succeeds
		// and the list replaces the no-network view.
		ShopServer.reset();
		click(main, R.id.view_NoInternet_txt_goingSeting);
		waitForText(main, "Apple iPhone 15");
		assertEquals(View.GONE, main.findViewById(R.id.contanierNoInternet).getVisibility());
		// The reveals strip holds three products, and one whose reveal data failed shows the
		// failure notice in place of a countdown.
		assertEquals("[小米手环8 NFC版, 戴森 Supersonic 吹风机 HD15, 联想小新Pro14 笔记本电脑]",
				titles(main.findViewById(R.id.layout_newShop_list), R.id.home_newShop_item_title).toString());
		assertTrue(shownText(main.findViewById(R.id.layout_newShop_list)).contains("开奖数据获取失败"));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.home_gridView);
		// The first page of the grid holds ten products.
		assertEquals(10, grid.getCount());

		// Clicking the list footer loads the next page, which holds only the eleventh product, so
		// the footer then switches to its end-of-list text.
		click(footer(list));
		waitFor(() -> grid.getCount() == 11);
		assertEquals("美的 电饭煲 4L", title(grid, 10));
		assertTrue(shownText(footer(list)).contains("已经到底了"));

		// A pull-to-refresh reloads from the first page, so the grid drops back to ten rows with
		// the first product on top again.
		pull(list);
		waitFor(() -> grid.getCount() == 10);
		assertEquals("Apple iPhone 15 128GB 黑色", title(grid, 0));
	}

	@Test
	public void theBannerOpensAProductASearchOrAWebPageByItsType() {
		MainActivity main = home();
		ViewPager banner = banner(main);
		assertEquals(1, banner.getAdapter().getCount()); // the banner shows the first ad
		// Clicking the first banner page starts the product details screen with the ad's product
		// id as a string extra.
		click(banner.getChildAt(0));
		Intent shop = started(main);
		assertEquals("ShopDetailsActivity", screen(shop));
		assertEquals("102", shop.getStringExtra("SHOP_ID"));

		// Collections.rotate by -1 moves every slide one place forward and the old first slide to
		// the end, so a newly launched home screen shows the next ad type first.
		Collections.rotate(ShopServer.data().slides, -1); // the search ad first
		main = home();
		click(banner(main).getChildAt(0));
		SearchResultListActivity search = next(main);
		waitForText(search, "手机，共3件商品");

		// A second rotation puts the original third slide first, the one that opens a web page.
		Collections.rotate(ShopServer.data().slides, -1); // the web page first
		main = home();
		click(banner(main).getChildAt(0));
		InnerWebActivity web = next(main);
		assertEquals("http://www.shop.example/page/newuser", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void theSortTabsReloadTheProductsInTheirOrder() {
		MainActivity main = home();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.home_gridView);
		// The sort tabs sit in the header that is the grid's parent, and a second set sits in the
		// floating Nav_buy bar used further down.
		View header = (View) grid.getParent();
		click(header.findViewById(R.id.home_shop_tab2)); // 最新
		// Each wait checks the count together with the first titles, because the grid keeps the
		// previous order until the reload arrives.
		waitFor(() -> grid.getCount() == 10 && title(grid, 0).equals("美的 电饭煲 4L"));
		XListView list = (XListView) main.findViewById(R.id.xlistview);
		// Idling 100 ms lets the scroll that follows a tab change settle before the first visible
		// position is read.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertEquals(5, list.getFirstVisiblePosition()); // scrolled down to the products: banner and strips out of sight
		click(header.findViewById(R.id.home_shop_tab4)); // 总需↑
		waitFor(() -> grid.getCount() == 10 && title(grid, 0).equals("50元话费充值卡"));
		// Only the selected tab's divider is visible, so the divider of the earlier tab 2 has
		// turned invisible.
		assertEquals(View.VISIBLE, header.findViewById(R.id.tab_divider_4).getVisibility());
		assertEquals(View.INVISIBLE, header.findViewById(R.id.tab_divider_2).getVisibility());

		View sticky = main.mFragments[0].getView().findViewById(R.id.Nav_buy);
		click(sticky.findViewById(R.id.home_shop_tab5)); // 总需↓, from the bar that floats over the list
		waitFor(() -> grid.getCount() == 10 && title(grid, 0).startsWith("Apple iPhone 15") && title(grid, 1).startsWith("华为"));
		click(sticky.findViewById(R.id.home_shop_tab3)); // 进度
		waitFor(() -> grid.getCount() == 10 && title(grid, 0).equals("50元话费充值卡") && title(grid, 1).startsWith("小米手环8"));
		click(header.findViewById(R.id.home_shop_tab1)); // 人气
		waitFor(() -> grid.getCount() == 10 && title(grid, 0).startsWith("Apple iPhone 15"));
	}

	@Test
	public void aProductOpensFromTheGridOrTheRevealsStripWhoseAllGoesToTheNewestTab() {
		// Built through an ActivityController rather than launch() so that the intent started by
		// the all button can later be handed back to the same activity with newIntent.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		waitForText(main, "Apple iPhone 15");
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.home_gridView);
		// The ninth grid row, position 8, should open product 801.
		grid.performItemClick(grid.getChildAt(8), 8, 8);
		assertEquals("801", started(main).getStringExtra("SHOP_ID"));
		click(((ViewGroup) main.findViewById(R.id.layout_newShop_list)).getChildAt(1));
		assertEquals("501", started(main).getStringExtra("SHOP_ID"));

		// The all button's intent carries KEY_ACTION 1, and delivering it to the running activity
		// and idling the looper switches to the second fragment and selects the newest tab button.
		click(main, R.id.btn_newShop_all);
		Intent all = started(main);
		assertEquals(1, all.getIntExtra("KEY_ACTION", -1));
		controller.newIntent(all);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.mFragments[1] instanceof NewFragment && main.mFragments[1].isVisible());
		assertTrue(main.findViewById(R.id.Btn_tab_new).isSelected());
	}

	@Test
	public void theAddButtonsPutProductsInTheCartAndCountTheBadge() {
		MainActivity main = home();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.home_gridView);
		// Adding the same product twice keeps one cart entry and raises its num, so the badge
		// counts distinct entries and reads 1 after both clicks.
		click(grid.getChildAt(0).findViewById(R.id.home_shop_item_add));
		click(grid.getChildAt(0).findViewById(R.id.home_shop_item_add));
		assertEquals("1", text(main, R.id.main_list_num));
		click(grid.getChildAt(8).findViewById(R.id.home_shop_item_add)); // 京东E卡: limited periods, all shares
		click(grid.getChildAt(4).findViewById(R.id.home_shop_item_add)); // 话费: ten-coin zone
		assertEquals("3", text(main, R.id.main_list_num));
		// The stored CAR_LIST JSON shows the rules: product 102, added twice, has num 2 and state
		// 1; the limited product 801 is stored with num and state 100; the ten-coin product 602 is
		// stored with 10.
		assertEquals("[{\"id\":\"102\",\"num\":\"2\",\"state\":\"1\"},{\"id\":\"801\",\"num\":\"100\",\"state\":\"100\"},"
				+ "{\"id\":\"602\",\"num\":\"10\",\"state\":\"10\"}]", SharedPreferencesUtil.readCar(main, "CAR_LIST"));

		// The category list reads the same stored cart, so its badge starts at 3 and adding a
		// product that is not yet in the cart makes it 4.
		ClassifyListActivity cate = launch(classifyList("手机数码", "1", "1"));
		waitForText(cate, "华为 Mate 60 Pro");
		assertEquals("3", text(cate, R.id.Nav_car_num));
		XListView list = (XListView) cate.findViewById(R.id.xlistview);
		click(list.getChildAt(2).findViewById(R.id.classify_list_item_addlist)); // 华为
		assertEquals("4", text(cate, R.id.Nav_car_num));

		SearchResultListActivity search = launch(searchResults("iPhone"));
		waitForText(search, "iPhone，共1件商品");
		// Adding product 102 again from search raises its num to 3 but leaves the badge at 4,
		// because the entry already exists.
		click(((XListView) search.findViewById(R.id.xlistview)).getChildAt(1).findViewById(R.id.search_list_item_addlist));
		assertEquals("4", text(search, R.id.Nav_car_num));
		assertTrue(SharedPreferencesUtil.readCar(main, "CAR_LIST").startsWith("[{\"id\":\"102\",\"num\":\"3\""));
	}

	@Test
	public void theMessageCentreOpensTheServersPageOrSaysWhy() {
		MainActivity main = home();
		// While logged out, the message button only produces the expired-login toast and opens no
		// page.
		click(main, R.id.rightBtn);
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));

		login(1);
		click(main, R.id.rightBtn);
		InnerWebActivity web = next(main);
		assertEquals("消息中心", text(web, R.id.Nav_title));
		assertEquals("http://www.shop.example/page/tongzhi", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void theCategoryShortcutsOpenTheirScreensAfterLogin() {
		MainActivity main = home();
		// find returns the NoScrollGridView of shortcuts somewhere inside the home list.
		NoScrollGridView cates = find(main.findViewById(R.id.xlistview), NoScrollGridView.class);
		assertEquals("[全部分类, VIP专区, 新手红包, 招募徒弟]", titles(cates, R.id.TV_item_name).toString());
		// While logged out, only the first shortcut opens its own screen; the other three redirect
		// to login.
		String[] loggedOut = { "ClassifyActivity", "LoginActivity", "LoginActivity", "LoginActivity" };
		for (int i = 0; i < 4; i++) {
			cates.performItemClick(cates.getChildAt(i), i, i);
			assertEquals(loggedOut[i], screen(started(main)));
		}
		login(1);
		cates.performItemClick(cates.getChildAt(1), 1, 1);
		Intent vip = started(main);
		// After login, the VIP shortcut opens the category list with cate id 5 and type 3.
		assertEquals("5 VIP专区 3", vip.getStringExtra(ClassifyListActivity.CLASSIFY_CATE_ID) + " "
				+ vip.getStringExtra(ClassifyListActivity.CLASSIFY_TITLE) + " " + vip.getStringExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE));
		cates.performItemClick(cates.getChildAt(2), 2, 2);
		assertEquals("NewRedEnvelopeActivity", screen(started(main)));
		cates.performItemClick(cates.getChildAt(3), 3, 3);
		assertEquals("RecruitApprenticeActivity", screen(started(main)));
	}

	@Test
	public void theWinnersMarqueeOpensTheProductItShowsAlsoAfterARefresh() {
		MainActivity main = home();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.home_gridView);
		pull((XListView) main.findViewById(R.id.xlistview));
		waitFor(() -> grid.getCount() == 10); // reloaded, the notices too
		View marquee = main.findViewById(R.id.layout_scrolltextview_msg);
		// Each pass advances the clock one second, so the marquee may move on, then clicks it and
		// checks that the opened period's winner, period number and title build exactly the shown
		// text, which shows the click target follows the refreshed notices.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			String shown = ((TextView) ((ViewGroup) marquee).getChildAt(0)).getText().toString();
			click((View) marquee.getParent());
			Store.Period p = ShopServer.data().period(Long.parseLong(started(main).getStringExtra("SHOP_ID")));
			assertEquals("恭喜:" + ShopServer.data().user(p.winner).username + "[第" + p.qishu + "期]" + p.product.title, shown);
		}
	}

	@Test
	public void theNewProductsStripOpensAProductOrTheNewProductsList() {
		MainActivity main = home();
		View strip = main.findViewById(R.id.layout_newShop_recommend_list);
		// The new-products strip holds two items, and the second opens product 304.
		assertEquals("[华为 Mate 60 Pro 12GB+512GB, 小米手环8 NFC版]", titles(strip, R.id.home_newShop_item_title).toString());
		click(((ViewGroup) strip).getChildAt(1));
		assertEquals("304", started(main).getStringExtra("SHOP_ID"));
		click(main, R.id.btn_newShop_recommend_all);
		ClassifyListActivity list = next(main);
		// The list title carries the product count in parentheses.
		waitForText(list, "新品推荐(2)");
		assertTrue(shownText(list.findViewById(R.id.xlistview)).contains("华为 Mate 60 Pro"));
	}

	// ---- categories and search ----

	@Test
	public void allCategoriesListTheFirstKindFirstAndOpenACategoryOrTheSearch() {
		MainActivity main = home();
		// The left nav button on home opens the all-categories screen.
		click(main, R.id.Nav_left);
		ClassifyActivity classify = next(main);
		waitForText(classify, "VIP专区");
		AdapterView<?> grid = (AdapterView<?>) classify.findViewById(R.id.xlistview);
		// The first two cells use the first-kind title view and the third uses the ordinary one,
		// so first-kind categories come first.
		assertEquals("全部商品", ((TextView) grid.getChildAt(0).findViewById(R.id.classify_item_first_title)).getText());
		assertEquals("十元专区", ((TextView) grid.getChildAt(1).findViewById(R.id.classify_item_first_title)).getText());
		assertEquals("手机数码", ((TextView) grid.getChildAt(2).findViewById(R.id.classify_item_title)).getText());
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent phones = started(classify);
		// A category cell passes its title, cate id and type as three string extras.
		assertEquals("手机数码 1 1", phones.getStringExtra(ClassifyListActivity.CLASSIFY_TITLE) + " "
				+ phones.getStringExtra(ClassifyListActivity.CLASSIFY_CATE_ID) + " " + phones.getStringExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE));
		click(classify, R.id.layout_search);
		assertEquals("SearchActivity", screen(started(classify)));
	}

	@Test
	public void aCategoryListPagesAndOpensProductsAndTheCart() {
		// Starts the category list directly, with cate id 0 and type 1.
		ClassifyListActivity list = launch(classifyList("全部商品", "0", "1"));
		waitForText(list, "全部商品(11)");
		XListView xlist = (XListView) list.findViewById(R.id.xlistview);
		// The adapter count includes two rows besides the items, one of them the footer that
		// footer() returns, hence the minus 2.
		assertEquals(10, xlist.getAdapter().getCount() - 2);
		click(footer(xlist));
		waitFor(() -> xlist.getAdapter().getCount() - 2 == 11);
		assertTrue(shownText(footer(xlist)).contains("已经到底了"));
		// Position 1, not 0, is the first product row here, and it opens product 102.
		xlist.performItemClick(xlist.getChildAt(1), 1, 1);
		assertEquals("102", started(list).getStringExtra("SHOP_ID"));
		click(list, R.id.Nav_car);
		// The cart button starts its screen with KEY_ACTION 3.
		assertEquals(3, started(list).getIntExtra("KEY_ACTION", -1));
	}

	@Test
	public void theVipListAsksALoggedOutUserToLogIn() {
		ClassifyActivity classify = launch(ClassifyActivity.class);
		waitForText(classify, "VIP专区");
		AdapterView<?> grid = (AdapterView<?>) classify.findViewById(R.id.xlistview);
		// The seventh cell, position 6, is the VIP category.
		grid.performItemClick(grid.getChildAt(6), 6, 6);
		assertEquals("LoginActivity", screen(started(classify)));

		login(1);
		grid.performItemClick(grid.getChildAt(6), 6, 6);
		ClassifyListActivity vip = next(classify);
		waitForText(vip, "VIP专区(2)");
		assertTrue(shown(vip).contains("周大福 足金金条 10g"));

		ShopServer.data().sessions.clear(); // the session ran out
		ClassifyListActivity again = launch(classifyList("VIP专区", "5", "3"));
		assertEquals("LoginActivity", screen(started(again)));
		// With the session gone, the VIP list sends the user to login and clears MyApp.uid.
		assertNull(MyApp.uid);
	}

	@Test
	public void searchListsHotWordsAndSearchesATappedOrTypedWord() {
		SearchActivity search = launch(SearchActivity.class);
		waitForText(search, "茅台");
		AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.search_hot_list);
		// Six hot words are listed, and tapping the second starts the results screen with that
		// word in SEARCH_INFO.
		assertEquals(6, hot.getCount());
		hot.performItemClick(hot.getChildAt(1), 1, 1);
		assertEquals("手机", started(search).getStringExtra("SEARCH_INFO"));

		TextView box = (TextView) search.findViewById(R.id.search_info);
		// Searching with an empty box shows a prompt toast and starts nothing.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入您要搜索的内容", toast());
		assertNull(shadowOf(search).getNextStartedActivity());
		// The typed word has spaces on both sides, yet the results title shows it without them.
		type(search, R.id.search_info, " 笔记本 ");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchResultListActivity results = next(search);
		waitForText(results, "笔记本，共1件商品");
		assertTrue(shownText(results.findViewById(R.id.xlistview)).contains("联想小新Pro14 笔记本电脑"));
		// The delete button empties the search box.
		click(search, R.id.search_del);
		assertEquals("", box.getText().toString());
	}

	@Test
	public void searchResultsListTheMatchesOrSayNoneAndGuess() {
		SearchResultListActivity found = launch(searchResults("手机"));
		waitForText(found, "手机，共3件商品");
		XListView list = (XListView) found.findViewById(R.id.xlistview);
		assertEquals("[Apple iPhone 15 128GB 黑色, 小米手环8 NFC版, 华为 Mate 60 Pro 12GB+512GB]",
				titles(list, R.id.search_list_item_title).toString());
		// List position 3 opens product 201.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals("201", started(found).getStringExtra("SHOP_ID"));

		// With no match, the screen names the word and fills a strip of six guesses, and the
		// second guess opens product 402.
		SearchResultListActivity none = launch(searchResults("扫地机器人"));
		waitForText(none, "抱歉，没有关键字为 扫地机器人 的商品");
		waitForText(none, "猜你喜欢");
		View guess = none.findViewById(R.id.layout_guess_list);
		assertEquals(6, ((ViewGroup) guess).getChildCount());
		assertEquals("Apple iPhone 15 128GB 黑色", titles(guess, R.id.home_guessShop_item_title).get(0));
		click(((ViewGroup) guess).getChildAt(1));
		assertEquals("402", started(none).getStringExtra("SHOP_ID"));
	}

	@Test
	public void theEmptyCartGuessesWhatYouLike() {
		MainActivity main = home();
		// The cart tab, the fourth fragment, starts empty here, so it shows the six guesses.
		click(main, R.id.Btn_tab_list);
		waitForText(main, "猜你喜欢");
		ViewGroup guess = (ViewGroup) main.mFragments[3].getView().findViewById(R.id.layout_guess_list);
		assertEquals(6, guess.getChildCount());
		click(guess.getChildAt(0));
		assertEquals("102", started(main).getStringExtra("SHOP_ID"));
	}

	// ---- new-user red envelope ----

	@Test
	public void theTaskBoardOpensAtTheFirstUnfinishedTaskAndReadingAboutUsCompletesIt() {
		// User 6 has finished no task, so the pager opens at page 0, and that page's button opens
		// the about page and finishes the board.
		login(6);
		NewRedEnvelopeActivity board = launch(NewRedEnvelopeActivity.class);
		// Waits for the loading dialog to close before the pager is read.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		ViewPager pager = (ViewPager) board.findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());
		click(board, R.id.tv_button_goto);
		waitFor(() -> board.isFinishing());
		InnerWebActivity about = next(board);
		assertEquals("关于我们", text(about, R.id.Nav_title));
		assertEquals("http://www.shop.example/page/about", shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());

		// Opening the about page completed the first task, so a new board opens at page 1, the
		// sign-in task, whose button goes to the score screen.
		NewRedEnvelopeActivity again = launch(NewRedEnvelopeActivity.class);
		ViewPager pager2 = (ViewPager) again.findViewById(R.id.viewpager);
		waitFor(() -> pager2.getCurrentItem() == 1);
		assertEquals("到签到页面进行签到", text(again, R.id.tv_info));
		click(again, R.id.tv_button_goto);
		assertEquals("MyScoreActivity", screen(started(again)));
		assertTrue(again.isFinishing());
	}

	@Test
	public void theEnvelopeIsRefusedUntilTheFourTasksAreDoneAndSharingDoesTheThird() {
		login(1);
		NewRedEnvelopeActivity board = launch(NewRedEnvelopeActivity.class);
		ViewPager pager = (ViewPager) board.findViewById(R.id.viewpager);
		waitFor(() -> pager.getCurrentItem() == 2); // about us and sign-in done
		assertEquals("选择分享方式,进行分享", text(board, R.id.tv_info));
		// Jumping to the last page shows the claim button, and while tasks remain it only shows a
		// toast and starts nothing.
		pager.setCurrentItem(4);
		assertEquals("马上领取", text(board, R.id.tv_button_goto));
		click(board, R.id.tv_button_goto);
		assertEquals("请完成所有任务后再领取", toast());
		assertNull(shadowOf(board).getNextStartedActivity());
		// Page 3, the recharge task, leads to RechargeActivity.
		pager.setCurrentItem(3);
		click(board, R.id.tv_button_goto);
		assertEquals("RechargeActivity", screen(started(board)));

		NewRedEnvelopeActivity again = launch(NewRedEnvelopeActivity.class);
		waitFor(() -> ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem() == 2);
		// The share task opens a share screen, and choosing a share sets the user's tuiguang flag
		// on the server, which completes the third task.
		click(again, R.id.tv_button_goto);
		Activity share = next(again);
		waitForText(share, "我在一元夺宝发现了好东西");
		click(share, R.id.tv_choose_share);
		waitFor(() -> ShopServer.data().user(1).tuiguang);

		// With all four tasks done, the board opens at page 4 and the claim starts the red packet
		// screen with Alert_Dialog set to 1.
		NewRedEnvelopeActivity done = launch(NewRedEnvelopeActivity.class);
		waitFor(() -> ((ViewPager) done.findViewById(R.id.viewpager)).getCurrentItem() == 4);
		click(done, R.id.tv_button_goto);
		Intent claim = started(done);
		assertEquals("MyRedPacketActivity", screen(claim));
		assertEquals("1", claim.getStringExtra("Alert_Dialog"));
	}

	// ---- recruit apprentices ----

	@Test
	public void recruitShowsTheSummaryAndRulesArticlesAndInvites() {
		// Clears the last shown share so that the wait below sees only a share made by this test.
		OnekeyShare.lastShown = null;
		login(1);
		RecruitApprenticeActivity recruit = launch(RecruitApprenticeActivity.class);
		// The summary shows user 1's invitee count and the accumulated totals.
		waitForText(recruit, "2位");
		assertEquals("10", text(recruit, R.id.tv_leijishouyi));
		assertEquals("4", text(recruit, R.id.tv_leijifafang_hongbao));
		assertEquals("10", text(recruit, R.id.tv_leijiuaoqing_shouyi));
		waitForText(recruit, "100 积分");
		String rules = shownText(recruit.findViewById(R.id.tv_rule_share).getRootView());
		// The rules span several views, so the whole root is read, and the assert message prints
		// that text if the check fails.
		assertTrue(rules, rules.contains("5%\n") && rules.contains("10个") && rules.contains("2%\n") && rules.contains("5个"));
		waitForText(recruit, "招募收益如何计算");
		AdapterView<?> articles = (AdapterView<?>) recruit.findViewById(R.id.autolistview);
		// The first article opens a web page with its title and address passed as KEY_TITLE and
		// KEY_URL.
		articles.performItemClick(articles.getChildAt(0), 0, 0);
		Intent page = started(recruit);
		assertEquals("如何邀请好友成为徒弟 http://www.shop.example/page/recruit-how",
				page.getStringExtra("KEY_TITLE") + " " + page.getStringExtra("KEY_URL"));

		// the invite shares what home/share answered, once it came
		waitFor(() -> { click(recruit, R.id.tv_rule_share); return OnekeyShare.lastShown != null && OnekeyShare.lastShown.getTitle() != null; });
		// Because the click sits inside the wait, it is repeated until the share data has arrived
		// and a title is set.
		assertEquals("一元夺宝，好运等你来", OnekeyShare.lastShown.getTitle());
		// The invite address carries the logged-in user's id as tid.
		assertEquals("http://www.shop.example/page/invite?tid=1", OnekeyShare.lastShown.getUrl());

		ShopServer.data().sessions.clear();
		// Without a session, the recruit screen sends the user to login at once.
		RecruitApprenticeActivity expired = launch(RecruitApprenticeActivity.class);
		assertEquals("LoginActivity", screen(started(expired)));
	}

	@Test
	public void recruitRecordListsMyInviteesOrSaysThereAreNone() {
		login(1);
		RecruitApprenticeActivity recruit = launch(RecruitApprenticeActivity.class);
		click(recruit, R.id.ll_recruit_record);
		// The record tab switches the pager to page 1.
		assertEquals(1, ((ViewPager) recruit.findViewById(R.id.viewpager)).getCurrentItem());
		waitForText(recruit, "新人报到");
		View record = recruit.findViewById(R.id.no_invite).getRootView();
		// Invitees are listed with the latest join time first.
		assertEquals("[新人报到, 好运来]", titles(record, R.id.tv_name).toString());
		assertEquals("[2024-05-06 09:30:00, 2024-05-03 12:00:00]", titles(record, R.id.tv_time).toString());

		// User 4 has no invitees, so the empty notice is shown instead of a list.
		login(4);
		RecruitApprenticeActivity none = launch(RecruitApprenticeActivity.class);
		waitFor(() -> none.findViewById(R.id.no_invite).getVisibility() == View.VISIBLE);
		assertEquals("暂无邀请记录", text(none, R.id.no_invite));
	}

	@Test
	public void recruitRankingNumbersTheRecruiters() {
		login(3);
		RecruitApprenticeActivity recruit = launch(RecruitApprenticeActivity.class);
		click(recruit, R.id.ll_recruit_ranking);
		waitForText(recruit, "幸运星");
		View ranking = recruit.findViewById(R.id.listview);
		// Each ranking row shows its rank, the recruiter's name and the invite count, with the
		// higher count first.
		assertEquals("1\n夺宝达人\n2个\n2\n幸运星\n1个\n", shownText(ranking));
	}

	// ---- web page ----

	@Test
	public void theWebPageLoadsTheAddressWithASchemeAndReloads() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerWebActivity.class);
		// The address has no scheme, so the page adds http before loading it.
		intent.putExtra("KEY_URL", "www.shop.example/page/help");
		intent.putExtra("KEY_TITLE", "帮助中心");
		InnerWebActivity web = launch(intent);
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://www.shop.example/page/help", shadowOf(view).getLastLoadedUrl());
		// The page turns JavaScript on and bypasses the cache.
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertEquals(WebSettings.LOAD_NO_CACHE, view.getSettings().getCacheMode());
		click(web, R.id.Nav_refresh);
		assertEquals(1, shadowOf(view).getReloadInvocations());
		// Opens the loaded address through java.net.URL and checks that the page body contains the
		// help heading.
		try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>帮助中心</h3>"));
		}
		// The left nav button finishes the page.
		click(web, R.id.Nav_left);
		assertTrue(web.isFinishing());
	}

	// ---- helpers ----

	private static MainActivity home() {
		// Launches home and waits until the first product's title shows, which means the grid has
		// loaded.
		MainActivity main = launch(MainActivity.class);
		waitForText(main, "Apple iPhone 15");
		return main;
	}

	/**
	 * All three extras are strings, including the id and the type.
	 */
	private static Intent classifyList(String title, String cateId, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyListActivity.class);
		intent.putExtra(ClassifyListActivity.CLASSIFY_TITLE, title);
		intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_ID, cateId);
		intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE, type);
		return intent;
	}

	private static Intent searchResults(String word) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultListActivity.class);
		intent.putExtra(SearchResultListActivity.SEARCH_INFO, word);
		return intent;
	}

	/** the simple class name of the screen the intent opens */
	private static String screen(Intent intent) {
		// The greedy pattern removes everything up to the last dot, so cn.x.LoginActivity becomes
		// LoginActivity.
		return intent.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	private static ViewPager banner(MainActivity main) {
		// The banner's ViewPager sits inside the ImgRollView in the list header, and the wait
		// returns it only once an adapter has been set.
		ViewPager banner = (ViewPager) find(main.findViewById(R.id.xlistview), ImgRollView.class).findViewById(R.id.viewpager);
		waitFor(() -> banner.getAdapter() != null);
		return banner;
	}

	private static String title(AdapterView<?> grid, int i) {
		// getChildAt gives null for rows not laid out yet, so an empty string is returned instead
		// of a throw, which lets wait conditions run before the grid fills.
		View row = grid.getChildAt(i);
		return row == null ? "" : text(row, R.id.home_shop_item_title);
	}

	private static List<String> titles(View root, int id) {
		List<String> list = new ArrayList<String>();
		collect(root, id, list);
		return list;
	}

	/**
	 * Searches depth-first in child order and adds the text of every TextView with the id; a view
	 * with the id that is not a TextView is skipped, but its children are still searched.
	 */
	private static void collect(View view, int id, List<String> out) {
		if (view.getId() == id && view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, out);
			}
		}
	}

	private static View footer(XListView list) {
		// The last adapter position is the footer row, and getView with a null convertView returns
		// the view for it.
		ListAdapter a = list.getAdapter();
		return a.getView(a.getCount() - 1, null, list);
	}

	/** drags the list down from its top past the header: a pull-to-refresh */
	static void pull(XListView list) {
		// Starts from the top so that the header can be dragged.
		list.setSelection(0);
		long t = SystemClock.uptimeMillis();
		// DOWN at y 100, then MOVE to 150, 400 and 800, 10 ms apart; for example, the third event
		// comes at t+20 at y 400.
		int[] ys = { 100, 150, 400, 800 };
		for (int i = 0; i < ys.length; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		// UP at t+50 at the last y releases the drag, and idling runs the work it posts.
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 800, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
