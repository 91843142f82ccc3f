/*
 * Shows the user's points, consecutive sign-in days, sign-in state and the coins the points
 * exchange for, and lets the user sign in for the day. Each onResume calls initDatas, which sends
 * two independent requests. LoadSignOnInfo fills the points panel and stores status, and
 * LoadSignOnVlaue sets the explanation text. Tapping the sign-in row sends LoadSignOn only while
 * the stored status is "0". A successful sign-in shows a one-button dialog whose OK calls
 * onResume, which reloads both panels.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.MyScoreBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.dialog.MyDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallbackShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MyScoreActivity extends BaseActivity {

    /**
     * 夺宝币兑换
     */
    private LinearLayout ll_exchange;
    /**
     * 签到
     */
    private LinearLayout ll_sign_on;
    /**
     * 我的积分
     */
    private TextView my_score;
    /**
     * 积分说明
     */
    private TextView tv_my_score_detail;
    /**
     * 签到天数
     */
    private TextView tv_my_score_sign_on_days;
    /**
     * 夺宝币数量
     */
    private TextView exchange_duobaobi;
    /**
     * 积分兑换比例
     */
    private TextView exchange_bili;
    /**
     * 签到图标
     */
    private ImageView iv_sign_on;
    /**
     * 加载框
     */
    private LoadingDialog mLoadingDlg;
    /**
     * 签到
     */
    private String status, type;

    /**
     * Declared but never assigned; LoadSignOnInfo fills the views from a local bean.
     */
    private MyScoreBean mData;//我的积分数据

    /**
     * OneBtnDialog confirms a successful sign-in; its button text, message and OK listener are set
     * each time it is shown.
     */
    private MyDialog OneBtnDialog;
    private MyDialog TwoBtnDialog;

    private String score;
    /**
     * Last explanation text from LoadSignOnVlaue, also written to tv_my_score_detail.
     */
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        initNav("我的积分");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the panel after returning from the
        // exchange screen and after the sign-in dialog's OK.
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        TwoBtnDialog = new MyDialog(mContext);
        OneBtnDialog = new MyDialog(mContext);

        ll_exchange = (LinearLayout) findViewById(R.id.ll_exchange);
        ll_sign_on = (LinearLayout) findViewById(R.id.ll_sign_on);
        my_score = (TextView) findViewById(R.id.tv_my_score_num);
        tv_my_score_detail = (TextView) findViewById(R.id.tv_my_score_detail);
        tv_my_score_sign_on_days = (TextView) findViewById(R.id.tv_my_score_sign_on_days);
        exchange_duobaobi = (TextView) findViewById(R.id.tv_exchange_duobaobi_num);
        exchange_bili = (TextView) findViewById(R.id.tv_exchange_bili);

        iv_sign_on = (ImageView) findViewById(R.id.iv_sign_on);

        ll_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getScoreExchangActivity(mContext);
                startActivity(intent);
            }
        });

        ll_sign_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status is null until LoadSignOnInfo succeeds, so taps before then do nothing.
                // "0" sends the sign-in with type "1", and any other value makes the row
                // unclickable.
                if ("0".equals(status)) {
                    type = "1";
                    LoadSignOn();
                } else if (status != null) {
                    // The row is never made clickable again in this activity, even if a later
                    // reload reports "0".
                    ll_sign_on.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // The two requests run independently and are given the same loading dialog; neither waits
        // for the other.
        LoadSignOnInfo();
        LoadSignOnVlaue();
    }

    private void LoadSignOnInfo() {
        AsyncHttpClientUtil.getInstance(mContext).LoadSignOnInfo(new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                System.out.println("我的积分：" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getInt("code") == 200) {
                        String data = response.getString("data");
                        Type typeOfT = new TypeToken<MyScoreBean>() {
                        }.getType();
                        MyScoreBean temp = new Gson().fromJson(data, typeOfT);

                        my_score.setText(temp.getIntegral());

                        //兑换比例
                        String[] bili = temp.getProportion().split(":");
                        // proportion is split on ':' and only the first part is used as points per
                        // coin; for "100:1", the label reads "( 100 : 1 )".
                        exchange_bili.setText(" 个夺宝币( " + bili[0] + " : 1 )");
                        // Integer division truncates: 250 points at 100:1 shows 2 coins.
                        exchange_duobaobi.setText(String.valueOf(Integer.parseInt(temp.getIntegral()) / Integer.parseInt(bili[0])));

                        //签到天数
                        tv_my_score_sign_on_days.setText(temp.getContinuous());

                        // Stored for the sign-in row's click handler, which reads "0" as not yet
                        // signed in.
                        status = temp.getStatus();
                        //签到状态
                        if (temp.getStatus().equals("1")) {//1已签到，0未签到
                            iv_sign_on.setBackgroundResource(R.drawable.sign_in_selected);
                        } else {
                            iv_sign_on.setBackgroundResource(R.drawable.sign_in);
                        }
                    } else {
                        // On a non-200 code the server's msg is shown and the panel keeps its
                        // previous values.
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 每日签到
     */
    private void LoadSignOn() {
        AsyncHttpClientUtil.getInstance(mContext).LoadSignOn(type, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("每日签到：" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getInt("code") == 200) {
                        // The icon switches to signed-in at once, but status changes only with the
                        // reload started from the dialog's OK button.
                        iv_sign_on.setBackgroundResource(R.drawable.sign_in_selected);

                        OneBtnDialog.show();
                        OneBtnDialog.setBtns("确定");
                        OneBtnDialog.setMsg(response.getString("msg"));
                        OneBtnDialog.setOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Calling onResume directly reruns initDatas, reloading points,
                                // streak and status after the sign-in.
                                onResume();
                                OneBtnDialog.dismiss();
                            }
                        });
                    } else {
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 签到提示文字
     */
    private void LoadSignOnVlaue() {
        AsyncHttpClientUtil.getInstance(mContext).LoadSignOnVlaue(new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("签到提示：" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getInt("code") == 200) {
                        // data must be an object holding a value string; otherwise JSONException
                        // is caught silently and the text stays unchanged.
                        JSONObject json = response.getJSONObject("data");
                        value = json.getString("value");
                        tv_my_score_detail.setText(value);
                    } else {
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

}
