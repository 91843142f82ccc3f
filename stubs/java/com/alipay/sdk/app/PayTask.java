// Stand-in for Alipay's PayTask (billing): pay() answers unpaid, resultStatus={6001} (user cancelled).
// Only a test may set another answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String answer = UNPAID;

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores the order and returns answer; Alipay's pays.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return answer;
	}

	public static void setAnswer(String result) {
		answer = result;
	}
}
