/*
 * Second step of password recovery: checks the code the user typed against the phone number from
 * the PHONE_NUMBER extra. Submit hides the keyboard, shows a toast when the code is empty, and
 * otherwise calls CheckCode. On code 200 it opens step three with the same number and closes
 * itself; any other code shows the server's msg in a toast.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwd2Activity extends BaseActivity {
	private EditText acodeEt;
	private LoadingDialog mLoadingDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd2);
		initNav("找回密码");
		initViews();
	}

	@Override
	protected void initDatas() {
	}
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		acodeEt = ((EditText) findViewById(R.id.EditText_acode));
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				collapseSoftInputMethod(acodeEt);
				// Only the typed code is checked for emptiness; the phone comes straight from the
				// extra that step one puts on its intent.
				final String phone = getIntent().getStringExtra("PHONE_NUMBER");
				final String acode = acodeEt.getText().toString().trim();
				if(TextUtils.isEmpty(acode)){
					Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
				}else{
					CheckCode(phone,acode);
				}
			}
		});
		findViewById(R.id.Btn_delAcode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				acodeEt.setText(null);

			}
		});
		((ImageView)findViewById(R.id.findImg)).setImageResource(R.drawable.find_password2);
	}
	
	/**
	 * phone is final so the callback can pass it on to step three.
	 */
	protected void CheckCode(final String phone,String acode){
		AsyncHttpClientUtil.getInstance(mContext).CheckCode(phone,acode, new DefaultAsyncCallback(this, mLoadingDlg) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					int code= json.getInt("code");
					if(code==200){
						Intent intent = AppIntent.getFindPwd3Activity(FindPwd2Activity.this);//跳转到找回密码第三步页面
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
