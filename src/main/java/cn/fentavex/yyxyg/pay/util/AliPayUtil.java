/*
 * Starts an Alipay payment. It builds the order as quoted key=value pairs, signs it with the
 * merchant's private key and appends the signature. It then runs the SDK's PayTask on a worker
 * thread and posts the raw result string to the caller's Handler, where PayResult can read its
 * status.
 */
package cn.fentavex.yyxyg.pay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付
 */
public class AliPayUtil {

	public static void pay(String partner, String seller_id, String subject, String body, String total_fee,
			String notify_url, String out_trade_no, String rsa_private, final Handler handler, final Activity activity) {
		String orderInfo = getOrderInfo(partner, seller_id, subject, body, total_fee, notify_url, out_trade_no);
		String sign = sign(orderInfo, rsa_private);
		// If signing fails, the order string is sent without the sign and sign_type pairs.
		final String payInfo = sign == null ? orderInfo
				: orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

		// PayTask.pay blocks until the payment ends, which is why it runs on a worker thread. The
		// result reaches the Handler as msg.obj, with the default what value of 0.
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);
				Message msg = handler.obtainMessage();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private static String getOrderInfo(String partner, String seller_id, String subject, String body,
			String total_fee, String notify_url, String out_trade_no) {
		// Each value is wrapped in double quotes. The last four pairs are the same for every
		// order.
		return "partner=\"" + partner + "\""
				+ "&seller_id=\"" + seller_id + "\""
				+ "&out_trade_no=\"" + out_trade_no + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + total_fee + "\""
				+ "&notify_url=\"" + notify_url + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	/**
	 * 用商户私钥（PKCS8，base64）对订单信息做 RSA 签名，私钥不可用时返回 null
	 */
	private static String sign(String content, String rsa_private) {
		try {
			// The key string must be base64 of a PKCS8-encoded RSA private key.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(rsa_private, Base64.DEFAULT));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(privateKey);
			signature.update(content.getBytes("UTF-8"));
			// The signature bytes are base64-encoded on a single line, then URL-encoded as UTF-8,
			// because base64 output can contain +, / and =.
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
