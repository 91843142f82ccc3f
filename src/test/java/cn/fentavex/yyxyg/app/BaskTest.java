/*
 * Robolectric tests for the bask screens against the test shop server. They cover the feed and its
 * paging, likes, comments, the photo viewer, post details, a product's post list with cart and
 * home shortcuts, the add button, submitting a post with photos, and my posts with their review
 * state. Helpers find a screen's list, look up a row by its text, render every adapter item
 * including the footer, and tap rows, parts of rows and the footer. Server state is checked
 * through Store.Bask records.
 */
package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.activity.LoginActivity;
import cn.fentavex.yyxyg.app.activity.bask.BaskCommentActivity;
import cn.fentavex.yyxyg.app.activity.bask.BaskDetailsActivity;
import cn.fentavex.yyxyg.app.activity.bask.BaskListActivity;
import cn.fentavex.yyxyg.app.activity.shop.CountActivity;
import cn.fentavex.yyxyg.app.activity.shop.ShopDetailsActivity;
import cn.fentavex.yyxyg.app.activity.user.MyBaskListActivity;
import cn.fentavex.yyxyg.app.activity.user.SubmitBaskActivity;
import cn.fentavex.yyxyg.app.activity.user.UserCenterActivity;
import cn.fentavex.yyxyg.app.activity.user.WinningDetailActivity;
import cn.fentavex.yyxyg.app.activity.user.WinningRecordActivity;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.scrollimgiew.ScrollImgActivity;
import cn.fentavex.yyxyg.app.widget.xlistview.XListViewFooter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Store;

public class BaskTest extends ShopTestBase {

