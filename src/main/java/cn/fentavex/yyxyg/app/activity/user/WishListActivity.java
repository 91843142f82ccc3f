/*
 * Shows the user's wish list as a paged pull-to-refresh list. Every resume and every pull-down
 * clears the list and reloads from page 1, and pull-up asks for the next page. The list mData is
 * the same object the adapter holds, so each page the callback parses is appended straight into
 * what is displayed. pgnm holds the next page to request and advances only after a response with
 * code 200. state records which gesture started the load, so onComplete can end it.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.WishListAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.WishBean;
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
 * @Description:心愿清单(用户)
 */
public class WishListActivity extends BaseActivity{

    private LoadingDialog mLoadingDlg;
    private XListView xlistview;
    private List<WishBean> mData;
    private WishListAdapter mAdapter;
    /**
     * Set to 1 by a pull-down and to 2 by a pull-up, then passed to onComplete. onResume does not
     * reset it, so a resume load reports the last gesture's value, or 0 before any gesture.
     */
    private int state;
    /**
     * Page number for the next request. Because it advances only on a code 200, a failed page is
     * asked for again on the next load.
     */
    private int pgnm = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        initNav(true, "心愿清单", "添加");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared before the page is reset so that page 1 is not appended after rows
        // already on screen.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        pgnm = 1;
        initDatas();
    }

    @Override
    protected void RightFunction() {
        super.RightFunction();
        Intent intent;
        // Without a uid the login screen opens instead of the add-wish screen.
        if (MyApp.uid != null) {
            intent=AppIntent.getAddWishActivity(mContext);
        } else {
            intent = AppIntent.getLoginActivity(mContext);
        }
        startActivity(intent);
    }
    @Override
    protected void initViews() {
        mData = new ArrayList<WishBean>();
        mLoadingDlg = new LoadingDialog(mContext);
        // The dialog shown here is handed to the DefaultAsyncCallback in initDatas.
        mLoadingDlg.show();
        xlistview = (XListView) findViewById(R.id.xlistview);

        mAdapter = new WishListAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener(){
            @Override
            public void onRefresh() {
                state = 1;
                // A pull-down resets the list and the page the same way onResume does.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                pgnm = 1;
                initDatas();

            }

            @Override
            public void onLoadMore() {
                // A pull-up keeps mData and pgnm, so the next page is appended after the rows
                // already loaded.
                state = 2;
                initDatas();
            }

        });

    }

    @Override
    protected void initDatas() {

        AsyncHttpClientUtil.getInstance(mContext).loadWishList(pgnm, new DefaultAsyncCallback(mContext,mLoadingDlg){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject response=new JSONObject(result);
                    if(response.getInt("code")==200){
                        Type type = new TypeToken<List<WishBean>>(){}.getType();
                        // The "data" array is parsed into WishBean objects and added to the list
                        // the adapter displays.
                        mData.addAll(new Gson().fromJson(response.getString("data"), type));
                        // An empty count leaves pull-up enabled. Otherwise pull-up stays on while
                        // fewer rows are loaded than the count. For example, with count "25" and
                        // pages of 10, 20 rows keep it on, while 25 turn it off and show the
                        // bottom view.
                        if(response.getString("count")==null|| response.getString("count").equals("")){
                            xlistview.setPullLoadEnable(true);
                        }else{
                            String count= response.getString("count");
                            if(mData.size()<Integer.parseInt(count)){
                                xlistview.setPullLoadEnable(true);
                            }else {
                                xlistview.BottomVisible(true);
                                xlistview.setPullLoadEnable(false);
                            }
                        }
                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
                        xlistview.setxListViewItemNum(mData.size());
                        pgnm++;

                    }else{
                        // For a code other than 200, the empty view with its message appears only
                        // when nothing is loaded yet. A list that already has rows just shows the
                        // bottom view.
                        if (mData.size()<=0) {
                            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                            goShopping();
                            ((TextView)findViewById(R.id.view_empty_txt_1)).setText("还没有心愿哦");
                            xlistview.BottomVisible(false);
                        }else{
                            xlistview.BottomVisible(true);
                        }
                    }
                    mAdapter.updata(mData);
                } catch (JSONException e) {
                    // 解析失败时只结束刷新
                }finally {
                    // Runs after a success, a non-200 code or a JSONException, so the refresh or
                    // load-more gesture named by state is always ended.
                    onComplete(xlistview,state);
                }
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                // A failed request also ends the gesture, so the list does not stay in its loading
                // state.
                onComplete(xlistview,state);
            }
        });
    }


}
