/*
 * Lists IndianaRecordBean rows in a pull-to-refresh XListView and loads them page by page through
 * AsyncHttpClientUtil.IndianaList. onActivityCreated builds the views and listeners in initViews,
 * and every onResume resets to page 1 through firstLoad. Two shared fields steer loadData and
 * doRes: state chooses between replacing and appending rows and controls the first-load pause,
 * while pgnm is the page sent and advances only after a code 200 reply. Row buttons and taps open
 * other screens, and the add-to action first writes a cart entry through SharedPreferencesUtil.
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

public class IndianaRecordAllFragment extends BaseFragment {

    private XListView xlistview;

    private IndianaRecordAllAdapter mAdapter;
    private List<IndianaRecordBean> mData;

    private int weizhi; // 位置

    /**
     * Created and shown once in initViews, then passed into each request's DefaultAsyncCallback.
     */
    private LoadingDialog mLoadingDlg;
    /**
     * Next page to request. firstLoad and onRefresh reset it to 1, and only a code 200 reply
     * advances it, so onLoadMore asks for the page after the last one received.
     */
    private int pgnm = 1;
    /**
     * Sent unchanged as the first argument of every IndianaList call.
     */
    private String type = "1";
    // 0: first load, 1: refresh, 2: load more
    private int state;

    public IndianaRecordAllFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_indiana_record_all, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after onCreateView has returned the inflated view, because initViews looks up
        // views inside it.
        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();

        xlistview.setBottomVisible(false);
        xlistview.setPullLoadEnable(true);

        initDatas();

        // Runs on every resume, so returning to this screen always drops the current rows and
        // reloads page 1.
        firstLoad();
    }

    private void firstLoad() {
        pgnm = 1;
        state = 0;
        // Clearing and notifying before the request empties the visible list immediately rather
        // than when the reply arrives.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xlistview.fisrtRefresh();
        loadData();
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).IndianaList(type, pgnm,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        doRes(content);
                        IndianaRecordAllFragment.this.onComplete(xlistview, state);
                        // Runs after doRes, so this toggle overrides the unconditional show in
                        // doRes's finally block; the empty view ends up visible only when mData is
                        // empty.
                        AnimationUtil.toggleEmptyView(
                                findViewById(R.id.contanierEmpty),
                                mData.isEmpty());
                    }

                    @Override
                    public void onFail(int code, String err) {
                        super.onFail(code, err);
                        // A failure leaves mData untouched, so a failed refresh or load-more keeps
                        // the earlier rows on screen.
                        IndianaRecordAllFragment.this.onComplete(xlistview, state);
                        AnimationUtil.toggleEmptyView(
                                findViewById(R.id.contanierEmpty),
                                mData.isEmpty());
                    }

                    @Override
                    public void sendStartMessage() {
                        super.sendStartMessage();
                        // Only the first load, with state 0, blocks the thread that calls
                        // sendStartMessage for one second; refresh and load-more skip this pause.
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

    private void doRes(String res) {
        try {
            JSONObject json = new JSONObject(res);
            int code = json.getInt("code");
            if (code == 200) {
                System.out.println("夺宝记录" + res);
                JSONObject data = json.getJSONObject("data");
                String countlist = data.getString("list");
                // This local Type hides the field named type and only tells Gson the list shape.
                Type type = new TypeToken<List<IndianaRecordBean>>() {
                }.getType();
                List<IndianaRecordBean> goodlist = new Gson().fromJson(
                        countlist, type);
                
                String count = data.getString("count");
                Type counttype = new TypeToken<IndianaCountBean>() {
                }.getType();
                IndianaCountBean countbean = new Gson().fromJson(count,
                        counttype);
                
                // First load and refresh (state 0 or 1) replace the list, while load-more (state
                // 2) appends the new page.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(goodlist);
                
                // Compares the rows held with the total in all. For example, with all "25" and 10
                // rows per reply, 10 and then 20 keep load-more on, and at 25 the footer shows and
                // load-more turns off. A non-numeric all throws NumberFormatException, which the
                // JSONException catch does not handle.
                if (mData.size() < Integer.valueOf(countbean.getAll())) {
                    // 可下拉
                    xlistview.setPullLoadEnable(true);
                } else {
                    // 不可下拉
                    xlistview.BottomVisible(true);
                    xlistview.setPullLoadEnable(false);
                }
                
                mAdapter.notifyDataSetChanged();
                xlistview.setxListViewItemNum(mData.size());
                // Advanced only here, after rows are added, so a failed or non-200 reply makes the
                // next load-more retry the same page.
                pgnm++;
            } else if (code == 302) {
                // Reply code 302 hands off to loginAgain and leaves the list unchanged.
                loginAgain();
            } else {
                // Any other code keeps mData as it was and shows the footer only when rows exist.
                if (mData.size() > 0) {
                    xlistview.BottomVisible(true);
                } else {
                    xlistview.BottomVisible(false);
                }
                
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every reply path, including JSON errors. Each time, it sets the empty-view
            // texts, shows the empty container, and calls doguess and goShopping.
            TextView empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
            TextView empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
            empty_txt1.setText("还没有夺宝记录哦");
            empty_txt2.setText("不如先去夺宝试试看");
            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
                    true);
            doguess();
            goShopping();
        }
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        // Shown before any request so that the first load has a visible indicator.
        mLoadingDlg.show();

        xlistview = (XListView) findViewById(R.id.xlistview);

        mData = new ArrayList<IndianaRecordBean>();
        mAdapter = new IndianaRecordAllAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);

        mAdapter.setOnIndianaRecordAllListener(new IndianaRecordAllAdapter.IndianaRecordAllListener() {
            @Override
            public void onLookMyNum(int position) {
                String id = mData.get(position).getShopid();
                Intent intent = AppIntent
                        .getIndianaDetailsActivity(mContext);
                intent.putExtra("SHOP_ID", id);
                // Opens the detail screen for the row's shopid with TA set to "0".
                intent.putExtra("TA", "0");
                startActivity(intent);

            }

            @Override
            public void onGetterInfo(int position) {
                Intent intent = AppIntent.getUserCenterActivity(mContext);
                intent.putExtra("USER_ID", mData.get(position).getQ_uid());
                startActivity(intent);
            }

			@Override
			public void onAddTo(int position) {
				
					// Returns without writing the cart when jiexiao_time is "0" and zongrenshu
					// minus canyurenshu is 0, for example 100 and 100. The empty-string checks run
					// first so that Integer.valueOf never sees "".
					if ((mData.get(position).getJiexiao_time().equals("0"))
							&& !mData.get(position).getZongrenshu().equals("") && !mData.get(position).getCanyurenshu().equals("")
							&& Integer.valueOf(mData.get(position).getZongrenshu())
									- Integer.valueOf(mData.get(position).getCanyurenshu()) == 0) {
						 
						return;
					}
			       // When xiangou is "1", zongrenshu is written as both values; "2" and any other
			       // value both write yunjiage. getXiangou must not return null, or equals throws.
			       if(mData.get(position).getXiangou().equals("1")){
						
			    		SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getZongrenshu(), mData.get(position).getZongrenshu());
							
					}else if(mData.get(position).getXiangou().equals("2")){
						
			    		SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getYunjiage(), mData.get(position).getYunjiage());
					}else{
				
							SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(),mData.get(position).getYunjiage(), mData.get(position).getYunjiage());
					}
					Intent intent = AppIntent.getMainActivity(mContext);
					intent.putExtra("KEY_ACTION", 3);
					// CLEAR_TOP together with SINGLE_TOP finishes the activities above an existing
					// main screen and passes KEY_ACTION 3 to that same instance.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
			}
		});

        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = AppIntent.getShopDetailsActivity(mContext);
                // position is shifted down by one before indexing mData, so list row 1 maps to
                // mData[0].
                intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
                intent.putExtra("PRIZE_ID", mData.get(position - 1).getQ_uid());
                if (mData.get(position - 1).getXiangou().equals("1")) {
                    intent.putExtra("SHOP_TYPE", "2");
                }
                // This check runs second and uses the same key, so when yunjiage is "10" SHOP_TYPE
                // ends as "1" even if xiangou is "1".
                if (mData.get(position - 1).getYunjiage().equals("10")) {
                    intent.putExtra("SHOP_TYPE", "1");
                }
                startActivity(intent);

            }
        });

        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 but keeps the current rows until the reply replaces
                // them.
                state = 1;
                pgnm = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load-more leaves pgnm as the last success set it and appends the reply.
                state = 2;
                loadData();
            }
        });
    }


    @Override
    protected void initDatas() {

    }
}
