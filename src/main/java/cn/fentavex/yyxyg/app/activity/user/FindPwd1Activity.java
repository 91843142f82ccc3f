/*
 * First step of password recovery: collects a phone number and asks the server to send a
 * verification code. Submit trims the number, shows a toast when it is empty, and otherwise shows
 * the loading dialog, calls loadAcode and hides the keyboard. loadAcode sends sendSMSfind and,
 * only on code 200, chains to sendSMScode. Only a second 200 opens step two with the number in
 * PHONE_NUMBER and closes this screen; any other code shows the server's msg in a toast.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class FindPwd1Activity extends BaseActivity {
	private EditText phoneEt;
	private LoadingDialog mLoadingDlg;
	private ImageView ImgCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd1);
		initNav("找回密码");
		initViews();
	}

	@Override
	protected void initDatas() {
	}
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		phoneEt = ((EditText)findViewById(R.id.EditText_phone));
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View view) {
				final String phone = phoneEt.getText().toString().trim();
				if(TextUtil.isEmpty(phone)){
					Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDlg.show();
					loadAcode(phone);
					// The keyboard is hidden after the request starts, so the call runs whether or
					// not the keyboard was open.
					collapseSoftInputMethod(phoneEt);
				}
			}
		});
		
		findViewById(R.id.Btn_delPhone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setText(null) empties the field, so the next submit sees an empty number.
				phoneEt.setText(null);
			}
		});
		((ImageView)findViewById(R.id.findImg)).setImageResource(R.drawable.find_password1);
		
	}
	private void loadAcode(final String phone) {
		AsyncHttpClientUtil.getInstance(mContext).sendSMSfind(phone, new DefaultAsyncCallback(this, mLoadingDlg) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json=new JSONObject(content);
					if(json.getInt("code")==200){
						// The second request reuses the same loading dialog, and the number passed
						// to step two is the one checked here.
						sendSMScode(phone);
					}else{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();	
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void sendSMScode(final String phone){
		
		AsyncHttpClientUtil.getInstance(mContext).sendSMScode(phone, new DefaultAsyncCallback(this, mLoadingDlg) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				System.out.println("------------发送验证码数据："+content);
				try {
					JSONObject json =new JSONObject(content);
					if(json.getInt("code")==200){
						Intent intent = AppIntent.getFindPwd2Activity(FindPwd1Activity.this);
						intent.putExtra("PHONE_NUMBER", phone);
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
