/*
 * Second registration step. It takes the phone number handed in by the intent, runs a 90-second
 * resend countdown on the code button, checks the entered code and password, and posts the
 * registration. A 200 reply triggers an automatic login with the same phone and password. A
 * successful login decodes the user from the reply's data, stores its uid and code in MyApp's
 * static fields and in shared preferences, and then closes the screen. The countdown runs on a
 * Handler that reposts itself each second and is cleared in onDestroy.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.UserBean;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.dialog.MyDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写更多资料界面
 * 
 */
@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity {
	/**
	 * Intent extra key under which RegPhoneActivity passes the phone number that has just been
	 * sent a code.
	 */
	public static final String KEY_PHONE="KEY_PHONE";
	private EditText nameEt;
	private EditText acodeEt;
	private EditText passwordEt;
	private EditText recommendEt;
	private TextView acodeBtn;
	private TextView phoneTxt;
	private LoadingDialog mLoadingDialog;
	private String mcode;

	private String phone;
	/**
	 * Seconds left before the code button is enabled again. startAcodeAnim sets it to 90 and
	 * acodeHandler counts it down.
	 */
	private int acodeIndex;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		
		initNav("注册");
		
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		phone=getIntent().getStringExtra(KEY_PHONE);
		phoneTxt.setText(phone);
		// The countdown starts at once because the previous screen has just sent a code to this
		// number.
		startAcodeAnim();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		mLoginDialog=new MyDialog(mContext);
		nameEt=(EditText)findViewById(R.id.EditText_name);
		acodeEt=(EditText)findViewById(R.id.EditText_acode);
		recommendEt = (EditText) findViewById(R.id.EditText_recommend);
		passwordEt = (EditText) findViewById(R.id.EditText_password);
		passwordEt.setTypeface(Typeface.DEFAULT); 
		passwordEt.setTransformationMethod(new PasswordTransformationMethod()); 
		acodeBtn=(TextView)findViewById(R.id.Btn_acode);
		phoneTxt=(TextView)findViewById(R.id.TextView_phone);
		
		acodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAcode(phone);
			}
		});
		
		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String acode =acodeEt.getText().toString().trim(); 
				String name=nameEt.getText().toString().trim();
				String recommend = recommendEt.getText().toString()
						.trim();
				String password=passwordEt.getText().toString().trim();
				// Only the code and the password are validated. Name and referral code are sent
				// trimmed as typed, and may be empty.
				if(!TextUtil.isCheckACode(acode)){
					Toast.makeText(RegActivity.this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
				}  else if(!TextUtil.isCheckPwd(password)){
					Toast.makeText(RegActivity.this, "输入的密码格式不正确", Toast.LENGTH_SHORT).show();
				}else{
					// The loading dialog shown here is the one handed to the reg callback. The
					// keyboard is hidden after the request is queued.
					mLoadingDialog.show();
					reg(phone, password, name, acode,recommend);
					collapseSoftInputMethod(acodeEt);
					collapseSoftInputMethod(nameEt);
					collapseSoftInputMethod(passwordEt);
				}
			}
		});
	}
	
	/**
	 * Resends the code to the phone number from the intent. The countdown restarts only when the
	 * reply code is 200; otherwise the server's msg is toasted.
	 */
	private void loadAcode(String phone){
		AsyncHttpClientUtil.getInstance(mContext).SendSMS(phone, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				System.out.println("-----------发送验证码数据："+result);
				try {
					JSONObject json = new JSONObject(result);
					int code=json.getInt("code");
					if(code==200){
						
						startAcodeAnim();
						
					}else{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void reg(String phone,String password,String name,String acode,String recommend){
		AsyncHttpClientUtil.getInstance(mContext).reg(phone, password, name, acode, recommend, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				System.out.println("----------注册数据："+result);
				try {
					JSONObject json = new JSONObject(result);
					int code=json.getInt("code");
					if(code==200){
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						// Logs in right away with the phone and password that were just
						// registered, and the reply goes to doLoginRes.
						Login(phone, password);
					}else{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 验证码按钮倒计时，每秒刷新一次
	private Handler  acodeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			acodeBtn.setText(acodeIndex+"秒后重发");
			acodeIndex--;
			if(acodeIndex>0){
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			}else{
				acodeBtn.setText("发送验证码");
				acodeBtn.setEnabled(true);
			}
		}
		
	};
	
	private void startAcodeAnim(){
		acodeIndex=90;
		acodeBtn.setEnabled(false);
		// With a zero delay, the first tick and the disabled 90-second label come on the next
		// message-loop pass.
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending ticks so that the handler stops touching acodeBtn once the activity is
		// destroyed.
		acodeHandler.removeCallbacksAndMessages(null);
	}
	
	private MyDialog mLoginDialog;//登录错误弹出框
	
	private void Login(String loginName,String password){
		// Unlike the code and registration requests, this callback is given no loading dialog.
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				doLoginRes(result);
			}		
		});
	}
	
	private void doLoginRes(String result){
		try {
			JSONObject json = new JSONObject(result);
			int code=json.getInt("code");
			System.out.println("登录成功："+result);
			if(code==200){
				String data = json.getString("data");
				// The data field is a JSON string that Gson turns into a UserBean. MyApp.uid and
				// MyApp.code are static, so every screen sees them.
				UserBean user = new Gson().fromJson(data, UserBean.class);
				MyApp.uid=user.getUid();
				MyApp.code=user.getCode();
				
				SharedPreferencesUtil.writeUser(mContext,user);
				
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				
				finish();
			}else{
				// When login does not return 200, the activity stays open and shows the server's
				// msg in a one-button dialog that only dismisses.
				mLoginDialog.show();
				mLoginDialog.setBtns("确定");
				mLoginDialog.setMsg(json.getString("msg"));
				mLoginDialog.setOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mLoginDialog.dismiss();
					}
				});
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
