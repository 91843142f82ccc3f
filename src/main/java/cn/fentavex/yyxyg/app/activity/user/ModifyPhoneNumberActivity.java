/*
 * Lets the user change their phone number in two steps: request a verification code for the new
 * number, then submit the number and code from the nav bar's right button. The get-code tap checks
 * the typed number against the current number passed in by the caller, then checks its format,
 * before `ModifyPhone` asks the server for a code. A successful send starts a 60-tick countdown.
 * `acodeHandler` and `acodeIndex` share that countdown state, and it locks the get-code button
 * until it ends. A successful save returns `RESULT_OK` with the new number to the caller and
 * closes the screen, while a 302 reply sends the user to log in again.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.CameraAlbumDialog;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *修改 电话号码
 */
public class ModifyPhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    private EditText Et_phonenumber;
    private EditText Et_securitycode;

    private String phonenumber;
    private String securitycode;

    private TextView getsecuritycodeBtn;

    private LoadingDialog mDialog;

    private CameraAlbumDialog phoneDialog;
    /**
     * Current number from the caller, distinct from `phonenumber` (lower-case n), which holds what
     * the user typed; the two are compared in `onClick`.
     */
    private String phoneNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        // Read before `initViews` so the get-code check can tell whether the user re-entered the
        // number they already have.
        phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        initNav(true, "修改手机号码", "保存");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        phoneDialog = new CameraAlbumDialog(mContext);
        mDialog = new LoadingDialog(mContext);
        Et_phonenumber = (EditText) findViewById(R.id.et_phone_number);
        Et_securitycode = (EditText) findViewById(R.id.et_security_code);
        LinearLayout deletephone = (LinearLayout) findViewById(R.id.delete_phone_number);
        LinearLayout deletesecuritycode = (LinearLayout) findViewById(R.id.delete_security_code);
        getsecuritycodeBtn = (TextView) findViewById(R.id.tv_get_security_code);

        deletephone.setOnClickListener(this);
        deletesecuritycode.setOnClickListener(this);
        getsecuritycodeBtn.setOnClickListener(this);

    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void RightFunction() {
        // Both fields are read and trimmed here and sent as-is; nothing is validated locally
        // before the save request.
        securitycode = Et_securitycode.getText().toString().trim();
        phonenumber = Et_phonenumber.getText().toString().trim();
        ModifyPhoneNum(phonenumber, securitycode);
    }

    /**
     * 修改手机号
     */
    private void ModifyPhoneNum(final String phonenumber, String securitycode) {
        // `mDialog` is handed to the callback so the shared loading dialog covers the request.
        // Reply codes other than 200 and 302 fall through with no message to the user.
        AsyncHttpClientUtil.getInstance(mContext).ModifyPhoneNum(phonenumber, securitycode, new DefaultAsyncCallback(mContext, mDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    System.out.println("++++++" + s);
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    if (code == 200) {
                        Intent intent = AppIntent.getPersonalInfoActivity(mContext);
                        // The new number goes back under "PHONE", and `setResult` comes before
                        // `finish` so the calling screen receives it.
                        intent.putExtra("PHONE", phonenumber);
                        ModifyPhoneNumberActivity.this.setResult(RESULT_OK, intent);
                        ModifyPhoneNumberActivity.this.finish();
                        Toast.makeText(mContext,json.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else if (code == 302) {
                        // 用户登录已失效或未登录，请重新登录
                        loginAgain();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Remaining countdown ticks; set to 60 by `startAcodeAnim` and decremented once per handler
     * message.
     */
    private int acodeIndex ;
    /**
     * 发送验证码按钮 进行倒计时
     */
    private void startAcodeAnim() {
        acodeIndex = 60;
        // The button stays disabled for the whole countdown, so a second code request cannot start
        // a second, overlapping chain of messages.
        getsecuritycodeBtn.setEnabled(false);
        acodeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private Handler acodeHandler = new Handler() {
        // Each tick shows the current value, then decrements. Trace: the tick showing 2 leaves 1
        // and reschedules. The next tick sets "(1)", drops to 0 and at once resets the text and
        // re-enables the button, so the visible count runs 60 down to 2, then resets on the 60th
        // tick.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getsecuritycodeBtn.setText("正在获取（" + acodeIndex + "）");
            acodeIndex--;
            if (acodeIndex > 0) {
                acodeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getsecuritycodeBtn.setText("获取验证码");
                getsecuritycodeBtn.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the handler does not touch the button after the activity is
        // gone.
        acodeHandler.removeCallbacksAndMessages(null);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //删除手机号码
            case R.id.delete_phone_number:
                Et_phonenumber.setText("");
                break;
            //删除验证码
            case R.id.delete_security_code:
                Et_securitycode.setText("");
                break;
            //获取验证码
            case R.id.tv_get_security_code:
                phonenumber = Et_phonenumber.getText().toString().trim();
                // `matches` needs the whole string to fit: a "1" followed by exactly ten digits,
                // so 11 digits in all.
                String telRegex = "[1]\\d{10}";
                // Re-entering the current number opens the dialog in its phone mode instead of
                // requesting a code. The equality check runs before the format check.
                if (phoneNumber.equals(phonenumber)) {
                    phoneDialog.show();
                    phoneDialog.Phone();
                    phoneDialog.setOnCancleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phoneDialog.dismiss();
                        }
                    });
                }else if(phonenumber.matches(telRegex)){
                    ModifyPhone(phonenumber);
                } else {
                    Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 发送验证码
     */
    private void ModifyPhone(String phonenumber) {
        // On code 200 the countdown starts; on any other code only the server's `msg` is shown and
        // the button stays enabled.
        AsyncHttpClientUtil.getInstance(mContext).ModifyPhoneNumSendCode(phonenumber,new DefaultAsyncCallback(mContext, mDialog)
        {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                System.out.println("........" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    if(json.getInt("code") == 200){
                        startAcodeAnim();
                        Toast.makeText(mContext,json.getString("msg"),Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext,json.getString("msg"),Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
