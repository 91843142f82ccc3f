/*
 * Runs the recharge screen: the user picks a preset amount or types a custom one, picks a payment
 * method from a server-loaded list, and confirms in a dialog before doPay submits the amount and
 * the chosen pay class. The submit reply starts either Alipay, whose result comes back as a
 * message to mHandler, or WeChat Pay, whose result is read in onResume from the WXPayEntryActivity
 * instance held by ActivityManager. The Alipay path and the UNPAYRESULT activity result both
 * report back through loadPayCallBack, which uses the key saved from the submit reply and then
 * shows the server message before closing. The fields money, et_is_click, payType and key carry
 * the user's choices and the order reference between these steps.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.RechargeAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.RechangeBean;
import cn.fentavex.yyxyg.app.dialog.MyDialog;
import cn.fentavex.yyxyg.app.manager.ActivityManager;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallbackShare;
import cn.fentavex.yyxyg.app.util.ClickUtil;
import cn.fentavex.yyxyg.app.widget.autolistview.AutoListView;
import cn.fentavex.yyxyg.app.widget.noscrollgridview.NoScrollGridView;
import cn.fentavex.yyxyg.app.wxapi.WXPayEntryActivity;
import cn.fentavex.yyxyg.pay.util.AliPayUtil;
import cn.fentavex.yyxyg.pay.util.OrderPayBean;
import cn.fentavex.yyxyg.pay.util.PayResult;
import cn.fentavex.yyxyg.pay.util.WXPayUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */

public class RechargeActivity extends BaseActivity {

    private RechangeBean rechargeBean0, rechargeBean1, rechargeBean2, rechargeBean3, rechargeBean4, rechargeBean5;
    private List<RechangeBean> mData;
    private NoScrollGridView gridview;
    private RechargeAdapter mAdapter;
    private TextView recharge_now;
    private TextView tv_20, tv_50, tv_100, tv_200, tv_500, tv_tishi;
    /**
     * Starts as alipay and is overwritten in doPay with the pay class of the chosen list item;
     * onWXPayResult only acts when it holds app_wxpay.
     */
    private String payType = "alipay";
    /**
     * money holds the preset amount as text, or "0" while the custom field is selected;
     * other_money is only used for the confirmation toast.
     */
    private String money = "20", other_money = "0";
    private EditText et_other;
    private AutoListView listView;
    private MyDialog TwoBtnDialog;
    /**
     * 0 means a preset button is selected, 1 means the custom field was touched; doPay uses it to
     * decide which amount to send.
     */
    private int et_is_click = 0;

    /**
     * Request code matched in onActivityResult for the payment result returned by another
     * activity.
     */
    public final static int UNPAYRESULT = 10;