	/** The bask tab of the main screen, filled from the server. */
	private static MainActivity baskTab() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.Btn_tab_find);
		// Waits for 攒人品, the like label that each row shows, as a sign that the first page has
		// arrived.
		waitForText(main, "攒人品");
		return main;
	}

	/** The screen's list: the bask tab's own on the main screen. */
	private static ListView list(Activity a) {
		// On the main screen the list lives in the fragment at index 2. Other screens use
		// xlistview, or autoListview when that is absent.
		View root = a instanceof MainActivity ? ((MainActivity) a).mFragments[2].getView() : a.getWindow().getDecorView();
		View list = root.findViewById(R.id.xlistview);
		return (ListView) (list != null ? list : root.findViewById(R.id.autoListview));
	}

	/** The row of the list showing the text. */
	private static View row(Activity a, String text) {
		ListView list = list(a);
		// Only children that are currently laid out are searched. fail prints the list's whole
		// text when no row matches.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shownText(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		fail("no row with \"" + text + "\":\n" + shownText(list));
		return null;
	}

	/** Every row the list holds, laid out or not, as its adapter draws it. */
	private static String listed(Activity a) {
		ListView list = list(a);
		StringBuilder sb = new StringBuilder();
		// getView with a null convertView builds each item fresh, so rows scrolled out of view and
		// the footer item are included.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(shownText(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	private static void tapRow(Activity a, String text) {
		View row = row(a, text);
		ListView list = (ListView) row.getParent();
		// performItemClick needs the row's adapter position. Idling the main looper runs the work
		// the click posts.
		list.performItemClick(row, list.getPositionForView(row), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapIn(Activity a, String rowText, int id) {
		click(row(a, rowText).findViewById(id));
	}

	/** Taps the list's footer ("查看更多"). */
	private static void loadMore(Activity a) {
		ListView list = list(a);
		// The footer is the adapter's last item, and performClick runs the listener the list set
		// on it.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertTrue(footer instanceof XListViewFooter);
		assertTrue(shownText(footer).contains("查看更多"));
		footer.performClick();
	}

	private static Store.Bask post(long sdId) {
		return ShopServer.data().bask(sdId);
	}

	/**
	 * Eight extra posts by user 2, ids 101 to 108, get times at hours 11 to 18 of one day, because
	 * i % 10 stays a single digit for i up to 8. The feed lists them latest first, so 108 leads,
	 * and the first page stops before the older seed posts.
	 */
	@Test
	public void theFeedShowsApprovedPostsLatestFirstPageByPage() {
		Store s = ShopServer.data();
		for (int i = 1; i <= 8; i++) {
			Store.Bask k = new Store.Bask();
			k.sd_id = 100 + i;
			k.period = 302;
			k.uid = 2;
			k.title = "手环又到了" + i;
			k.content = "第" + i + "个";
			k.time = "2024-05-09 1" + i % 10 + ":00:00";
			s.baskposts.add(k);
		}
		MainActivity main = baskTab();
		String page1 = listed(main);
		// The (?s) flag lets the pattern span lines, which checks the order: post 8 before post 1,
		// then the seed posts.
		assertTrue(page1.matches("(?s).*手环又到了8.*手环又到了1.*第二次中手环了.*手环很好用.*"));
		assertTrue(page1.contains("手环很好用\n第(1期)小米手环8 NFC版"));
		assertFalse(page1.contains("电视到了"));
		assertFalse(page1.contains("话费已到账"));

		loadMore(main);
		waitFor(() -> listed(main).contains("电视到了，画面超清晰"));
		assertTrue(listed(main).contains("一元中了iPhone 15"));
		// After the last page the footer shows 已经到底了 in place of 查看更多.
		assertTrue(listed(main).contains("已经到底了"));

		tapRow(main, "手环又到了8");
		Intent details = started(main, BaskDetailsActivity.class);
		// sd_id 108 is the eighth post added, which is the first row.
		assertEquals("108", details.getStringExtra("BASK_ID"));
		assertEquals(s.user(2).img, details.getStringExtra("BASK_USER_IMG"));
	}

	/**
	 * Logged out, a like opens the login and stores nothing. Logged in, a like counts once per
	 * user, both in the feed and on the details, and a repeat gives 您已经点过赞.
	 */
	@Test
	public void aLikeCountsOnceAndNeedsALogin() {
		MainActivity loggedOut = baskTab();
		tapIn(loggedOut, "第二次中手环了", R.id.layout_praise);
		started(loggedOut, LoginActivity.class);
		assertTrue(post(4).likes.isEmpty());

		login(1);
		MainActivity main = baskTab();
		tapIn(main, "第二次中手环了", R.id.layout_praise);
		waitFor(() -> shownText(row(main, "第二次中手环了")).contains("攒人品(1)"));
		assertEquals(List.of(1L), post(4).likes);
		tapIn(main, "电视到了", R.id.layout_praise);
		waitFor(() -> "您已经点过赞".equals(toast()));
		assertTrue(shownText(row(main, "电视到了")).contains("攒人品(2)"));

		tapRow(main, "一元中了iPhone 15");
		BaskDetailsActivity details = launch(started(main, BaskDetailsActivity.class));
		waitForText(details, "第一次参与就中了iPhone 15");
		click(details, R.id.layout_praise);
		TextView count = (TextView) details.findViewById(R.id.tv_pariseNum);
		waitFor(() -> count.getText().toString().equals("2"));
		// User 1's like is appended after user 2's existing like.
		assertEquals(List.of(2L, 1L), post(2).likes);
		// Resetting makes waitFor wait for the toast from this tap, not the earlier identical one.
		ShadowToast.reset();
		click(details, R.id.layout_praise);
		waitFor(() -> "您已经点过赞".equals(toast()));
		assertEquals(2, post(2).likes.size());

		// Logging out this way makes the details' like button open the login.
		loginAs(null, null);
		click(details, R.id.layout_praise);
		started(details, LoginActivity.class);
	}

	/**
	 * A like tapped just before the tab reloads must still be stored on the server, and the post
	 * must be listed again after the reload.
	 */
	@Test
	public void aLikeOnTheFeedSurvivesAReturnToTheTab() {
		login(1);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main, R.id.Btn_tab_find);
		waitForText(main, "第二次中手环了");
		synchronized (ShopServer.class) { // the like is answered after the feed was cleared for the reload
			tapIn(main, "第二次中手环了", R.id.layout_praise);
			controller.pause().resume();
		}
		waitFor(() -> listed(main).contains("第二次中手环了"));
		assertEquals(List.of(1L), post(4).likes);
	}

	/**
	 * Six newer comments by user 4 fill the first page newest first, which pushes 恭喜楼主 to the
	 * second page. Tapping a commenter's row opens that user's centre, here user 3.
	 */
	@Test
	public void commentsPageOnAndOpenTheCommentersCentre() {
		for (int i = 0; i < 6; i++) {
			Store.Comment c = new Store.Comment();
			c.uid = 4;
			c.content = "再来一条" + i;
			c.time = "2024-05-07 0" + i + ":00:00";
			post(3).comments.add(c);
		}
		MainActivity main = baskTab();
		tapIn(main, "手环很好用", R.id.layout_comment);
		BaskCommentActivity comments = launch(started(main, BaskCommentActivity.class));
		waitForText(comments, "再来一条5");
		String page1 = listed(comments);
		assertTrue(page1.matches("(?s).*再来一条5.*再来一条0.*下次带带我.*"));
		assertFalse(page1.contains("恭喜楼主"));

		loadMore(comments);
		waitForText(comments, "恭喜楼主");
		tapRow(comments, "手环颜色真好看");
		assertEquals("3", started(comments, UserCenterActivity.class).getStringExtra("USER_ID"));
	}

	/**
	 * Logged out, sending a comment opens the login. A one-character comment is refused in the
	 * app, with no loading dialog and nothing stored. A valid comment clears the box, is listed
	 * first and is stored third with uid 5.
	 */
	@Test
	public void aCommentNeedsALoginAndTwoCharacters() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaskCommentActivity.class);
		intent.putExtra("SD_ID", "4");
		BaskCommentActivity loggedOut = launch(intent);
		waitForText(loggedOut, "连中两次！");
		type(loggedOut, R.id.comment_content, "恭喜恭喜");
		click(loggedOut, R.id.comment_send);
		started(loggedOut, LoginActivity.class);

		login(5);
		BaskCommentActivity comments = launch(intent);
		waitForText(comments, "连中两次！");
		type(comments, R.id.comment_content, "好");
		click(comments, R.id.comment_send);
		assertEquals("评论不能少于2个字", toast());
		assertFalse(dialogText().contains("loading..."));
		assertEquals(2, post(4).comments.size());

		type(comments, R.id.comment_content, "恭喜恭喜，沾沾喜气");
		click(comments, R.id.comment_send);
		waitFor(() -> "评论成功".equals(toast()));
		assertEquals("", text(comments, R.id.comment_content));
		waitForText(comments, "恭喜恭喜，沾沾喜气");
		assertTrue(listed(comments).matches("(?s).*恭喜恭喜，沾沾喜气.*连中两次！.*厉害了.*"));
		assertEquals(3, post(4).comments.size());
		assertEquals(5, post(4).comments.get(2).uid);
	}

	/**
	 * The photo viewer opens at the first of the post's three photos.
	 */
	@Test
	public void aPostsPhotosOpenFullScreen() {
		MainActivity main = baskTab();
		tapIn(main, "手环很好用", R.id.layout_img);
		ScrollImgActivity photos = launch(started(main, ScrollImgActivity.class));
		assertEquals("1/3", text(photos, R.id.tv_count));
	}

	/**
	 * The button on a post of a withdrawn product toasts and opens nothing; on a product still on
	 * sale it opens product 304.
	 */
	@Test
	public void iWantItTooOpensTheProductOnSaleOrSaysItIsWithdrawn() {
		MainActivity main = baskTab();
		tapIn(main, "电视到了", R.id.layout_try);
		assertEquals("此商品已下架", toast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		tapIn(main, "手环很好用", R.id.layout_try);
		assertEquals("304", started(main, ShopDetailsActivity.class).getStringExtra("SHOP_ID"));
	}

	/**
	 * The details show the post, its counts and its first comments, and each link carries the
	 * right id. Post 4, which has only two comments, hides the all-comments link.
	 */
	@Test
	public void detailsShowThePostItsCommentsAndLinks() {
		// the feed and the details show the post's time in the shop's time zone, whatever the device's
		TimeZone device = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
		String feedTime;
		BaskDetailsActivity details;
		try {
			MainActivity main = baskTab();
			feedTime = text(row(main, "手环很好用"), R.id.bask_list_item_time);
			tapRow(main, "手环很好用");
			details = launch(started(main, BaskDetailsActivity.class));
			waitForText(details, "NFC刷公交很方便");
			// In a time written like the seeded ones, year-month-day then hour:minute:second,
			// characters 5 to 15 are the month, day, hour and minute that the feed shows.
			assertEquals(text(details, R.id.bask_details_time).substring(5, 16), feedTime);
		} finally {
			// The device zone is restored in finally, so a failed check cannot leave later tests
			// in the other zone.
			TimeZone.setDefault(device);
		}
		String shown = shown(details);
		assertTrue(shown, shown.contains("夺宝达人"));
		assertTrue(shown.contains("(第1期)小米手环8 NFC版"));
		assertTrue(shown.contains("本期参与：\n100\n人次"));
		assertTrue(shown.contains("中奖号码：" + ShopServer.data().period(301).winCode));
		assertTrue(shown.contains("攒人品\n3\n评论\n6"));
		assertTrue(shown.contains("下次带带我"));
		assertFalse(shown.contains("恭喜楼主"));
		assertEquals(3, ((android.view.ViewGroup) details.findViewById(R.id.layout_img_list)).getChildCount());
		assertEquals(View.GONE, details.findViewById(R.id.Nav_share).getVisibility());

		click(details, R.id.tv_AllComment);
		assertEquals("3", started(details, BaskCommentActivity.class).getStringExtra("SD_ID"));
		click(details, R.id.bask_details_info_count);
		assertEquals("301", started(details, CountActivity.class).getStringExtra("SHOP_ID"));
		click(details, R.id.layout_prizer);
		assertEquals("1", started(details, UserCenterActivity.class).getStringExtra("USER_ID"));
		click(details, R.id.layout_prizePerson);
		Intent product = started(details, ShopDetailsActivity.class);
		assertEquals("301", product.getStringExtra("SHOP_ID"));
		assertEquals("1", product.getStringExtra("PRIZE_ID"));
		tapRow(details, "新人来学习一下");
		assertEquals("6", started(details, UserCenterActivity.class).getStringExtra("USER_ID"));

		Intent fewComments = new Intent(RuntimeEnvironment.getApplication(), BaskDetailsActivity.class);
		fewComments.putExtra("BASK_ID", "4");
		BaskDetailsActivity other = launch(fewComments);
		waitForText(other, "连中两次！");
		assertEquals(View.GONE, other.findViewById(R.id.tv_AllComment).getVisibility());
	}

	/**
	 * An unknown id 999 gets 晒单不存在, after which the info, prizer and product links start nothing.
	 */
	@Test
	public void aPostThatFailsToLoadIgnoresTheTapsOnItsLinks() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaskDetailsActivity.class);
		intent.putExtra("BASK_ID", "999");
		BaskDetailsActivity details = launch(intent);
		waitFor(() -> "晒单不存在".equals(toast()));
		click(details, R.id.bask_details_info_count);
		click(details, R.id.layout_prizer);
		click(details, R.id.layout_prizePerson);
		assertEquals(null, shadowOf(details).getNextStartedActivity());
	}

	/**
	 * Two races against a reload of a product's post list: a like answered before the reload, and
	 * one answered after the list was cleared. Both must be kept on the server and shown once the
	 * list is reloaded.
	 */
	@Test
	public void aLikeOnAProductsPostsSurvivesAReturnToTheList() {
		login(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaskListActivity.class);
		intent.putExtra("SHOP_SID", "3");
		ActivityController<BaskListActivity> controller = Robolectric.buildActivity(BaskListActivity.class, intent).setup();
		BaskListActivity posts = controller.get();
		waitForText(posts, "第二次中手环了");
		tapIn(posts, "第二次中手环了", R.id.layout_praise);
		waitFor(() -> shownText(row(posts, "第二次中手环了")).contains("攒人品(1)"));
		synchronized (ShopServer.class) { // the server answers the reload only after the like's second
			controller.pause().resume();
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		}
		waitFor(() -> listed(posts).contains("攒人品(1)"));
		assertEquals(List.of(1L), post(4).likes);

		waitForText(posts, "手环很好用");
		synchronized (ShopServer.class) { // the like is answered after the list was cleared for the reload
			tapIn(posts, "手环很好用", R.id.layout_praise);
			controller.pause().resume();
		}
		waitFor(() -> listed(posts).contains("攒人品(4)"));
		assertTrue(post(3).likes.contains(1L));
	}

	/**
	 * A cart entry written beforehand shows as 1 on the cart shortcut. Product 304's list shows
	 * only its own posts, and the cart and home shortcuts open the main screen with KEY_ACTION 3
	 * and 0.
	 */
	@Test
	public void aProductsPostsWithTheCartAndHomeShortcuts() {
		SharedPreferencesUtil.writeCar(RuntimeEnvironment.getApplication(), "102", "1", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class);
		intent.putExtra("SHOP_ID", "304");
		ShopDetailsActivity product = launch(intent);
		waitForText(product, "小米手环8 NFC版");
		click(product.findViewById(R.id.layout_bask));
		BaskListActivity posts = launch(started(product, BaskListActivity.class));
		waitForText(posts, "手环很好用");
		String shown = listed(posts);
		assertTrue(shown.contains("第二次中手环了"));
		assertFalse(shown.contains("一元中了iPhone 15"));
		assertEquals("晒单分享", text(posts, R.id.Nav_title));
		assertTrue(posts.findViewById(R.id.layout_bask_list_home).isShown());
		assertTrue(posts.findViewById(R.id.layout_bask_list_car).isShown());
		assertTrue(shownText(posts.findViewById(R.id.layout_bask_list_car)).equals("购物车\n1\n"));

		click(posts, R.id.layout_bask_list_car);
		assertEquals(3, started(posts, MainActivity.class).getIntExtra("KEY_ACTION", -1));
		click(posts, R.id.layout_bask_list_home);
		assertEquals(0, started(posts, MainActivity.class).getIntExtra("KEY_ACTION", -1));
	}

	/**
	 * The add button on the feed and on a product's list opens the login when logged out, and the
	 * win records when logged in.
	 */
	@Test
	public void theAddButtonGoesToMyWinsOrToTheLogin() {
		MainActivity loggedOut = baskTab();
		click(loggedOut, R.id.Nav_home);
		started(loggedOut, LoginActivity.class);

		login(1);
		MainActivity main = baskTab();
		click(main, R.id.Nav_home);
		started(main, WinningRecordActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaskListActivity.class);
		intent.putExtra("SHOP_SID", "3");
		BaskListActivity posts = launch(intent);
		click(posts, R.id.Nav_home);
		started(posts, WinningRecordActivity.class);
	}

	/**
	 * Opens the album from the photo dialog and answers with a 1200 by 900 PNG saved under the
	 * given name in the cache folder.
	 */
	private static void pickPhoto(SubmitBaskActivity submit, String name) throws Exception {
		click(submit, R.id.Btn_camera);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", file);
		shadowOf(submit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * Setting win 701's status to "4" lets its detail offer 去晒单. The post needs a title; once
	 * sent, it is stored for period 701 by user 1 with status "0" and two uploaded photo URLs, and
	 * the win gets an sdwc_time.
	 */
	@Test
	public void aWinnerPostsABaskWithPhotosFromTheWinDetails() throws Exception {
		login(1);
		Store.Win win = ShopServer.data().win(701);
		win.status = "4";
		WinningRecordActivity records = launch(WinningRecordActivity.class);
		waitForText(records, "腾讯Q币100个");
		tapRow(records, "腾讯Q币100个");
		WinningDetailActivity detail = launch(started(records, WinningDetailActivity.class));
		waitForText(detail, "去晒单");
		click(detail, R.id.win_det_gotoTask_btn);
		SubmitBaskActivity submit = launch(started(detail, SubmitBaskActivity.class));
		GridView photos = (GridView) submit.findViewById(R.id.gridview);

		pickPhoto(submit, "q1.png");
		waitFor(() -> photos.getAdapter().getCount() == 1);
		pickPhoto(submit, "q2.png");
		waitFor(() -> photos.getAdapter().getCount() == 2);
		type(submit, R.id.et_content, "充值很快，已经到账");
		click(submit, R.id.btn_submit);
		assertEquals("抱歉，请输入标题", toast());

		type(submit, R.id.et_title, "Q币到账了");
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		click(submit, R.id.btn_submit);
		waitFor(() -> submit.isFinishing());
		started(submit, WinningRecordActivity.class);
		// The new post is the last one in the store's list.
		Store.Bask k = ShopServer.data().baskposts.get(ShopServer.data().baskposts.size() - 1);
		assertEquals(701, k.period);
		assertEquals(1, k.uid);
		assertEquals("Q币到账了", k.title);
		assertEquals("0", k.status);
		assertEquals(2, k.photos.size());
		assertTrue(k.photos.get(0).startsWith("http://www.shop-images.example/?/uploads/"));
		assertFalse(win.sdwc_time.isEmpty());
	}

	/** The bask form for user 1's win of period 701. */
	private static SubmitBaskActivity submitForWin701() {
		login(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitBaskActivity.class);
		// SHOP_ID carries period 701 and ID carries the win record's id.
		intent.putExtra("SHOP_ID", "701");
		intent.putExtra("ID", String.valueOf(ShopServer.data().win(701).id));
		return launch(intent);
	}

	/**
	 * Six photos fill the grid, and a seventh tap on the camera button is refused with a toast
	 * before any dialog opens.
	 */
	@Test
	public void atMostSixPhotos() throws Exception {
		SubmitBaskActivity submit = submitForWin701();
		GridView photos = (GridView) submit.findViewById(R.id.gridview);
		for (int i = 1; i <= 6; i++) {
			pickPhoto(submit, "p" + i + ".png");
			final int n = i;
			waitFor(() -> photos.getAdapter().getCount() == n);
		}
		click(submit, R.id.Btn_camera);
		assertEquals("最多只能上传6张图片", toast());
	}

	/**
	 * A camera photo followed by an album pick that was cancelled: only the camera photo is
	 * uploaded when the post is sent.
	 */
	@Test
	public void anAlbumLeftWithoutAPickUploadsNoEarlierPhoto() throws Exception {
		SubmitBaskActivity submit = submitForWin701();
		GridView photos = (GridView) submit.findViewById(R.id.gridview);
		click(submit, R.id.Btn_camera);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(submit).getNextStartedActivityForResult();
		File file = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", file);
		// The camera answers with no data intent; the photo is the file written to EXTRA_OUTPUT.
		shadowOf(submit).receiveResult(shot.intent, Activity.RESULT_OK, null);
		waitFor(() -> photos.getAdapter().getCount() == 1);

		click(submit, R.id.Btn_camera);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		type(submit, R.id.et_title, "Q币到账了");
		type(submit, R.id.et_content, "充值很快，已经到账");
		click(submit, R.id.btn_submit);
		// the app's requests go one at a time: once the post is in, any upload sent before it is too
		waitFor(submit::isFinishing);
		assertEquals(1, ShopServer.data().uploads.size());
	}

	/**
	 * My posts show 审核中 for one under review and 审核通过 for an approved one, and 电视到了 is not listed.
	 * After the server's sessions are cleared, the screen closes, opens the login and leaves uid
	 * null.
	 */
	@Test
	public void myPostsShowTheirReviewState() {
		login(1);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.Btn_tab_my);
		waitForText(main, "我的晒单");
		click(main, R.id.user_tab_list);
		MyBaskListActivity mine = launch(started(main, MyBaskListActivity.class));
		waitForText(mine, "话费已到账");
		assertTrue(shownText(row(mine, "话费已到账")).contains("审核中"));
		assertTrue(shownText(row(mine, "手环很好用")).contains("审核通过"));
		assertFalse(listed(mine).contains("电视到了"));
		tapRow(mine, "手环很好用");
		assertEquals("3", started(mine, BaskDetailsActivity.class).getStringExtra("BASK_ID"));

		ShopServer.data().sessions.clear();
		MyBaskListActivity expired = launch(MyBaskListActivity.class);
		waitFor(() -> expired.isFinishing());
		started(expired, LoginActivity.class);
		assertEquals(null, MyApp.uid);
	}
}
