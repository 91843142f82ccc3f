/*
 * Receives the WeChat pay result. It builds the API with the app id that WXPayUtil stored when the
 * payment started, then passes the launching intent, and any later intent, to that API. It records
 * the error code of a pay response and closes itself after any response.
 */
package cn.fentavex.yyxyg.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.pay.util.WXPayUtil;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果，由发起支付的界面在 onResume 中读取 errCode（0 为成功）
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * Stays ERR_COMM until a pay-type response arrives, so a response of another type leaves a
	 * failure code in place.
	 */
	private int errCode = BaseResp.ErrCode.ERR_COMM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		api = WXAPIFactory.createWXAPI(this, WXPayUtil.getAppId());
	}

	@Override
	protected void initDatas() {
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent the screen has received.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			errCode = resp.errCode;
		}
		// finish runs for every response, whether or not it is a pay response.
		finish();
	}

	public int getErrCode() {
		return errCode;
	}
}
