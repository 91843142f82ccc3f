/*
 * First registration step. It reads the phone number and asks the server to send a code to it. On
 * a 200 reply it opens RegActivity with the number under KEY_PHONE and finishes itself, so going
 * back skips this screen. Any other reply is toasted, and the user stays to try again.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号验证界面
 */
public class RegPhoneActivity extends BaseActivity {
	
	private LoadingDialog mLoadingDialog;
	private EditText phoneEt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_phone);
		
		initNav("注册");
 
		initViews();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		phoneEt=(EditText)findViewById(R.id.EditText_phone);
		
 
		
		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The number is not trimmed, and only emptiness is checked before the request goes
				// out.
				String phone=phoneEt.getText().toString();
				if(TextUtil.isEmpty(phone)){
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
				}
				else{
					mLoadingDialog.show();
					loadAcode(phone);
					collapseSoftInputMethod(phoneEt);
				}
			}
		});
	}
	
	private void loadAcode(final String phone){
		AsyncHttpClientUtil.getInstance(mContext).SendSMS(phone, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				System.out.println("-----------注册手机号数据："+result);
				try {
					JSONObject json = new JSONObject(result);
					int code=json.getInt("code");
					if (code == 200) {
						// The value is discarded. If the data field is missing, getString throws a
						// JSONException and the catch skips navigation.
						json.getString("data");
						Intent intent=AppIntent.getRegActivity(mContext);
						intent.putExtra(RegActivity.KEY_PHONE, phone);
						// RegActivity starts its resend countdown as soon as it opens, which
						// matches the code sent here.
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
