package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.util.ClickUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Runs the app's screens under Robolectric against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

	@BeforeClass
	public static void startServer() {
		ShopServer.start();
	}

	/** the executor given to the app's HTTP client, once per sandbox */
	private static ThreadPoolExecutor oneAtATime;

	@Before
	public void resetServer() throws Exception {
		ShopServer.reset();
		if (oneAtATime == null) {
			// the app's HTTP client (android-async-http 1.4.4 on httpclient 4.0) shares one HttpContext between its
			// requests: a request running beside another may read the other's released connection from it and fail
			// ("Adapter is detached", "No wrapped connection"), so the tests send the app's requests one at a time
			AsyncHttpClientUtil.getInstance(RuntimeEnvironment.getApplication());
			Field client = AsyncHttpClientUtil.class.getDeclaredField("client");
			client.setAccessible(true);
			oneAtATime = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			((AsyncHttpClient) client.get(null)).setThreadPool(oneAtATime);
		}
		// each test starts the app afresh, but its clock too: the double-tap guard forgets the last test's tap
		Field clicked = ClickUtil.class.getDeclaredField("clicked");
		clicked.setAccessible(true);
		clicked.setBoolean(null, false);
	}

	/** A request still running when a test ends would answer into the next one (an old session's 302 logs it out). */
	@After
	public void waitForRequests() {
		waitFor(() -> oneAtATime.getActiveCount() == 0 && oneAtATime.getQueue().isEmpty());
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not met in time");
	}

	/** Waits until the screen shows the text. */
	public static void waitForText(final Activity activity, final String text) {
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return shown(activity).contains(text);
				}
			});
		} catch (AssertionError e) {
			fail("no \"" + text + "\" on the screen:\n" + shown(activity));
		}
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next screen the activity started, waiting for it if none has started yet. */
	public static Intent started(Activity from) {
		if (shadowOf(from).peekNextStartedActivity() == null) {
			try {
				waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
			} catch (AssertionError e) {
				fail("no screen started from " + from.getClass().getSimpleName());
			}
		}
		return shadowOf(from).getNextStartedActivity();
	}

	/** The next screen the activity started, checked to be cls. */
	public static Intent started(Activity from, Class<?> cls) {
		Intent intent = started(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the next screen the activity started, as Android would. */
	public static <T extends Activity> T next(Activity from) {
		return launch(started(from));
	}

	/** Logs the user in as LoginActivity does: the session kept in MyApp and in the prefs. */
	public static void loginAs(String uid, String code) {
		MyApp.uid = uid;
		MyApp.code = code;
		SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "UID", uid);
		SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CODE", code);
	}

	/** Logs in as the server's user uid; returns the session code. */
	public static String login(long uid) {
		String code = ShopServer.data().login(ShopServer.data().user(uid));
		loginAs(String.valueOf(uid), code);
		return code;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			fail("no view " + activity.getResources().getResourceEntryName(id));
		}
		click(view);
	}

	/** Clicks the view and runs what the click posted on the main looper. */
	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps "确定" on the confirmation dialog shown last. */
	public static void confirm() {
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_true));
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The text shown on the activity's screen, one TextView per line. */
	public static String shown(Activity activity) {
		return shownText(activity.getWindow().getDecorView());
	}

	/** The text of the dialog shown last, or "" when none is showing. */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? shownText(d.getWindow().getDecorView()) : "";
	}

	/** The first view of the class under root, root included, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root)) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of every visible TextView under the view, one per line. */
	public static String shownText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				sb.append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
