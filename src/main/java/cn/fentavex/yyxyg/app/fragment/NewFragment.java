/*
 * Android fragment that shows the newest results as a paged list, filtered by a product category
 * picked from a slide-out panel. onActivityCreated builds the views, clears the list and starts
 * the list's first refresh, then initDatas requests the first page and the category list. loadData
 * sends the current page number pgnm and category cateID. On success it refills mData, uses the
 * server's count to decide whether load-more stays enabled, and advances pgnm. Picking a category,
 * pulling to refresh or tapping the no-network retry button resets pgnm to 1 before loading again.
 */
package cn.fentavex.yyxyg.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.newest.Bean.NewBean;
import cn.fentavex.yyxyg.app.activity.newest.adapter.NewListAdapter;
import cn.fentavex.yyxyg.app.adapter.CateAdapter;
import cn.fentavex.yyxyg.app.bean.AllShopCateBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallbackShare;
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
 * 最新揭晓
 */
public class NewFragment extends BaseFragment {
	private List<NewBean> mData;
	private NewListAdapter mAdapter;
	/**
	 * Starts at 1 and is reset to 1 on refresh, category change and retry; it only advances after
	 * a response with code 200, so a failed request asks for the same page again.
	 */
	private int pgnm = 1;// 页码
	/**
	 * 1 for a refresh and 2 for a load-more; handed to onComplete along with the list when a
	 * request finishes.
	 */
	private int state;
	private LoadingDialog mLoadingDlg;

