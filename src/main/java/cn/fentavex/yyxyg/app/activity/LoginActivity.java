/*
 * Logs a user in either with an account and password or through QQ or WeChat authorization via
 * ShareSDK. The login button goes to Login, while the platform buttons set loginType and call
 * authorize; the ShareSDK callbacks post messages to mHandler, whose success case calls ThirdLogin
 * with the platform's user id, name and icon. Both request paths end in doLoginRes, which on code
 * 200 stores the user in MyApp and SharedPreferencesUtil and returns to the main screen, or
 * otherwise shows the server message in a dialog.
 */
package cn.fentavex.yyxyg.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.UserBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.dialog.MyDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {

	private ImageView iv_sina_login, iv_qq_login, iv_wechat_login;
	/**
	 * 1 for QQ, 2 for WeChat; set in onClick before authorize and read again by mHandler when the
	 * authorization completes.
	 */
	private int loginType;
	private String id;
	private TextView login_login, login_register, login_forget;
	private EditText login_name, login_password;
	private MyDialog mLoginDialog;
	/**
	 * Shown before a password login and handed to each DefaultAsyncCallback.
	 */
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initNav("登录");
		initViews();
		initDatas();
		// Runs after the listeners are set, but clicks are only delivered once onCreate returns,
		// so the SDK is initialized before any authorize call.
		ShareSDK.initSDK(mContext);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mLoginDialog = new MyDialog(mContext);
		login_name = (EditText) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);
		login_login = (TextView) findViewById(R.id.login_login);
		login_register = (TextView) findViewById(R.id.login_register);
		login_forget = (TextView) findViewById(R.id.login_forget);
		iv_sina_login = (ImageView) findViewById(R.id.iv_sina_login);
		iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
		iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);

		iv_sina_login.setOnClickListener(this);
		iv_qq_login.setOnClickListener(this);
		iv_wechat_login.setOnClickListener(this);
		login_login.setOnClickListener(this);
		login_register.setOnClickListener(this);
		login_forget.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_forget:
			final Intent findPwdIntent = AppIntent.getFindPwd1Activity(mContext);
			startActivity(findPwdIntent);
			break;
		case R.id.login_login:
			// Both fields are trimmed, so input of only spaces counts as empty and stops with a
			// toast before any dialog or request.
			final String userName = login_name.getText().toString().trim();
			final String userPassword = login_password.getText().toString()
					.trim();
			if (TextUtil.isEmpty(userName)) {
				Toast.makeText(LoginActivity.this, "请输入账号！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (TextUtil.isEmpty(userPassword)) {
				Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			mLoadingDlg.show();
			Login(userName, userPassword);
			break;
		case R.id.login_register:
			final Intent intent = AppIntent.getRegPhoneActivity(mContext);
			startActivity(intent);
			// Registration replaces this screen, whereas the forgot-password screen is opened on
			// top of it.
			finish();
			break;
		case R.id.iv_qq_login:
			final Platform qq = ShareSDK.getPlatform(QQ.NAME);
			loginType = 1;
			authorize(qq);
			break;
		case R.id.iv_wechat_login:
			loginType = 2;
			final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		default:
			break;
		}
	}

	private void authorize(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.authorize();
	}

	private void ThirdLogin(String openid, String uid, String nickname,
			String profileImage, int loginType) {
		AsyncHttpClientUtil.getInstance(mContext).ThirdLogin(openid, uid,
				nickname, profileImage, loginType,
				new DefaultAsyncCallback(mContext, mLoadingDlg){
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						doLoginRes(result);
					}
				});
	}

	private void Login(String loginName, String password) {
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password,
				new DefaultAsyncCallback(mContext, mLoadingDlg){
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						doLoginRes(result);
					}
				});
	}

	/***
	 * 处理登录结果
	 * @param result
     */
	private void doLoginRes(String result) {
		try {
			final JSONObject json = new JSONObject(result);
			// A body that is not JSON or lacks "code", "msg" or, on success, "data" throws
			// JSONException and ends in the error toast in the catch block instead of either
			// branch.
			int code = json.getInt("code");
			System.out.println("----------登录成功：" + result);
			if (code == 200) {
				// data里面是登陆成功后的用户信息，如userName等
				final String data = json.getString("data");
				final Gson gson = new Gson();
				final UserBean userBean = gson.fromJson(data, UserBean.class);
				MyApp.uid = userBean.getUid();
				MyApp.code = userBean.getCode();
				SharedPreferencesUtil.writeUser(mContext, userBean);
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT)
						.show();
				final Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION", 4);
				// CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front, closing
				// the activities above it, this one among them when main sits below it, and hands
				// it the intent with KEY_ACTION 4 instead of creating a new instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} else {
				// Any code other than 200 shows the server's msg in a one-button dialog whose
				// button only dismisses it.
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
			Toast.makeText(this, "返回数据错误！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		System.out.println("-----------失败");
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		System.out.println("-----------成功" + platform + "111"
				+ platform.getDb().getUserId() + "昵称"
				+ platform.getDb().getUserName() + "..."
				+ platform.getDb().getUserIcon());
		final Message msg = new Message();
		msg.obj = platform;
		msg.what = 1;
		msg.arg1 = loginType;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		System.out.println("-----------取消");
		mHandler.sendEmptyMessage(-1);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				final Platform platform = (Platform) msg.obj;
				final String userId = platform.getDb().getUserId();
				final String nickname = platform.getDb().getUserName();
				final String profileImage = platform.getDb().getUserIcon();
				// The platform user id is passed as both openid and uid, with loginType taken from
				// the field set by the last button click.
				ThirdLogin(userId, userId, nickname, profileImage, loginType);
			}
				break;
			case 0:
				// 失败
				Toast.makeText(mContext, "授权失败！", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(mContext, "取消授权！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
