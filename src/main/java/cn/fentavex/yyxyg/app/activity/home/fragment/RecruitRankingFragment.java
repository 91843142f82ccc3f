/*
 * Shows a ranked list in a plain ListView. The view setup builds an empty list and adapter, and
 * then a single request fetches the ranking and hands the parsed entries to that adapter.
 * initViews must run before initDatas because the response handler calls the adapter that
 * initViews creates. Each entry gets its rank written into number before it is shown.
 */
package cn.fentavex.yyxyg.app.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.adapter.RecruitRankingAdapter;
import cn.fentavex.yyxyg.app.activity.home.bean.RecruitRankBean;
import cn.fentavex.yyxyg.app.fragment.BaseFragment;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行
 */
public class RecruitRankingFragment extends BaseFragment {

	private ListView listview;
	/**
	 * Starts as the empty list the adapter is built with; a successful response replaces it with
	 * the parsed list instead of adding to it.
	 */
	private List<RecruitRankBean> mData;
	private RecruitRankingAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recruit_ranking, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		listview = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<RecruitRankBean>();
		mAdapter = new RecruitRankingAdapter(mData, mContext);
		listview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		loadRecruitRanking();
	}
	
	/**
	 * 加载邀请排行数据
	 */
	private void loadRecruitRanking(){
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRanking(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					// Code 200 carries the list, and code 302 calls loginAgain; any other code,
					// and any JSONException, leaves the shown list unchanged.
					if (code == 200) {
						String data = response.getString("data");
						Type typeOfT = new TypeToken<List<RecruitRankBean>>() {
						}.getType();
						mData = new Gson().fromJson(data, typeOfT);
						if (mData.size() > 0) {
							for (int i = 0; i < mData.size(); i++) {
								// Rank comes from list order, not from the response: the entry at
								// index 2 gets number "3".
								mData.get(i).setNumber(String.valueOf(i + 1));
								
							}
						}
						// The new list object has to be passed on, because mData no longer points
						// at the list the adapter was built with.
						mAdapter.updata(mData);
					} else if (code == 302) {
						RecruitRankingFragment.this.loginAgain();
						
					}
				} catch (JSONException e) {
				}
			}
		});
	}
}