	private XListView xlistview; // listview控件
	private CateAdapter mCateAdapter;
	private List<AllShopCateBean> mCateData;
	/**
	 * Category id sent with every page request; "0" is used until a category is tapped.
	 */
	private String cateID = "0";
	private boolean isShowCate;
	View cateView;
	/**
	 * Index of the chosen category in mCateData; reapplied after each load so the highlight and
	 * label survive a refreshed category list.
	 */
	private int number = 0;
	Handler handler = new Handler();
	/**
	 * Reset to false before every pull-triggered load; while false, a successful response calls
	 * onComplete.
	 */
	private boolean isRunRun = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_new, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNav(false, "最新揭晓");
		RelativeLayout allClass = (RelativeLayout) findViewById(R.id.rightBtn);
		allClass.setVisibility(View.INVISIBLE);
		initViews();
		// initViews must run before firstLoad, because it creates mData, mAdapter and xlistview,
		// which firstLoad uses.
		firstLoad();
		initDatas();
	}

	public void closeView() {
		if(cateView!=null){
			closeAllView(cateView);
		}
	}
	/* 首次加载 */
	private void firstLoad() {
		// Empties the adapter before the first refresh so no stale rows remain.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		cateView = findViewById(R.id.contanierCate);
		final RelativeLayout allClass = (RelativeLayout) findViewById(R.id.rightBtn);
		allClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the button's selected state and the panel's shown state together, so
				// isShowCate and the animation stay in step.
				if (isShowCate) {
					allClass.setSelected(false);
					isShowCate = false;
				} else {
					allClass.setSelected(true);
					isShowCate = true;
				}
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});

		mCateData = new ArrayList<AllShopCateBean>();
		ListView CateListView = (ListView) findViewById(R.id.ListView_cate);
		// 所有商品分类适配器
		mCateAdapter = new CateAdapter(mContext, mCateData);
		CateListView.setAdapter(mCateAdapter);
		CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				number = position;
				// Switching category resets the page to 1 and empties the list, so the next
				// request starts at the first page of the new category.
				cateID = mCateData.get(position).getCateid();
				mCateAdapter.setSelectPosition(position);
				setCartTxt(mCateData.get(position).getName());
				closeAllView(cateView);
				mData.clear();
				pgnm = 1;
				mAdapter.notifyDataSetChanged();
				loadData();
			}
		});

		mData = new ArrayList<NewBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		// 最新揭晓适配器
		mAdapter = new NewListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		// 设置是否多次加载
		xlistview.setPullLoadEnable(true);
		// 设置监听
		mAdapter.setOnNewListListener(new NewListAdapter.OnNewListListener() {
			@Override
			public void OnToUserCenter(int i) {
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				intent.putExtra("USER_ID",
						mData.get(i).getUid());
				startActivity(intent);
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			// 刷新
			@Override
			public void onRefresh() {
				// A refresh restarts at page 1, while load-more keeps pgnm, which the previous
				// success has already advanced.
				state = 1;
				pgnm = 1;
				isRunRun = false;
				loadData();
			}

			// 加载更多
			@Override
			public void onLoadMore() {
				state = 2;
				isRunRun = false;
				loadData();
			}
		});

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				// Row positions here run one ahead of mData, so the tapped row at position 1 opens
				// mData index 0.
				intent.putExtra("SHOP_ID", mData
						.get(position - 1).getId());
				startActivity(intent);
			}
		});

		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry empties the list and reloads page 1 along with the categories.
						mData.clear();
						pgnm = 1;
						initDatas();
					}
				});
	}

	@Override
	protected void initDatas() {
		loadData();
		loadClassData();
	}

	// 加载商品
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadNew(
				String.valueOf(pgnm), cateID,
				new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						try {
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierNoInternet),
									false);
							JSONObject json = new JSONObject(t);
							System.out.println("最新揭晓的数据：" + t);
							if (json.getInt("code") == 200) {
								String data = json.getString("data");
								mData.clear();
								Type type = new TypeToken<List<NewBean>>() {
								}.getType();
								List<NewBean> NewList = new Gson().fromJson(
										data, type);
								mData.addAll(NewList);
								mAdapter.updata(mData);
								// Load-more stays on while fewer items are held than count. For
								// example, 10 items with count "25" keep it enabled, while 25
								// items with count "25" turn it off and show the list's bottom.
								if (json.getString("count") != null
										&& !json.getString("count").equals("")) {
									String count = json.getString("count");
									if (mData.size() < Integer
											.valueOf(count)) {
										xlistview.setPullLoadEnable(true);
										xlistview.setBottomVisible(false);
									} else {
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								AnimationUtil.toggleEmptyView(
										findViewById(R.id.contanierEmpty), false);
								xlistview.setxListViewItemNum(mData.size());
								// Advanced only here, after the page has been applied.
								pgnm++;
							} else if (mData.size() > 0) {
								xlistview.BottomVisible(true);
								xlistview.setPullLoadEnable(false);
							} else {
								((TextView) findViewById(R.id.view_empty_txt_1))
										.setText("暂时没有该类商品");
								// With nothing to show, the empty view is displayed with a
								// no-products message, and paging is switched off.
								AnimationUtil.toggleEmptyView(
										findViewById(R.id.contanierEmpty), true);
								goShopping();
								xlistview.BottomVisible(false);
								xlistview.setPullLoadEnable(false);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The finally block runs even after a JSON error, so the list's
							// loading state is ended and the category label is restored whatever
							// the outcome.
							if (!isRunRun)
								onComplete(xlistview, state);
							// Guarded because get(number) needs a non-empty category list.
							if(mCateData.size()>0){
								mCateAdapter.setSelectPosition(number);
								setCartTxt(mCateData.get(number).getName());
							}
						}

					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						onComplete(xlistview, state);
						// The no-network view is shown only when the list is empty; rows that are
						// already loaded stay visible on failure.
						if (mData == null || mData.size() <= 0) {
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierEmpty), false);
							AnimationUtil
									.toggleEmptyView(
											findViewById(R.id.contanierNoInternet),
											true);
						}
					}
				});
	}

	// 商品分类
	private void loadClassData() {
		AsyncHttpClientUtil.getInstance(mContext).loadClassify(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("所有商品分类：" + t);
						try {
							List<AllShopCateBean> data = new ArrayList<AllShopCateBean>();
							List<AllShopCateBean> data2 = new ArrayList<AllShopCateBean>();
							List<AllShopCateBean> data3 = new ArrayList<AllShopCateBean>();
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								Type type = new TypeToken<List<AllShopCateBean>>() {
								}.getType();
								// When code is not 200, data stays an empty list, so mCateData
								// ends up cleared.
								data = new Gson().fromJson(
										json.getString("data"), type);
							}
							// Moves categories of type "2" to the front and keeps server order
							// within each group. For example, types 1,2,3,2 become 2,2,1,3.
							for (int i = 0; i < data.size(); i++) {
								// type为2的分类排在前面
								if (data.get(i).getType().equals("2")) {
									data2.add(data.get(i));
								} else {// 其他类型添加到data3数据集中
									data3.add(data.get(i));
								}
							}
							mCateData.clear();
							mCateData.addAll(data2);
							mCateData.addAll(data3);
							mCateAdapter.updata(mCateData);
						} catch (JSONException e) {

						} finally{
							if (mCateData.size() > 0) {
								mCateAdapter.setSelectPosition(number);
								setCartTxt(mCateData.get(number).getName());
							}
						}
					}
				});
	}

	/**
	 * Acts only when the panel is open, so calling it on a closed panel runs no animation.
	 */
	private void closeAllView(View cateView) {
		if (isShowCate) {
			isShowCate = false;
			AnimationUtil.toggleView(cateView, false);
		}
	}

	/**
	 * Writes the chosen category's name into the allClassfy label.
	 */
	private void setCartTxt(String msg) {
		TextView cartTxt = (TextView) findViewById(R.id.allClassfy);
		cartTxt.setText(msg);
	}
}
