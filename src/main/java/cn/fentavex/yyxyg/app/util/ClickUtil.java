/*
 * Debounces clicks with one timestamp shared by all callers. A click within 800 ms of the last
 * accepted click is reported as fast and does not restart the interval.
 */
package cn.fentavex.yyxyg.app.util;

import android.os.SystemClock;

/**
 * 防止按钮连击
 */
public class ClickUtil {
	private static final long INTERVAL = 800;
	private static long lastClickTime;
	private static boolean clicked;

	/**
	 * 距上次点击不足 800 毫秒时返回 true
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		long delta = time - lastClickTime;
		// Because clicked is false before the first call, the first click is never fast. A
		// negative delta also counts as not fast.
		boolean fast = clicked && delta >= 0 && delta < INTERVAL;
		if (!fast) {
			lastClickTime = time;
			clicked = true;
		}
		return fast;
	}
}
