/*
 * Final step of a password reset: it reads the phone number passed in the launching intent, checks
 * the new password the user typed, and sends both to the server through
 * AsyncHttpClientUtil.fixPwd. onCreate runs initViews before initDatas, so phone is filled in
 * before any click can reach fixPwd. A response code of 200 opens the login screen and closes this
 * one; any other code only shows the server's msg text.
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
import cn.fentavex.yyxyg.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwd3Activity extends BaseActivity {

	private LoadingDialog mLoadingDlg;
	private EditText pwdEt;
	/**
	 * Taken from the "PHONE_NUMBER" intent extra; it is null if the launching intent did not set
	 * it, and is passed to fixPwd unchanged.
	 */
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd3);
		initNav("找回密码");
		
		initViews();
		initDatas();
	}
	
	@Override
	protected void initDatas() {
		phone = getIntent().getStringExtra("PHONE_NUMBER");
	}
	
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		pwdEt = (EditText) findViewById(R.id.EditText_pwd);
		
		View submitBtn = findViewById(R.id.Btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = pwdEt.getText().toString();
				// Empty input is rejected first, so TextUtil.isCheckPwd only ever sees non-empty
				// text.
				if(TextUtils.isEmpty(pwd)){
					Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
				}else if (!TextUtil.isCheckPwd(pwd)){
					Toast.makeText(mContext, "输入的密码格式不正确", Toast.LENGTH_SHORT).show();
				}else {
					// The keyboard is hidden and the loading dialog is shown before the request
					// starts; the same dialog instance is handed to the callback built in fixPwd.
					collapseSoftInputMethod(pwdEt);
					mLoadingDlg.show();
					fixPwd(phone, pwd);
				}
			}
		});
		
		View delPwdBtn = findViewById(R.id.Btn_delPwd);
		delPwdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the password field without touching any other state.
				pwdEt.setText(null);
			}
		});
		((ImageView) findViewById(R.id.findImg)).setImageResource(R.drawable.find_password3);
	}
	
	private void fixPwd (String phone, String pwd){
		 AsyncHttpClientUtil.getInstance(mContext).fixPwd(phone,pwd,
						new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						// super.onSuccess runs before parsing, with the loading dialog given to
						// the callback's constructor.
						super.onSuccess(t);
						try {
							System.out.println("33333333+++++"+t);
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							if(code == 200){
								Intent intent = AppIntent.getLoginActivity(mContext);
								// With CLEAR_TOP, if the login screen is already in the task, the
								// activities above it are removed, so the reset screens do not
								// remain on the back stack.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								Toast.makeText(FindPwd3Activity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
								FindPwd3Activity.this.finish();
							} else {
								Toast.makeText(FindPwd3Activity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A body that is not JSON, or lacks "code" or "msg", lands here and
							// only prints a stack trace; the user gets no toast.
							e.printStackTrace();
						}
					}
				});
	}

}
