/*
 * Lists the products of one category page by page, and lets the user add products to the cart or
 * open a product's details. onCreate reads the title, category id and type from the launching
 * intent, builds the views, empties the list and then starts the first request; refresh and
 * load-more from XListView set state and call initDatas again. loadData appends each page to
 * mData, advances pgnm and compares mData's size with the server count to decide whether more
 * pages can be pulled. The cart badge is read from shared preferences on resume and after each
 * add.
 */
package cn.fentavex.yyxyg.app.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.adapter.ClassifyListAdapter;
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

public class ClassifyListActivity extends BaseActivity {
	/**
	 * firstLoad sets 0 for the first request; the value is passed to onComplete so the list can
	 * end the matching refresh or load.
	 */
	private int state; // 1:刷新 2:加载更多
	private String cateID = "";
	/**
	 * Next page to request: starts at 1, goes back to 1 on refresh, and rises only after a 200
	 * response.
	 */
	private int pgnm = 1;
	/**
	 * This default is replaced in onCreate by the intent extra, and getStringExtra returns null
	 * when that extra is absent.
	 */
	private String typeString = "1";
	public static final String CLASSIFY_TITLE = "CLASSIFY_TITLE";
	public static final String CLASSIFY_CATE_ID = "CLASSIFY_CATE_ID";
	public static final String CLASSIFY_CATE_TYPE = "CLASSIFY_CATE_TYPE";
	private LoadingDialog mLoadingDlg;
	private ClassifyListAdapter mAdapter;
	private XListView xlistview;
	private List<HomeShopBean> mData;
	private String title;
	private LinearLayout Nav_left;
	private RelativeLayout Nav_car;
	private TextView Nav_car_num, Nav_car_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_list);
		title = this.getIntent().getStringExtra(ClassifyListActivity.CLASSIFY_TITLE);
		cateID = this.getIntent().getStringExtra(ClassifyListActivity.CLASSIFY_CATE_ID);
		typeString = this.getIntent().getStringExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE);
		initNavCar(title);
		initViews();
		// firstLoad empties mData before initDatas requests page pgnm, which is still 1 at this
		// point.
		firstLoad(); // 首次刷新
		initDatas();
	}
	@Override
	protected void onResume() {
		super.onResume();
		updataCar();
	}
	private void firstLoad() {
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
	}
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mData = new ArrayList<HomeShopBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		Nav_car = (RelativeLayout) findViewById(R.id.Nav_car);
		Nav_car_num = (TextView) findViewById(R.id.Nav_car_num);
		Nav_car_icon = (TextView) findViewById(R.id.tv_car);
		mAdapter = new ClassifyListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnClassifyListListener(new ClassifyListAdapter.OnClassifyListListener() {
			@Override
			public void onAddList(Drawable drawable, int position,
					int[] start_location) {
				// 动画
				AddCartAnimationUtil.doAnim(mContext, drawable, start_location,
						Nav_car, ClassifyListActivity.this);
				// With xiangou "1", zongrenshu is passed to writeCar for both values; with "2" or
				// any other value, the minimum number and yunjiage are passed.
				if (mData.get(position).getXiangou().equals("1")) {
					SharedPreferencesUtil.writeCar(mContext, mData.get(position).getId(),
							mData.get(position).getZongrenshu(), mData.get(position).getZongrenshu());
				} else if (mData.get(position).getXiangou().equals("2")) {
					SharedPreferencesUtil.writeCar(mContext,
							mData.get(position).getId(),
							mData.get(position).getMinNumber(),
							mData.get(position).getYunjiage());
				}else {
					SharedPreferencesUtil.writeCar(mContext,
							mData.get(position).getId(),
							mData.get(position).getMinNumber(),
							mData.get(position).getYunjiage());
				}
				// Refreshes the badge from the CAR_NUM preference after the cart write.
				updataCar();
			}
		});
		Nav_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavCar();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext); // 商品详细页
				// position is reduced by one to index mData, so the first data row is expected at
				// position 1.
				intent.putExtra("SHOP_ID", mData.get(position-1).getId());
				// SHOP_TYPE becomes "1" when yunjiage is "10" and "2" when xiangou is "1"; the
				// second putExtra runs later, so when both hold, the extra ends up as "2".
				if(mData.get(position-1).getYunjiage().equals("10")){
					intent.putExtra("SHOP_TYPE","1");
				}
				if(mData.get(position-1).getXiangou().equals("1")){
					intent.putExtra("SHOP_TYPE","2");
				}
				startActivity(intent);
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				// Refresh starts again at page 1 and empties mData, so the new first page replaces
				// the old rows instead of being added after them.
				pgnm = 1;
				mData.clear();
				initDatas();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadMore() {
				// Load-more keeps pgnm, which loadData already moved past the last page it
				// received.
				state = 2;
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadClassifyList(cateID, pgnm,typeString,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObj = new JSONObject(t);
							int code = jsonObj.getInt("code");
							if (code == 200) {
								String data = jsonObj.getString("data");
								System.out.println("-----------商品分类数据:"+t);
								Type typeOfT = new TypeToken<List<HomeShopBean>>() {}.getType();
								Gson gson = new Gson();
								List<HomeShopBean> temp = gson.fromJson(data,typeOfT);
								// Pages are appended, so mData grows with each load-more until a
								// refresh clears it.
								mData.addAll(temp);
								// The title shows the server's total: a category with 25 products
								// gets the title followed by (25).
								initNavCar(title + "(" + jsonObj.getString("count")+ ")");
								if(jsonObj.getString("count")!=null && !jsonObj.getString("count").equals("")){
									String count = jsonObj.getString("count");
									// With count "25" and 20 rows loaded, pull-to-load stays on;
									// once 25 rows are loaded it is turned off and the bottom view
									// is shown.
									if (mData.size() < Integer.valueOf(count)) {
										xlistview.setPullLoadEnable(true);
									} else {
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
								mAdapter.updata(mData);
								xlistview.setxListViewItemNum(mData.size());
								pgnm++;
							} else if(code == 302){
								loginAgain();
            				}else {
								// For other codes, a list that already has rows just shows the
								// bottom view; with no rows at all, the empty view is shown with
								// its message, and goShopping and doguess are called.
								if(mData.size() > 0){
									xlistview.BottomVisible(true);
								}else{
									((TextView) findViewById(R.id.view_empty_txt_1)).setText("暂时没有该类商品");
									AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
									goShopping();
									doguess();
									xlistview.BottomVisible(false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// This runs after success, a parse error or a non-200 code alike, so
							// the list always leaves its refreshing or loading state; onFail does
							// the same for failed requests.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int code, String msg) {
						super.onFail(code, msg);
						onComplete(xlistview, state);
					}
				});
	}

	private void updataCar() {
		// A missing or zero CAR_NUM hides the badge.
		if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
			Nav_car_num.setVisibility(View.VISIBLE);
			Nav_car_num.setText(SharedPreferencesUtil.readInt(mContext,"CAR_NUM", 0) + "");
		} else {
			Nav_car_num.setVisibility(View.GONE);
		}
	}
}
