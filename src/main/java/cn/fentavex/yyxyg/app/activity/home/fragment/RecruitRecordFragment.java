/*
 * Shows a paged list of invite records in an XListView with pull-to-refresh and load-more. pgnm is
 * the next page to request, and state tells onComplete which gesture finished: 1 for refresh, 2
 * for load more, 0 for the first load. Every response, whether good, bad or failed, ends in
 * onComplete. A code other than 200 or 302 turns off further loading.
 */
package cn.fentavex.yyxyg.app.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.adapter.RecruitRecordAdapter;
import cn.fentavex.yyxyg.app.activity.home.bean.RecruitRecordBean;
import cn.fentavex.yyxyg.app.fragment.BaseFragment;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *邀请记录
 */
public class RecruitRecordFragment extends BaseFragment {
	private XListView xlistview;
	private List<RecruitRecordBean> mData;
	private RecruitRecordAdapter mAdapter;
	/**
	 * Next page to request; it starts at 1 and moves up only after a 200 response. For example,
	 * page 1 loads, pgnm becomes 2, and the next load-more asks for page 2.
	 */
	private int pgnm = 1;
	private int state;
	private TextView tv_no_invite;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recruit_record, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<RecruitRecordBean>();
		tv_no_invite = (TextView) findViewById(R.id.no_invite);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from page 1 and empties mData before the request goes out.
				state = 1;
				pgnm = 1;
				mData.clear();
				initDatas();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadMore() {
				// Load more keeps pgnm as the last success left it and does not clear mData.
				state = 2;
				initDatas();
			}
		});
		mAdapter = new RecruitRecordAdapter(mData, mContext);
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		loadRecruitRecord();
	}

	/**
	 * 加载邀请记录列表
	 */
	private void loadRecruitRecord() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRecord(pgnm,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							if (code == 200) {
								String data = response.getString("data");
								Type typeOfT = new TypeToken<List<RecruitRecordBean>>() {
								}.getType();
								// mData is replaced by only this page's entries, and that list is
								// what updata receives.
								mData = new Gson().fromJson(data, typeOfT);
								mAdapter.updata(mData);
								if (mData.size() > 0) {
									tv_no_invite.setVisibility(View.GONE);
									xlistview.setVisibility(View.VISIBLE);
								} else {
									tv_no_invite.setVisibility(View.VISIBLE);
									xlistview.setVisibility(View.GONE);
								}
								// The item count passed here is the size of the page just
								// received, not a running total.
								xlistview.setxListViewItemNum(mData.size());
								pgnm++;
							} else if (code == 302) {
								RecruitRecordFragment.this.loginAgain();
							} else {
								// The code counts as no more data: the empty text appears only if
								// nothing is held yet, and pull-to-load is switched off.
								if (mData.size() <= 0) {
									tv_no_invite.setVisibility(View.VISIBLE);
									xlistview.setVisibility(View.GONE);
								}
								xlistview.setPullLoadEnable(false);
							}
						} catch (JSONException e) {
						} finally {
							// Runs on every path, including a JSONException, so the refresh or
							// load gesture is completed; onFail does the same for failed requests.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int code, String errMsg) {
						super.onFail(code, errMsg);
						onComplete(xlistview, state);
					}
				});
	}
}
