/*
 * Shows one user's shared-order posts in a paging pull-to-refresh list and handles taps on a post
 * and on its like, comment, image and product buttons. The user id comes from the host activity's
 * intent in onAttach. initViews builds the list, the adapter and the listeners, and each onResume
 * clears the list and loads page 1 again through loadBask. loadBask appends each page to mData,
 * which the adapter also holds, advances pgnm, and uses the response's count to decide whether
 * more pages remain. doParise sends a like and updates that post's local count and flags.
 */
package cn.fentavex.yyxyg.app.activity.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.bask.adapter.BaskListAdapter;
import cn.fentavex.yyxyg.app.activity.bask.bean.BaskListBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.fragment.BaseFragment;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.AnimationUtil;
import cn.fentavex.yyxyg.app.widget.scrollimgiew.ShopImageBean;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBaskListFragment extends BaseFragment {
	private BaskListAdapter mAdapter;

	private XListView xlistview;
	private LoadingDialog mLoadingDlg;
	/**
	 * Backing list shared with mAdapter; it is cleared on resume and refresh and grows only
	 * through addAll in loadBask, so adapter button positions index it directly.
	 */
	private List<BaskListBean> mData;
	private int state;// 加载方式 0::初始加载 1::下拉刷新 2::加载更多
	private List<ShopImageBean> list;
	/**
	 * Next page to request; it is reset to 1 before a fresh load and raised only after a 200
	 * response, so a page that fails is requested again on the next load-more.
	 */
	private int pgnm = 1;
	private String id = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mLayout = inflater.inflate(R.layout.fragment_bask_list, null);
		return mLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onActivityCreated has already run initViews by now, so the list and adapter exist;
		// clearing before initDatas keeps page 1 from being appended after stale rows.
		xlistview.setBottomVisible(false);
		xlistview.setPullLoadEnable(true);
		pgnm = 1;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		initDatas();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		id = activity.getIntent().getStringExtra("USER_ID");
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		mData = new ArrayList<BaskListBean>();
		list = new ArrayList<ShopImageBean>();

		xlistview = (XListView) findViewById(R.id.xlistview);
		mAdapter = new BaskListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = AppIntent.getBaskDetailsActivity(mContext);
				// Positions from the list view are one ahead of mData, hence position - 1; with no
				// data the details screen opens without a BASK_ID.
				if (mData.size() > 0) {
					intent.putExtra("BASK_ID", mData.get(position - 1).getSd_id());
				}
				startActivity(intent);
			}
		});

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				mData.clear();
				pgnm = 1;
				mAdapter.notifyDataSetChanged();
				initDatas();
			}

			@Override
			public void onLoadMore() {
				// pgnm already holds the next page, so load-more just requests it without clearing
				// anything.
				state = 2;
				initDatas();
			}
		});
		mAdapter.setOnBaskListListener(new BaskListAdapter.OnBaskListListener() {

			@Override
			public void onPraise(int position) {
				// A null MyApp.uid sends the user to login instead of sending the like.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					doParise(mData.get(position).getSd_id(), position);
				}
			}

			@Override
			public void onComment(int position) {
				Intent intent = AppIntent.getBaskCommentActivity(mContext);
				intent.putExtra("SD_ID", mData.get(position).getSd_id());
				startActivity(intent);
			}

			@Override
			public void onTry(int position) {
				// An empty shop id means the product cannot be opened, so a toast is shown instead
				// of the details screen.
				if (mData.get(position).getShopid().equals("")) {
					Toast.makeText(mContext, "此商品已下架", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", mData.get(position).getShopid());
					startActivity(intent);
				}
			}

			@Override
			public void onImg(int position) {
				// The reused list is refilled with the post's photos as trimmed strings, and the
				// viewer opens at the first image.
				list.clear();
				for (int i = 0; i < mData.get(position).getSd_photolist()
						.size(); i++) {
					ShopImageBean bean = new ShopImageBean();
					bean.setImg(mData.get(position).getSd_photolist().get(i)
							.toString().trim());
					list.add(bean);
				}
				Intent it = AppIntent.getScrollImgActivity(mContext);
				it.putExtra("KEY_IMG_POS", 0);
				it.putExtra("KEY_IMG_ITEMS", (Serializable) list);
				startActivity(it);
			}
		});
	}

	@Override
	protected void initDatas() {
		loadBask();
	}

	private void loadBask() {
		String action = "3";
		AsyncHttpClientUtil.getInstance(mContext).LoadUserCenter(id, action, pgnm,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("------------个人-晒单" + t);
						try {
							JSONObject new_json = new JSONObject(t);
							if (new_json.getInt("code") == 200) {
								Type type = new TypeToken<List<BaskListBean>>() {
								}.getType();
								List<BaskListBean> tmpData = new Gson().fromJson(new_json.getString("data"),
										type);
								mData.addAll(tmpData);
								View callMoreView = findViewById(R.id.contanierEmpty);
								AnimationUtil.toggleEmptyView(callMoreView, false);
								// With a count of 25 and 20 rows loaded, load-more stays on; once
								// 25 rows are held, the footer shows and load-more is switched
								// off.
								if (new_json.getString("count") != null&&!new_json.getString("count").equals("")) {
										String count = new_json
												.getString("count");
										if (mData.size() < Integer
												.valueOf(count)) {
											xlistview.setPullLoadEnable(true);
										} else {
											xlistview.BottomVisible(true);
											xlistview.setPullLoadEnable(false);
										}

								}
								xlistview.setxListViewItemNum(mData.size());
								pgnm += 1;
							} else {
								// Any non-200 code with nothing loaded shows the empty view with
								// its own message; with rows already loaded, only the footer is
								// shown.
								if (mData.size() <= 0) {
									((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有晒单记录哦");
									View callMoreView = findViewById(R.id.contanierEmpty);
									AnimationUtil.toggleEmptyView(callMoreView,true);
									goShopping();
									xlistview.BottomVisible(false);
								} else {
									xlistview.BottomVisible(true);
								}
							}
							mAdapter.updata(mData);
						} catch (JSONException e1) {

						} finally {
							// Runs whether parsing succeeds or throws, so the indicator for the
							// current state is finished either way.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int code, String result) {
						super.onFail(code, result);
						onComplete(xlistview, state);
					}
				});
	}

	/**
	 * 点击赞的接口
	 */
	private void doParise(String sd_id, int postion) {
		// The post object is captured before the request, so the response updates this same object
		// even if mData is cleared in the meantime.
		final BaskListBean praised = mData.get(postion);
		AsyncHttpClientUtil.getInstance(mContext).loadBaskParise(sd_id,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String res) {
						try {
							System.out.println("----------点赞数据：" + res);
							JSONObject new_json = new JSONObject(res);
							final int code = new_json.getInt("code");
							if (code == 200) {
								// Only a post with sd_type "0" is changed: its count string rises
								// by one, e.g. "7" to "8", sd_type becomes "1", and the praise
								// flag is set and then cleared 1000 ms later, with the adapter
								// redrawn each time.
								if (praised.getSd_type()
										.equals("0")) {
									praised.setParise(true);
									praised.setZan_number(String.valueOf(Integer.parseInt((praised.getZan_number())) + 1));
									praised.setSd_type("1");
									mAdapter.doPariseVisible(mData);
									Handler mHandler = new Handler();
									mHandler.postDelayed(new Runnable() {
										public void run() {

											praised.setParise(false);
											mAdapter.doPariseVisible(mData);

										}
									}, 1000);
								}
							} else if (code == 302) {
								loginAgain();
							} else {
								Toast.makeText(mContext, new_json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}

				});
	}

}
