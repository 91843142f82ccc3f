/*
 * Shows paged search results for a keyword passed in the launching Intent, lets the user open a
 * product or put it in a cart kept in SharedPreferences, and shows the cart count on the nav
 * badge. onCreate must run initViews before firstLoad, because firstLoad clears mData and notifies
 * mAdapter, and both are created in initViews. Every fetch goes from initDatas to loadData, which
 * requests page pgnm, appends the parsed beans to mData, advances pgnm, and finally passes state
 * to onComplete so the XListView can end its refresh or load-more. Pull-to-refresh resets pgnm to
 * 1 and empties mData first, while load-more reuses the current pgnm.
 */
package cn.fentavex.yyxyg.app.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.adapter.SearchResultListAdapter;
import cn.fentavex.yyxyg.app.bean.HomeShopBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.AddCartAnimationUtil;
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

public class SearchResultListActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the search keyword; it is read once, in onCreate.
     */
    public static final String                  SEARCH_INFO = "SEARCH_INFO";

    /**
     * Keyword sent with every page request and shown in both the result-count text and the
     * empty-result text.
     */
    private String                              tv_searchInfo = "";

    private RelativeLayout                      Nav_car;
    TextView                                    Nav_car_num, Nav_car_icon;
    private TextView                            search_list_info;
    private TextView                            search_list_add_all;
    private XListView                           xlistView;

    private LoadingDialog                       mLoadingDlg;

    private List<HomeShopBean>                  mData;

    private SearchResultListAdapter             mAdapter;

    /**
     * Next page number to request. It starts at 1, is reset to 1 on refresh, and advances only
     * after a response with code 200, so a failed page is requested again on the next load-more.
     */
    private int                                 pgnm = 1;
    /**
     * Records which action started the current request and is handed to onComplete: 0 for the
     * first load, 1 for pull-to-refresh, 2 for load-more.
     */
    private int                                 state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_list);
        initNavCar("搜索结果");

        tv_searchInfo = getIntent().getStringExtra(SEARCH_INFO);

        initViews();
        firstLoad ();
        initDatas();
    }

    private void firstLoad () {
        pgnm = 1;
        state = 0;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xlistView.fisrtRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        updataCar ();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(this);
        mLoadingDlg.show();

        mData = new ArrayList<HomeShopBean>();

        Nav_car = (RelativeLayout) findViewById(R.id.Nav_car);
        Nav_car_num = (TextView) findViewById(R.id.Nav_car_num);
        Nav_car_icon = (TextView) findViewById(R.id.tv_car);

        search_list_info = (TextView) findViewById(R.id.search_list_info);

        xlistView = (XListView) findViewById(R.id.xlistview);

        mAdapter = new SearchResultListAdapter(mContext, mData);
        xlistView.setAdapter(mAdapter);
        // Called when a row's add button is tapped: plays the fly-to-cart animation from the row
        // image to the cart icon, writes the item to the cart, then refreshes the badge. Items
        // whose xiangou is "1" store zongrenshu as both cart values; any other xiangou, "2"
        // included, stores minNumber and yunjiage.
        mAdapter.setOnSearchResultListListener(new SearchResultListAdapter.OnSearchResultListListener() {
            @Override
            public void onAddList(Drawable pic, int i, int[] start_location) {

                AddCartAnimationUtil.doAnim(mContext, pic, start_location, Nav_car_icon, SearchResultListActivity.this);
                if (mData.get(i).getXiangou().equals("1")) {
                    SharedPreferencesUtil.writeCar(mContext, mData.get(i).getId(), mData.get(i).getZongrenshu(), mData.get(i).getZongrenshu());
                } else if (mData.get(i).getXiangou().equals("2")) {
                    SharedPreferencesUtil.writeCar(mContext, mData.get(i).getId(), mData.get(i).getMinNumber(), mData.get(i).getYunjiage());
                } else {
                    SharedPreferencesUtil.writeCar(mContext, mData.get(i).getId(), mData.get(i).getMinNumber(), mData.get(i).getYunjiage());
                }
                updataCar();

            }
        });

        Nav_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavCar();
            }
        });

        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions run one ahead of mData indices, so position 1 opens mData.get(0).
                Intent in = AppIntent.getShopDetailsActivity(mContext);
                in.putExtra("SHOP_ID", mData.get(position - 1).getId());

                // SHOP_TYPE is "1" for yunjiage "10" and "2" for xiangou "1". When both match, the
                // later put wins and the extra ends as "2"; when neither matches, no SHOP_TYPE
                // extra is sent.
                if(mData.get(position - 1).getYunjiage().equals("10")){
                    in.putExtra("SHOP_TYPE", "1");
                }
                if(mData.get(position - 1).getXiangou().equals("1")){
                    in.putExtra("SHOP_TYPE", "2");
                }

                startActivity(in);
            }
        });

		/* 更多商品 */
        xlistView.setXListViewListener(
                new XListView.IXListViewListener() {
                    @Override
                    public void onRefresh() {
                        // mData is emptied before the request so that page 1 replaces the old rows
                        // instead of being appended after them.
                        state = 1;
                        pgnm = 1;
                        mData.clear();
                        initDatas();
                        mAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onLoadMore() {
                        state = 2;
                        initDatas();
                    }
                }
        );
    }

    @Override
    protected void initDatas() {
        loadData();
        updataCar();
    }

    private void loadData() {
        // DefaultAsyncCallback receives the loading dialog created in initViews, and both
        // onSuccess and onFail call their super first.
        AsyncHttpClientUtil.getInstance(mContext).loadSearchList(tv_searchInfo, pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

				try {

                    JSONObject response = new JSONObject(result);

                    int code = response.getInt("code");
						/* code=200,请求成功 */
                    if (code == 200) {
                        String data = response.getString("data");

                        Type type = new TypeToken<List<HomeShopBean>>() {}.getType();
                        List<HomeShopBean> pageData = new Gson().fromJson(data, type);

                        // Pages accumulate in mData because refresh is the only path that clears
                        // it.
                        mData.addAll(pageData);

                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);

                        // Example: with count "25" and 20 rows loaded, load-more stays enabled;
                        // once the third page brings the list to 25 rows, load-more is turned off
                        // and the list bottom is shown.
                        if (response.getString("count")!=null&&!response.getString("count").equals("")) {

                            String count = response.getString("count");
                            search_list_info.setText(tv_searchInfo + "，共" + count + "件商品");

                            // 判断数据是否加载完毕
                            if (mData.size() < Integer.valueOf(count)) {
                                xlistView.setPullLoadEnable(true);

                            } else {
                                xlistView.BottomVisible(true);
                                xlistView.setPullLoadEnable(false);
                            }
                        }

                        mAdapter.updata(mData);
                        xlistView.setxListViewItemNum (mData.size());

                        // pgnm advances only after a page has been appended, so the next load-more
                        // asks for the following page.
                        pgnm += 1;
                    }else{

                        // A non-200 code with rows already shown is treated as the end of the
                        // results. With no rows at all, the empty view is shown, filled with the
                        // keyword and with suggestion content.
                        if (mData.size() > 0) {
                            xlistView.BottomVisible(true);
                        }else {

                            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);

                            goShopping();
                            doguess();

                            TextView empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
                            empty_txt1.setText("抱歉，没有关键字为 " + tv_searchInfo + " 的商品");

                            xlistView.BottomVisible(false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This runs in finally so the list's refresh or load-more indicator is ended
                    // for the current state even when parsing throws JSONException.
                    onComplete(xlistView, state);
                }
            }

            @Override
            public void onFail(int errorno, String message) {
                super.onFail(errorno, message);
                onComplete(xlistView, state);
            }

        });
    }

    /**
     * The badge shows CAR_NUM from SharedPreferences when it is above 0 and is hidden otherwise,
     * including when the key is missing and the default 0 is returned.
     */
    private void updataCar () {
        if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
            Nav_car_num.setVisibility(View.VISIBLE);
            Nav_car_num.setText(SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) + "");

        } else {
            Nav_car_num.setVisibility(View.GONE);
        }
    }

}
