/*
 * Shows one user's participation records in a paging pull-to-refresh list, and opens product,
 * participation-detail or user screens or adds items to the cart from row buttons. onAttach reads
 * the user id, initViews builds the list and its listeners, and onResume clears the list and
 * reloads page 1. loadData requests a page and passes the body to doRes, which appends rows,
 * advances pgnm and sets load-more from the count. The callback then closes the list indicator and
 * shows the empty view whenever mData is still empty.
 */
package cn.fentavex.yyxyg.app.activity.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.UserIndianaRecordAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.UserIndianaRecordBean;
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

public class UserIndianaRecordFragment extends BaseFragment {
	private UserIndianaRecordAdapter mAdapter;

	private XListView xlistview;
	private LoadingDialog mLoadingDlg;
	private List<UserIndianaRecordBean> mData;
	/**
	 * Passed to onComplete to say which indicator to finish; it starts at 0 and is set to 1 or 2
	 * by the list listener.
	 */
	private int state;// 加载方式 0::初始加载 1::下拉刷新 2::加载更多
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		id = activity.getIntent().getStringExtra("USER_ID");
	}

	@Override
	public void onResume() {
		super.onResume();

		xlistview.setBottomVisible(false);
		xlistview.setPullLoadEnable(true);
		mData.clear();
		pgnm = 1;
		mAdapter.notifyDataSetChanged();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		mData = new ArrayList<UserIndianaRecordBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		mAdapter = new UserIndianaRecordAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID",
						mData.get(position - 1).getShopid());
				intent.putExtra("PRIZE_ID",
						mData.get(position - 1).getQ_uid());

				// SHOP_TYPE is "2" when xiangou is "1", but a yunjiage of "10" is checked second
				// and overwrites it with "1"; other rows send no SHOP_TYPE.
				if (mData.get(position - 1).getXiangou().equals("1")) {
					intent.putExtra("SHOP_TYPE", "2");
				}
				if (mData.get(position - 1).getYunjiage().equals("10")) {
					intent.putExtra("SHOP_TYPE", "1");
				}
				startActivity(intent);
			}
		});

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 1;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				loadData();
			}
		});
		mAdapter.setOnUserIndianaRecordListenerListener(new UserIndianaRecordAdapter.onUserIndianaRecordListener() {
			@Override
			public void onLookMyNum(int postion) {
				Intent intent = AppIntent
						.getIndianaDetailsActivity(mContext);
				intent.putExtra("SHOP_ID",
						mData.get(postion).getShopid());
				intent.putExtra("USER_ID",id);
				intent.putExtra("TA", "1");
				startActivity(intent);
			}

			@Override
			public void onGetterInfo(int postion) {
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				// Opens the user center for the row's q_uid rather than for the user being viewed.
				intent.putExtra("USER_ID", mData.get(postion)
						.getQ_uid());
				startActivity(intent);
			}

			@Override
			public void onAddTo(int postion) {
				// The row is skipped only when the end time is empty and both totals are present
				// and equal, e.g. zongrenshu "100" and canyurenshu "100".
				if (!mData.get(postion).getQ_end_time().equals("")
						|| mData.get(postion).getZongrenshu().equals("") || mData.get(postion).getCanyurenshu().equals("")
						|| (Integer.valueOf(mData.get(postion).getZongrenshu()) - Integer
								.valueOf(mData.get(postion).getCanyurenshu()) != 0)) {

					// When xiangou is "1" the total count is written as both cart values,
					// otherwise yunjiage is; then the main activity is brought forward with
					// KEY_ACTION 3, clearing the activities above it.
					if (mData.get(postion).getXiangou().equals("1")) {
						SharedPreferencesUtil.writeCar(mContext, mData
								.get(postion).getShopid(), mData.get(postion)
								.getZongrenshu(), mData.get(postion)
								.getZongrenshu());
					} else {
						SharedPreferencesUtil.writeCar(mContext, mData
								.get(postion).getShopid(), mData.get(postion)
								.getYunjiage(), mData.get(postion)
								.getYunjiage());
					}
					Intent intent = AppIntent.getMainActivity(mContext);
					intent.putExtra("KEY_ACTION", 3);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	private void loadData() {
		String action = "1";
		System.out.println("------pgnm---" + pgnm);
		AsyncHttpClientUtil.getInstance(mContext).LoadUserCenter(id, action,
				pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("--------个人-夺宝" + t);
						// doRes runs first, so the empty-view toggle below sees this page's rows
						// and overrides the one set inside doRes.
						doRes(t);
						onComplete(xlistview, state);
						View callMoreView = findViewById(R.id.contanierEmpty);
						AnimationUtil.toggleEmptyView(callMoreView,
								mData.isEmpty());
					}

					@Override
					public void onFail(int code, String result) {
						// A failed request leaves pgnm unchanged, but it still closes the
						// indicator and shows the empty view if nothing is loaded.
						super.onFail(code, result);
						onComplete(xlistview, state);
						View callMoreView = findViewById(R.id.contanierEmpty);
						AnimationUtil.toggleEmptyView(callMoreView,
								mData.isEmpty());
					}
				});
	}

	private void doRes(String t) {

		try {
			JSONObject json = new JSONObject(t);
			int code = json.getInt("code");
			// Only a 200 response appends rows, refreshes the adapter and advances pgnm.
			if (code == 200) {
				String data = json.getString("data");
				Type type = new TypeToken<List<UserIndianaRecordBean>>() {
				}.getType();
				List<UserIndianaRecordBean> tmpData = new Gson().fromJson(data,
						type);
				mData.addAll(tmpData);
				View callMoreView = findViewById(R.id.contanierEmpty);
				AnimationUtil.toggleEmptyView(callMoreView, false);
				// With a count of "12" and 10 rows held, load-more stays on; at 12 rows the footer
				// shows and load-more is disabled.
				if (json.getString("count") != null
						&& !json.getString("count").equals("")) {
					String count = json.getString("count");
					if (mData.size() < Integer.valueOf(count)) {
						xlistview.setPullLoadEnable(true);
					} else {
						xlistview.BottomVisible(true);
						xlistview.setPullLoadEnable(false);
					}
				}
				mAdapter.updata(mData);
				xlistview.setxListViewItemNum(mData.size());
				pgnm = pgnm + 1;
			} else if (code == 302) {
				// A 302 response calls loginAgain and changes neither the list nor the page.
				loginAgain();
			} else {
				// Other codes show the no-records message when the list is empty, or only the
				// footer when rows exist.
				if (mData.size() <= 0) {
					((TextView) findViewById(R.id.view_empty_txt_1))
							.setText("还没有夺宝记录哦");
					View callMoreView = findViewById(R.id.contanierEmpty);
					AnimationUtil.toggleEmptyView(callMoreView, true);
					goShopping();
					xlistview.BottomVisible(false);
				} else {
					xlistview.BottomVisible(true);
				}

			}

		} catch (JSONException e) {
			// A malformed body is only logged; the caller still finishes the indicator afterwards.
			e.printStackTrace();
		}
	}
}
