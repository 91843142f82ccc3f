/*
 * Checks the app's start: the first and second launch paths out of the splash screen, the update
 * dialog driven by the server's version settings, and switching MainActivity's tabs, also after
 * the screen is recreated. Each test sets server values before launching the screen that reads
 * them, because the check runs when MainActivity starts.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.fentavex.yyxyg.app.activity.SlideActivity;
import cn.fentavex.yyxyg.app.activity.SplashActivity;
import cn.fentavex.yyxyg.app.fragment.BaskFragment;
import cn.fentavex.yyxyg.app.fragment.ListFragment;
import cn.fentavex.yyxyg.app.fragment.NewFragment;
import cn.fentavex.yyxyg.app.fragment.UserFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

public class StartTest extends ShopTestBase {

	@Test
	public void firstRunShowsTheGuideThenTheHomeWithTheSeedProducts() {
		SplashActivity splash = launch(SplashActivity.class);
		// Three seconds of looper time let the splash screen's delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		SlideActivity slide = next(splash);
		ViewPager pager = (ViewPager) slide.findViewById(R.id.viewpager);
		// The guide has three pages; paging to the last one before clicking its view leads to the
		// main screen.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		pager.getChildAt(pager.getChildCount() - 1).performClick();

		MainActivity main = next(slide);
		waitForText(main, "Apple iPhone 15 128GB 黑色");
		// Two more seconds pass before the "恭喜:" notice is expected on the home page.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		waitForText(main, "恭喜:");
		String shown = shown(main);
		assertTrue(shown.contains("全部分类"));
		assertTrue(shown.contains("新品抢先购"));
		assertTrue(shown.contains("京东E卡100元"));
	}

	@Test
	public void aSecondLaunchGoesStraightToTheMainScreen() {
		SplashActivity first = launch(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		// The first launch goes to the guide, and the second one, run in the same test, skips it
		// and finishes the splash screen.
		started(first, SlideActivity.class);

		SplashActivity second = launch(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		started(second, MainActivity.class);
		assertTrue(second.isFinishing());
	}

	@Test
	public void theVersionCheckAsksForAnUpdateOnlyWhenTheAppIsOlderThanTheLatest() {
		// With the server's default version the app is up to date, so no alert dialog is shown.
		MainActivity upToDate = launch(MainActivity.class);
		waitForText(upToDate, "Apple iPhone 15");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Version "1.0.1" is newer than the app but renew is unchanged, so the dialog offers a
		// negative button.
		ShopServer.data().settings.version.put("version", "1.0.1");
		launch(MainActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检查到新版本!", shadowOf(optional).getMessage().toString());
		assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		optional.dismiss();

		// Without this reset, the next wait would return at once with the dialog already dismissed
		// above.
		ShadowAlertDialog.reset();
		// renew "3" on top of version "1.0.1" makes the update forced: no negative button and no
		// cancelling.
		ShopServer.data().settings.version.put("renew", "3");
		MainActivity forced = launch(MainActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent browser = started(forced);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.shop.example/page/download", browser.getDataString());
	}

	@Test
	public void eachTabOpensItsPage() {
		MainActivity main = launch(MainActivity.class);
		waitForText(main, "Apple iPhone 15");
		// Home comes last so the loop ends back on the first fragment; the four page classes match
		// the first four tabs.
		int[] tabs = { R.id.Btn_tab_new, R.id.Btn_tab_find, R.id.Btn_tab_list, R.id.Btn_tab_my, R.id.Btn_tab_home };
		Class<?>[] pages = { NewFragment.class, BaskFragment.class, ListFragment.class, UserFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(main.findViewById(tabs[i]).isSelected());
			if (i < pages.length) {
				// mFragments[0] is the home page, so tab i's page is at i + 1.
				assertTrue(pages[i].isInstance(main.mFragments[i + 1]));
				assertTrue(main.mFragments[i + 1].isVisible());
			}
		}
		waitForText(main, "最新揭晓");
		assertTrue(main.mFragments[0].isVisible());
	}

	@Test
	public void theTabsStillSwitchAfterTheScreenIsRecreated() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		waitForText(c.get(), "Apple iPhone 15");
		// Recreating before switching checks that the tabs act on the new screen's fragments.
		c.recreate();
		click(c.get(), R.id.Btn_tab_list);
		assertTrue(c.get().mFragments[3].isVisible());
		View guess = c.get().mFragments[3].getView().findViewById(R.id.layout_guess_list);
		// Waiting for the six guess rows lets that page's request finish before the next recreate.
		waitFor(() -> ((ViewGroup) guess).getChildCount() == 6);
		c.recreate();
		MainActivity main = c.get();
		// The selected tab survives the recreate.
		assertTrue(main.findViewById(R.id.Btn_tab_list).isSelected());
		click(main, R.id.Btn_tab_home);
		assertTrue(main.mFragments[0].isVisible());
		assertFalse(main.mFragments[3].isVisible());
	}
}