    /**
     * Order key from the submit reply's obj, sent back with the outcome in loadPayCallBack; it
     * stays null until a submit succeeds.
     */
    private String key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initNav("充值");
        initViews();
        // Views must exist before initDatas, because the load callbacks write to mAdapter and
        // tv_tishi.
        initDatas();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back from the WeChat client is when its result is picked
        // up; on first show payType is still alipay and nothing happens.
        super.onResume();
        /**
         * 执行微信支付完成接口
         */
        onWXPayResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the dialog makes a payment callback that arrives after destroy skip its result
        // dialog, since loadPayCallBack checks for null.
        if (TwoBtnDialog != null) {
            TwoBtnDialog = null;
        }
    }

    @Override
    protected void initViews() {
        // This one dialog instance is reused for every confirmation until loadPayCallBack replaces
        // it with a result dialog.
        TwoBtnDialog = new MyDialog(mContext);
        mData = new ArrayList<>();
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        listView = (AutoListView) findViewById(R.id.recharge_listview);
        // The adapter starts on the empty list; loadData later assigns a new list to mData and
        // pushes it in through updata.
        mAdapter = new RechargeAdapter(mContext, mData);
        listView.setAdapter(mAdapter);
        recharge_now = (TextView) findViewById(R.id.tv_recharge_now);
        tv_20 = (TextView) findViewById(R.id.tv_20);
        tv_50 = (TextView) findViewById(R.id.tv_50);
        tv_100 = (TextView) findViewById(R.id.tv_100);
        tv_200 = (TextView) findViewById(R.id.tv_200);
        tv_500 = (TextView) findViewById(R.id.tv_500);
        et_other = (EditText) findViewById(R.id.et_other);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);

        // Each preset button follows the same steps: store its amount, reset all six backgrounds,
        // highlight itself, clear the custom field and switch et_is_click back to 0.
        tv_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "20";
                goneMoneyChoose();
                tv_20.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_other.setText("");
                et_is_click = 0;
            }
        });
        tv_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "50";
                goneMoneyChoose();
                tv_50.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_other.setText("");
                et_is_click = 0;
            }
        });
        tv_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "100";
                goneMoneyChoose();
                tv_100.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_other.setText("");
                et_is_click = 0;
            }
        });
        tv_200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "200";
                goneMoneyChoose();
                tv_200.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_other.setText("");
                et_is_click = 0;
            }
        });
        tv_500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "500";
                goneMoneyChoose();
                tv_500.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_other.setText("");
                et_is_click = 0;
            }
        });

        // Any touch event on the custom field selects it and sets money to "0"; returning false
        // lets the EditText still handle the touch so it can take focus and open the keyboard.
        et_other.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                money = "0";
                goneMoneyChoose();
                et_other.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_is_click = 1;
                return false;
            }
        });


        // Single selection: every item is cleared and only the tapped one is flagged, so doPay
        // finds exactly one chosen method.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).setChoose(false);
                    }
                    mData.get(position).setChoose(true);
                    mAdapter.updata(mData);
                }

            }
        });


        recharge_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastDoubleClick()) {//防止重复点击
                    // The dialog listeners are set again on each tap, replacing the previous ones,
                    // so they always read the current field values.
                    TwoBtnDialog.show();
                    TwoBtnDialog.setMsg("确定要充值吗？");
                    TwoBtnDialog.setTwoBtnOut();
                    TwoBtnDialog.setLeftOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            other_money = et_other.getText().toString().trim();
                            // With the custom field selected but empty, the method returns with
                            // the dialog still open and doPay is not called.
                            if (et_is_click == 1) {
                                if (TextUtils.isEmpty(et_other.getText().toString())) {
                                    Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(mContext, "充值金额为：" + other_money, Toast.LENGTH_SHORT).show();
                            } else if (et_is_click == 0) {
                                Toast.makeText(mContext, "充值金额为：" + money, Toast.LENGTH_SHORT).show();
                            }
                            // doPay reads et_is_click and the field itself, so it runs before the
                            // dialog is dismissed but does not depend on that order.
                            doPay();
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


    @Override
    protected void initDatas() {
        // The two requests are independent; either reply may arrive first.
        loadData();
        loadTishi();
    }

    /**
     * Puts all five preset buttons and the custom field back to the unselected background; every
     * caller then highlights the one it selected.
     */
    private void goneMoneyChoose() {
        tv_20.setBackgroundResource(R.drawable.background_btn);
        tv_50.setBackgroundResource(R.drawable.background_btn);
        tv_100.setBackgroundResource(R.drawable.background_btn);
        tv_200.setBackgroundResource(R.drawable.background_btn);
        tv_500.setBackgroundResource(R.drawable.background_btn);
        et_other.setBackgroundResource(R.drawable.background_btn);
    }

    /**
     * On code 200 the data array is parsed into a new list, its first item is preselected as the
     * default method and the adapter is refreshed; code 302 sends the user to log in again and
     * closes the screen, and JSON errors are ignored.
     */
    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).loadRechargePayList(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    if (code == 200) {
                        Type type = new TypeToken<List<RechangeBean>>() {
                        }.getType();
                        mData = new Gson().fromJson(object.getString("data"), type);
                        if (mData.size() > 0) {
                            mData.get(0).setChoose(true);
                        }
                        mAdapter.updata(mData);
                    } else if (code == 302) {
                        loginAgain();
                        finish();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Fills the tip text from data.value on code 200; any other code or a parse error leaves the
     * text as it is.
     */
    private void loadTishi() {
        AsyncHttpClientUtil.getInstance(mContext).loadRechargePayListTishi(new DefaultAsyncCallbackShare(mContext) {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONObject object1=new JSONObject(object.getString("data"));
                        tv_tishi.setText(object1.getString("value"));
                    }
                } catch (JSONException e) {
                }
            }
        });
    }


    private void doPay() {
        // A preset tap of 50 leaves et_is_click at 0 and sends "50"; a typed " 88 " with
        // et_is_click 1 sends "88".
        money = et_is_click == 0 ? money : et_other.getText().toString().trim();

        // If several items were flagged the last one would win; with an empty list payType keeps
        // its previous value, alipay on first use.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChoose()) {
                payType = mData.get(i).getPay_class();
            }
        }
        AsyncHttpClientUtil.getInstance(mContext).loadRechargeSubmit(money,payType, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("----------------支付返回");
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        JSONObject items = object.getJSONObject("data");
                        OrderPayBean bean = new Gson().fromJson(object.getString("data"), OrderPayBean.class);
                        // Kept for loadPayCallBack so the payment outcome can be matched to this
                        // order.
                        key = bean.getObj().getKey();
                        // Only alipay and app_wxpay start a payment; any other pay class does
                        // nothing after a successful submit.
                        if (payType.equals("alipay")) {
                            System.out.println("------------go支付宝---------");
                            OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
                            // The Alipay result is not returned here; it arrives later as a
                            // message to mHandler.
                            AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(), aliBean.getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(), aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler, (Activity) mContext);
                        }
                        if (payType.equals("app_wxpay")) {
                            System.out.println("------------go微信---------");
                            OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
                            // package is a reserved word in Java and cannot name a field, so the
                            // value is copied from the raw JSON into packageWeChat before paying.
                            chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
                            // The WeChat outcome is not reported here; it is read in onResume
                            // through onWXPayResult.
                            WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(), chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
                        }
                    } else if (object.getInt("code") == 302) {
                        loginAgain();
                        finish();
                    } else {
                        // Any code other than 200 or 302 shows the server's msg text.
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the order key with 1 for success or 0 otherwise, then replaces the dialog with a
     * one-button dialog showing the server msg whose OK closes the screen; the dialog is skipped
     * once onDestroy has cleared the field.
     */
    private void loadPayCallBack(int resultCode) {
        AsyncHttpClientUtil.getInstance(mContext).loadRechargeCallBack(key, resultCode, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("----------充值回调后的数据：" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (TwoBtnDialog != null) {
                        TwoBtnDialog = new MyDialog(mContext);

                        TwoBtnDialog.setMsg(object.getString("msg"));
                        TwoBtnDialog.setBtns("确定");
                        TwoBtnDialog.setOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TwoBtnDialog.dismiss();
                                finish();
                            }
                        });
                        TwoBtnDialog.show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to UNPAYRESULT is handled; other codes or a null Intent do
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UNPAYRESULT:
                    if (data != null) {
                        /**
                         * 处理支付控件返回的支付结果
                         */
                        String pay_result = data.getExtras().getString("pay_result");
                        // The result text maps case-insensitively: success gives 1, while fail,
                        // cancel and any other value leave 0 before it is reported.
                        int resultCode1 = 0;
                        if (pay_result.equalsIgnoreCase("success")) {
                            resultCode1 = 1;
                        } else if (pay_result.equalsIgnoreCase("fail")) {
                            resultCode1 = 0;
                        } else if (pay_result.equalsIgnoreCase("cancel")) {
                            resultCode1 = 0;
                        }
                        loadPayCallBack(resultCode1);
                    }
                    break;
            }
        }
    }


    /**
     * Created on the main thread, so handleMessage runs there; msg.obj holds the Alipay result
     * string parsed by PayResult. A status of exactly 9000 reports 1, any other status reports 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            int resultCode1 = 0;
            if (TextUtils.equals(resultStatus, "9000")) {
                resultCode1 = 1;
            } else {
                resultCode1 = 0;
            }
            System.out.println("------------mHandler ：" + resultStatus);
            loadPayCallBack(resultCode1);
        }
    };

    /**
     * 执行微信支付完成接口
     */
    private void onWXPayResult() {
        // Only the WeChat path uses this; when ActivityManager holds a WXPayEntryActivity, it is
        // removed first and its error code decides the toast, with 0 closing the screen as a
        // success. This path shows a toast instead of calling loadPayCallBack.
        if (payType.equals("app_wxpay")) {//微信支付
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac != null) {
                ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);
                if (ac.getErrCode() == 0) {
                    Toast.makeText(mContext, "充值成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
