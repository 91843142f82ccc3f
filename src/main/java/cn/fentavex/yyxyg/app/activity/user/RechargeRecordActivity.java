/*
 * Shows the user's recharge history as a paged list backed by mData. Each resume resets to page 1
 * and loads it, pull-to-refresh reloads page 1, and load-more requests the next page, with state
 * telling the shared callback whether to replace or append. After each page the loaded size is
 * compared with the server's count to decide whether more pages can be pulled, and an empty view
 * is shown when a request fails with nothing loaded. The right nav button opens the recharge
 * screen, and because onResume reloads, returning from it shows fresh records.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.RechargeRecordAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.RechargeRecordBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.AnimationUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录
 */
public class RechargeRecordActivity extends BaseActivity {
    private XListView xlistview;
    private LoadingDialog mLoadingDlg;
    private RechargeRecordAdapter mAdapter;
    /**
     * 0 is the resume load, 1 a refresh, 2 a load-more; it decides whether mData is cleared and is
     * passed to onComplete.
     */
    private int state;
    /**
     * Next page to request; it is reset to 1 on resume and refresh and advances only after a
     * successful page.
     */
    private int pgnm = 1;
    private List<RechargeRecordBean> mData;
    /**
     * Total record count from the server, kept as text.
     */
    private String count;
    private LinearLayout ll_listview, ll_listIsNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        initNav(true, "充值记录", "充值");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not load data itself, so this reset and load also covers the first show.
        xlistview.setBottomVisible(false);
        xlistview.setPullLoadEnable(true);
        state = 0;
        pgnm = 1;
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        // The loading dialog is shown at once and handed to the first request's callback.
        mLoadingDlg.show();
        mData = new ArrayList<>();
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                pgnm = 1;
                LoadRechargeRecord();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                LoadRechargeRecord();
            }
        });
        mAdapter = new RechargeRecordAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);

    }

    @Override
    protected void initDatas() {
        LoadRechargeRecord();
    }

    private void LoadRechargeRecord() {
        AsyncHttpClientUtil.getInstance(mContext).LoadRechargeRecord(pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("---------充值记录：" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    if (code == 200) {
                        String data = json.getString("data");
                        Type typeOfT = new TypeToken<List<RechargeRecordBean>>() {
                        }.getType();
                        List<RechargeRecordBean> temp = new Gson().fromJson(data, typeOfT);
                        // Resume and refresh replace the list with the new page; load-more appends
                        // to it.
                        if (state != 2) {
                            mData.clear();
                        }
                        mData.addAll(temp);

                        if (json.getString("count") != null && !json.getString("count").equals("")) {
                            count = json.getString("count");
                            // With a count of 25, a list of 20 keeps load-more on, while reaching
                            // 25 shows the footer and turns load-more off.
                            if (mData.size() < Integer.valueOf(count)) {
                                xlistview.setPullLoadEnable(true);
                            } else {
                                xlistview.BottomVisible(true);
                                xlistview.setPullLoadEnable(false);
                            }
                        }
                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);

                        mAdapter.notifyDataSetChanged();
                        xlistview.setxListViewItemNum(mData.size());
                        // Advanced only here, so a failed or non-200 page is requested again on
                        // the next load-more.
                        pgnm++;
                    } else if (code == 302) {
                        loginAgain();
                        finish();
                    } else {
                        // A non-200, non-302 reply with nothing loaded shows the empty view with
                        // its guess and shopping entries; with records already shown only the
                        // footer is turned on.
                        if (mData.size() <= 0) {
                            TextView empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
                            TextView empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
                            ImageView view = (ImageView) findViewById(R.id.NoDataImg);
                            empty_txt1.setText("还没有充值记录");
                            empty_txt2.setText("");
                            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
                            doguess();
                            goShopping();
                            xlistview.BottomVisible(false);
                        } else {
                            xlistview.BottomVisible(true);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block ensures onComplete runs with the current state even after
                    // a parse error, and onFail does the same for failed requests.
                    onComplete(xlistview, state);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                onComplete(xlistview, state);
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // Only the resume load pauses the calling thread for one second in
                // sendStartMessage; refresh and load-more skip the pause.
                if (state == 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the recharge screen; on return onResume reloads the list from page 1.
     */
    @Override
    protected void RightFunction() {
        Intent intent = AppIntent.getRechargeActivity(mContext);
        startActivity(intent);
    }
}
