/*
 * Simulates the push service's notification-click broadcast and checks which screen the app's
 * receiver starts, depending on the custom_content JSON. With a shopid, the receiver starts
 * MainActivity carrying it as SHOP_ID, and MainActivity in turn opens the details screen. Without
 * one, or with null content, the receiver starts the splash screen.
 */
package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.fentavex.yyxyg.app.activity.SplashActivity;
import cn.fentavex.yyxyg.app.activity.shop.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends ShopTestBase {

	@Test
	public void aClickedNotificationWithAProductOpensItThroughTheMainScreen() {
		Intent main = clickNotification("{\"shopid\":602}");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("602", main.getStringExtra("SHOP_ID"));
		// NEW_TASK must be set because the activity is started from a receiver rather than from an
		// activity.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		MainActivity shown = launch(main);
		Intent details = started(shown, ShopDetailsActivity.class);
		assertEquals("602", details.getStringExtra("SHOP_ID"));
	}

	@Test
	public void aClickedNotificationWithoutAProductOpensTheSplash() {
		for (String custom : new String[] { "{}", null }) {
			Intent splash = clickNotification(custom);
			assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
			// The flags must match exactly, so no other flag may be set.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, splash.getFlags());
		}
	}

	/** the broadcast Baidu push sends when its notification is tapped; returns the screen it started */
	private static Intent clickNotification(String customContent) {
		Application app = RuntimeEnvironment.getApplication();
		Intent click = new Intent("com.baidu.android.pushservice.action.notification.CLICK");
		// setPackage confines the broadcast to this app's receivers.
		click.setPackage(app.getPackageName());
		click.putExtra("title", "一元幸运购");
		click.putExtra("description", "您关注的商品开始新一期了");
		click.putExtra("custom_content", customContent);
		app.sendBroadcast(click);
		// Idling the main looper runs the receiver. getNextStartedActivity then returns the intent
		// it started, or null if it started nothing.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}
}
