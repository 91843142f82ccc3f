/*
 * Walks the app's start as a user would: the splash screen, each page of the guide, then the main
 * screen once the home products arrive. It prints the visible text of each screen and saves an
 * image of the main screen, and it asserts nothing beyond what waitForText requires.
 */
package cn.fentavex.yyxyg.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.fentavex.yyxyg.app.activity.SlideActivity;
import cn.fentavex.yyxyg.app.activity.SplashActivity;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the splash, the guide on a first run, then the main screen
 * filled from the stand-in shop server. Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTestBase {

	@Test
	public void start() throws Exception {
		SplashActivity splash = launch(SplashActivity.class);
		show(splash);
		// Three seconds of looper time let the splash screen's delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

		SlideActivity slide = next(splash);
		show(slide);
		ViewPager pager = (ViewPager) slide.findViewById(R.id.viewpager);
		for (int i = 1; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The pager's last child is taken to be the last guide page, whose click leads on to the
		// main screen.
		pager.getChildAt(pager.getChildCount() - 1).performClick();

		MainActivity main = next(slide);
		waitForText(main, "Apple iPhone 15");
		// One more second of looper time lets posted work settle before the image is taken.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		show(main);
		picture(main, "target/start.png");
	}

	private static void show(Activity activity) {
		System.out.println("===== " + activity.getClass().getSimpleName() + " =====");
		System.out.print(shown(activity));
	}

	private static void picture(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's size; NATIVE graphics mode is what makes draw() fill
		// in real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory the test runs in.
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture of the screen: " + file);
	}
}
