/*
 * Shows the user's type "2" records in a pull-to-refresh XListView, one server page at a time.
 * onResume resets to page 1 and calls loadData; its callback passes the JSON to doRes. doRes
 * replaces or appends rows in mData depending on state, advances pgnm, and compares the list size
 * with the jinxing count to decide whether more pages can be pulled. The refresh and load-more
 * listeners only set state and pgnm before calling loadData, so those two fields tie request and
 * response together. From a row's add button, the item is written with
 * SharedPreferencesUtil.writeCar and the main activity is brought forward.
 */
package cn.fentavex.yyxyg.app.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.IndianaRecordAllAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.IndianaCountBean;
import cn.fentavex.yyxyg.app.activity.user.bean.IndianaRecordBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.fragment.BaseFragment;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.AnimationUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行中
 */
public class IndianaRecordIngFragment extends BaseFragment {

    private XListView xlistview;
    private LoadingDialog mLoadingDlg;
    private IndianaRecordAllAdapter mAdapter;
    private List<IndianaRecordBean> mData;

    /**
     * Record type passed to IndianaList; the other record fragment sends "3" instead.
     */
    private String type = "2";//进行中状态
    /**
     * Page to fetch next; 1 after firstLoad or a pull-down, incremented once per merged 200
     * response.
     */
    private int pgnm;
    /**
     * Besides 1 and 2, firstLoad sets 0, which doRes treats like a refresh and which alone
     * triggers the one-second start delay.
     */
    private int state;//1刷新 2加载

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_indiana_record_ing, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the views and mData, which onResume relies on.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Footer and load-more are reset on every resume, since firstLoad drops all rows and
        // begins again at page 1.
        xlistview.setBottomVisible(false);
//        设置可以上拉更新
        xlistview.setPullLoadEnable(true);
        initDatas();
        firstLoad();
    }

    /**
     * 第一次加载
     */
    private void firstLoad() {
        // Puts the paging fields back to first-load values before clearing rows, so the response
        // handler replaces the list instead of appending to it.
        pgnm = 1;
        state = 0;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xlistview.fisrtRefresh();//显示头部更新界面
        loadData();
    }

    private void loadData() {
        // The response handling reads state and pgnm at the time the callback fires.
        AsyncHttpClientUtil.getInstance(mContext).IndianaList(type, pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doRes(s);
                // Called after doRes so the pull header or footer closes for the current mode; the
                // following line then fixes the empty view from the final row count.
                onComplete(xlistview, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void onFail(int errorno, String strMsg) {
                super.onFail(errorno, strMsg);
                // A failed request keeps mData and pgnm unchanged, so load-more retries the same
                // page.
                onComplete(xlistview, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
//                首次加载延迟1秒
                if (state == 0) {
                    // Only the first load (state 0) pauses one second; pull-down and pull-up start
                    // immediately.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void doRes(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A response without an integer code throws JSONException and goes straight to the
            // catch, so nothing is merged.
            int code = jsonObject.getInt("code");
            if (code == 200) {
                JSONObject jdata = jsonObject.getJSONObject("data");

                String listJson = jdata.getString("list");
                Type listType = new TypeToken<List<IndianaRecordBean>>() {
                }.getType();
                List<IndianaRecordBean> datas = new Gson().fromJson(listJson, listType);

                String countJson = jdata.getString("count");
                Type countType = new TypeToken<IndianaCountBean>() {
                }.getType();
                IndianaCountBean countBean = new Gson().fromJson(countJson, countType);

                /**刷新清空列表*/
                if (state != 2) {
                    // State 0 or 1 replaces the list; state 2 keeps the earlier pages and adds the
                    // new one behind them.
                    mData.clear();
                }
                mData.addAll(datas);

                // Total of jinxing records; e.g. with a total of 12 and pages of 10 rows, page 1
                // gives 10 < 12, so load-more stays on, and page 2 gives 12, which shows the
                // footer and disables it.
                int jz = Integer.valueOf(countBean.getJinxing());
//                判断是否显示footer上拉加载
                if (mData.size() < jz) {
                    xlistview.setPullLoadEnable(true);
                } else {
//                    显示没有更多数据
                    xlistview.BottomVisible(true);
                    xlistview.setPullLoadEnable(false);
                }

                mAdapter.notifyDataSetChanged();
                xlistview.setxListViewItemNum(mData.size());
                // Only a successful merge advances the page.
                pgnm++;

            } else if (code == 302) {
                // Code 302 calls loginAgain without touching the list.
                loginAgain();
            } else {
                // For other codes the footer is shown only when earlier rows are on screen.
                if (mData.size() > 0) {
                    xlistview.BottomVisible(true);
                } else {
                    xlistview.BottomVisible(false);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Executes after every response, including parse failures; the empty texts are set
            // here, and the empty view it turns on is re-evaluated by onSuccess against mData
            // right after.
            TextView empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
            TextView empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
            empty_txt1.setText("还没有夺宝记录哦");
            empty_txt2.setText("不如先去夺宝试试看");
            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
            doguess();
            goShopping();
        }
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        // The dialog is shown once here and then given to every request callback.
        mLoadingDlg.show();
        xlistview = (XListView) findViewById(R.id.xlistview);
        mData = new ArrayList<>();
        // mData is shared with the adapter, so it is only changed in place, followed by
        // notifyDataSetChanged.
        mAdapter = new IndianaRecordAllAdapter(mContext, mData);
        mAdapter.setOnIndianaRecordAllListener(new IndianaRecordAllAdapter.IndianaRecordAllListener() {
            @Override
            public void onLookMyNum(int position) {
                // Adapter callbacks give an index into mData itself, without the offset used by
                // row clicks.
                String id = mData.get(position).getShopid();
                Intent intent = AppIntent.getIndianaDetailsActivity(mContext);
                intent.putExtra("SHOP_ID", id);
                intent.putExtra("TA", "0");
                startActivity(intent);
            }

            // Left empty, so the getter callback does nothing on this tab.
            @Override
            public void onGetterInfo(int position) {
            }

            // Adds the item unless jiexiao_time is "0" and zongrenshu minus canyurenshu is 0; e.g.
            // "0", "100" and "100" do nothing, while canyurenshu "80" goes on. The empty-string
            // checks come first, so Integer.valueOf is reached only for non-empty counts.
            @Override
            public void onAddTo(int position) {
//                注意3个商品分别逻辑
                if (!(mData.get(position).getJiexiao_time().equals("0") && !mData.get(position).getZongrenshu().equals("") && !mData.get(position).getCanyurenshu().equals("") && (Integer.valueOf(mData.get(position).getZongrenshu()) - Integer.valueOf(mData.get(position).getCanyurenshu()) == 0))) {
                    // xiangou "1" stores zongrenshu as both amount arguments; "2" and every other
                    // value store yunjiage in the same way.
                    if (mData.get(position).getXiangou().equals("1")) {
                        SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getZongrenshu(), mData.get(position).getZongrenshu());
                    } else if (mData.get(position).getXiangou().equals("2")) {
                        SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getYunjiage(), mData.get(position).getYunjiage());
                    } else {
                        SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getYunjiage(), mData.get(position).getYunjiage());
                    }
                    // Reached only after writeCar, so the main activity opens with the item
                    // already stored.
                    Intent intent = AppIntent.getMainActivity(mContext);
                    intent.putExtra("KEY_ACTION", 3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // CLEAR_TOP together with SINGLE_TOP makes an existing main activity instance
                    // in the task receive this intent, with KEY_ACTION 3, through onNewIntent
                    // instead of being recreated.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }


            }

        });
        xlistview.setAdapter(mAdapter);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                跳转商品详情
                Intent intent = AppIntent.getShopDetailsActivity(mContext);
                // Click positions are one past mData indexes; position 1 is mData.get(0).
                intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
                intent.putExtra("PRIZE_ID", mData.get(position - 1).getQ_uid());
                if (mData.get(position - 1).getXiangou().equals("1")) {
                    intent.putExtra("SHOP_TYPE", "2");
                }
                // This test runs second and wins: xiangou "1" with yunjiage "10" sends SHOP_TYPE
                // "1".
                if (mData.get(position - 1).getYunjiage().equals("10")) {
                    intent.putExtra("SHOP_TYPE", "1");
                }
                startActivity(intent);
            }
        });
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down returns to page 1 and replaces the list through state 1.
                state = 1;
                pgnm = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Pull-up fetches pgnm as left by the last success and appends through state 2.
                state = 2;
                loadData();
            }
        });

    }

    @Override
    protected void initDatas() {

    }

}
