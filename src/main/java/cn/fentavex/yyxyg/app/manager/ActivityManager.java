/*
 * Keeps one process-wide list of activities in the order they were added. Callers can look up the
 * most recently added activity of an exact class, or remove every entry of that class.
 */
package cn.fentavex.yyxyg.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开界面的登记表
 */
public class ActivityManager {
	private static ActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public Activity getActivity(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			// The test is for the exact class, so subclasses of cls never match. Scanning from the
			// end returns the newest matching entry.
			if (activities.get(i).getClass() == cls) {
				return activities.get(i);
			}
		}
		return null;
	}

	public void deleteActivity(Class<?> cls) {
		// Walking backwards keeps the indices still to be visited valid as entries are removed, so
		// every match is deleted.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass() == cls) {
				activities.remove(i);
			}
		}
	}
}
