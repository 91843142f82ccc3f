// Stand-in for Baidu push's PushManager: startWork only records the API key it was started with.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static String apiKey;

	/**
	 * Only stores the key; Baidu's starts the push service.
	 */
	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
	}

	public static String getApiKey() {
		return apiKey;
	}
}
