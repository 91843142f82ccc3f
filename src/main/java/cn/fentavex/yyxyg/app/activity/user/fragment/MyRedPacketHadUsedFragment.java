/*
 * Same paging list as the usable red-packet fragment, but it requests type "2" and shows a message
 * for no used or expired packets. mData is shared with the adapter, pgnm tracks the next page and
 * state records which kind of load is running. onResume clears the list and fetches page 1, and
 * the XListView listener refreshes or appends pages through LoadInfo. Each code 200 response grows
 * the list and compares its size with the server's count to decide whether load-more stays on.
 */
package cn.fentavex.yyxyg.app.activity.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.MyRedPacektEnableAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.MyRedPacketBean;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.fragment.BaseFragment;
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

public class MyRedPacketHadUsedFragment extends BaseFragment {

	/**
	 * First argument of LoadMyPacketInfo; the usable-packet fragment sends "1" instead.
	 */
	private String type = "2";
	private XListView xlistview;
	private LoadingDialog mLoadingDlg;
	private MyRedPacektEnableAdapter mAdapter;
	private List<MyRedPacketBean> mData;
	/**
	 * Next page to fetch; only incremented after a code 200 page is parsed.
	 */
	private int pgnm;
	/**
	 * Load kind passed to onComplete: 0 first load, 1 refresh, 2 load-more.
	 */
	private int state;
	private String count;
	private TextView empty_txt1;
	private TextView empty_txt2;
	private ImageView nodataimg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_myredpacket_hadused, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		firstLoad();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clearing and resetting to page 1 means each resume reloads the whole list instead of
		// appending to rows from before.
		mData.clear();
		pgnm = 1;
		mAdapter.notifyDataSetChanged();
		xlistview.setBottomVisible(false);
		xlistview.setPullLoadEnable(true);
		initDatas();
	}

	/**
	 * Only prepares the list and calls onComplete with state 0; the request itself is made from
	 * onResume.
	 */
	private void firstLoad() {
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		onComplete(xlistview, state);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		// Must exist before the adapter below, which wraps this same list.
		mData = new ArrayList<MyRedPacketBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				// Refresh restarts paging and empties the list so page 1 replaces the old rows.
				pgnm = 1;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				LoadInfo();

			}

			@Override
			public void onLoadMore() {
				// Keeps pgnm, fetching the page after the last one parsed.
				state = 2;
				LoadInfo();
			}
		});
		//设置adapter
		mAdapter = new MyRedPacektEnableAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		LoadInfo();
	}

	private void LoadInfo() {
		AsyncHttpClientUtil
				.getInstance(mContext).LoadMyPacketInfo(type, pgnm,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						System.out.println("---------我的红包："+content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							if (code == 200) {
								String data=json.getString("data");
								Type typ=new TypeToken<List<MyRedPacketBean>>(){}.getType();
								// The TypeToken carries List<MyRedPacketBean> so Gson can build
								// the element type.
								List<MyRedPacketBean> temp=new Gson().fromJson(data,typ);
								mData.addAll(temp);
								//如果有数据，隐藏空页面
								AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
								// Example: count "8" with a first page of 8 rows gives 8 < 8
								// false, so load-more is disabled at once and the footer shown.
								if (json.getString("count") != null && !json.getString("count").equals("")) {
									count = json.getString("count");
									if (mData.size() < Integer.valueOf(count)) {
										xlistview.setPullLoadEnable(true);
									} else {
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}

								mAdapter.notifyDataSetChanged();
								xlistview.setxListViewItemNum(mData.size());
								pgnm++;

							} else if (code == 302) {
								loginAgain();
							} else {
								// The empty page is shown only when nothing has loaded; later
								// failures keep the rows and just show the footer.
								if (mData.size() <= 0) {
									empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
									empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
									nodataimg = (ImageView) findViewById(R.id.NoDataImg);
									empty_txt1.setText("还没有已使用或过期的红包哦");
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
							// Called on every success path, including after a JSONException.
							onComplete(xlistview, state);
						}
					}
					@Override
					public void onFail(int errorCode, String content) {
						super.onFail(errorCode, content);
						// Failed requests also end the pending load so the list is not left
						// waiting.
						onComplete(xlistview, state);
					}
				});

	}
}
