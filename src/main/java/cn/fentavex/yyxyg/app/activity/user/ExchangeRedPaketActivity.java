/*
 * Redeems a red-packet exchange code typed by the user. The exchange button trims the input, shows
 * a toast when it is empty, and otherwise opens a two-button confirmation whose left button shows
 * the loading dialog and calls loadData. The server's msg is then shown in a one-button dialog
 * whose button closes the screen, whether or not the exchange succeeded. A 302 code calls
 * loginAgain instead.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.dialog.MyDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRedPaketActivity extends BaseActivity {

	private EditText exchangeCode;
	private TextView exchangeNow;
	/**
	 * Both dialogs are created once in initViews and reused; each click or response replaces their
	 * message and listeners.
	 */
	private MyDialog OneBtnDialog;
	private MyDialog TwoBtnDialog;
	private LoadingDialog mLoadingDlg; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_redpacket);
		initNav("兑换红包");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		OneBtnDialog = new MyDialog(mContext);
		TwoBtnDialog = new MyDialog(mContext);
		exchangeCode = (EditText) findViewById(R.id.et_exchange_code);
		exchangeNow = (TextView) findViewById(R.id.tv_exchange_now);
		exchangeNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces count as empty, and the final copy lets the
				// confirm listener read the code later.
				final String exchangeNum = exchangeCode.getText().toString().trim();
				if(TextUtils.isEmpty(exchangeNum)){
					Toast.makeText(mContext, "请输入兑换码", Toast.LENGTH_SHORT).show();
				}else{
					TwoBtnDialog.show();
					TwoBtnDialog.setMsg("您确定要兑换红包吗？");
					TwoBtnDialog.setTwoBtnOut();
					TwoBtnDialog.setLeftOnOkClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The loading dialog is shown before the request starts and is handed
							// to the callback in loadData.
							mLoadingDlg.show();
							loadData(exchangeNum);
							TwoBtnDialog.dismiss();
						}
					});
					TwoBtnDialog.setRightOnOkClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							TwoBtnDialog.dismiss();
						}
					});
				}
			}
		});
	}

	/**
	 * Nothing is fetched when the screen opens; the only request comes from the exchange button.
	 */
	@Override
	protected void initDatas() {
	}

	private void loadData(String exchangeNum){
		AsyncHttpClientUtil.getInstance(mContext).LoadExchangeRedBeg(exchangeNum, new DefaultAsyncCallback(mContext, mLoadingDlg){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				System.out.println("---------兑换红包："+content);
				try {
					JSONObject json = new JSONObject(content);
					int code = json.getInt("code");
					if(code==200){//兑换成功
						OneBtnDialog.show();
						OneBtnDialog.setBtns("确定");
						OneBtnDialog.setMsg(json.getString("msg"));
						OneBtnDialog.setOnOkClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OneBtnDialog.dismiss();
								finish();
							}
						});
					}else if(code==302){
						loginAgain();
					}else{//兑换失败
						OneBtnDialog.show();
						OneBtnDialog.setBtns("确定");
						OneBtnDialog.setMsg(json.getString("msg"));
						OneBtnDialog.setOnOkClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OneBtnDialog.dismiss();
								finish();
							}
						});
					}
				} catch (JSONException e) {
					// If the body is not valid JSON the error is only printed, so no dialog
					// appears and the screen stays open.
					e.printStackTrace();
				}
			}
		});
	}
}
