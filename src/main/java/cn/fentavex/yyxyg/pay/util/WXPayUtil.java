/*
 * Sends a WeChat pay request built from the order fields and remembers the app id.
 * WXPayEntryActivity reads that id back to build its own API when the result returns, so pay must
 * run before that screen handles a result.
 */
package cn.fentavex.yyxyg.pay.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付，结果由 WXPayEntryActivity 接收
 */
public class WXPayUtil {
	private static String appId;

	public static void pay(Context context, String appid, String partnerid, String prepayid, String packageValue,
			String noncestr, String timestamp, String sign) {
		// The id is stored before the request goes out, so it is already set when the result
		// screen starts.
		appId = appid;
		IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packageValue;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		api.sendReq(req);
	}

	/**
	 * 最近一次发起支付所用的 appid
	 */
	public static String getAppId() {
		return appId;
	}
}
