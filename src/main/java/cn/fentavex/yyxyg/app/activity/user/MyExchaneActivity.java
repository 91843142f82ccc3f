/*
 * Shows the user's exchange records in a pull-to-refresh list filled by a single request that
 * takes no page number. Both `onResume` and pull-to-refresh clear the list and call `loadData`
 * again. A code 200 reply replaces or appends rows depending on `state`, then compares the row
 * count with the server's `count` to set the list's load-more and bottom-marker state. A 302 reply
 * sends the user to log in again and closes the screen.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.os.Bundle;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.MyExchaneAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.MyExchaneBean;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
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

public class MyExchaneActivity extends BaseActivity {
	
	private XListView xlistview;
	// 加载数据对话框
	private LoadingDialog mLoadingDlg;
	// 事先加载的数据（获取的数据显示在上面）
	private List<MyExchaneBean> mData;
	// 获取数据适配器
	private MyExchaneAdapter mAdapter;
	// 当前第几页
	private int pgnm = 1;
	// 加载状态：1 下拉刷新，2 加载更多
	private int state;
	private String count;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_exchane);
		initNav("兑换记录");
		initViews();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		mData = new ArrayList<MyExchaneBean>();
		
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state = 1;
				// `state` stays 1, so the reply replaces the rows instead of appending to them.
				mData.clear();
				mAdapter.notifyDataSetChanged();
				initDatas();
			}
			
			@Override
			public void onLoadMore() {
				state = 2;
				// No request is made here; since `LoadMyExchangRecord` takes no page number,
				// load-more only switches itself off.
				xlistview.setPullLoadEnable(false);
			}
		});

		mAdapter = new MyExchaneAdapter(mContext,mData);
		xlistview.setAdapter(mAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		xlistview.setBottomVisible(false);
		xlistview.setPullLoadEnable(true);
		mData.clear();
		pgnm = 1;
		mAdapter.notifyDataSetChanged();
		// `state` is not reset here, so before any gesture it is still 0, which the reply handler
		// treats as replace.
		initDatas();
	}

	@Override
	protected void initDatas() {
		loadData();
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadMyExchangRecord(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("++++++我的兑换" + t);
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							switch (code) {
							case 200:
								String data = response.getString("data");
								Type type = new TypeToken<List<MyExchaneBean>>() {
								}.getType();
								List<MyExchaneBean> temp = new Gson().fromJson(data, type);
								// After a load-more, `state` stays 2 until the next refresh, but
								// `onResume` has already cleared `mData`, so appending still
								// yields a single copy.
								if (state != 2) {
									mData.clear();

								}
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
								
								
								if(	response.getString("count")!=null && !response.getString("count").equals("")){
									count = response.getString("count");
									// Example: a "count" of "8" with 8 rows received shows the
									// bottom marker and keeps load-more off; fewer than 8 rows
									// turns it back on.
									if (mData.size() <Integer.valueOf(count))
										xlistview.setPullLoadEnable(true);
									else{
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								break;
							case 302:
								// 用户登录已失效或未登录，请重新登录
								loginAgain();
								finish();
								break;
							default:
								if(mData.size()>0){
									xlistview.BottomVisible(true);
								}else{
									xlistview.BottomVisible(false);
								}
								break;
							}
						} catch (JSONException e) {
							
						} finally{
							// Running in `finally` ends the list's loading state on every code and
							// even when parsing throws, because the `JSONException` is swallowed.
							onComplete(xlistview, state);
						}
					};
					
					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						onComplete(xlistview, state);
					}
					
				});
	}

}
