// Stand-in for ShareSDK's Platform: a sign-in platform (QQ, WeChat); authorize() at once hands the listener onComplete with this platform, whose getDb() holds the account.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
		this.db = new PlatformDb(name);
	}

	public Context getContext() {
		return context;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Completes at once with an empty result; ShareSDK signs in first.
	 */
	public void authorize() {
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
