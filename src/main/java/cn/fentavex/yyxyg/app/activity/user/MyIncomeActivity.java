/*
 * Shows the user's income records in a pull-to-refresh list. onResume and a pull-down refresh both
 * clear mData and call initDatas, which requests the records and appends the parsed beans to
 * mData. mData is the same list the adapter was built on. The response's count field decides
 * whether pull-up loading stays enabled. The state field is handed to onComplete with the list
 * after every request.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.os.Bundle;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.MyIncomeAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.MyIncomeBean;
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

public class MyIncomeActivity extends BaseActivity{
	private XListView xlistview;

	/**
	 * 列表
	 */
	private MyIncomeAdapter mAdapter;
	private List<MyIncomeBean> mData;// 列表数据

	private LoadingDialog mLoadingDlg;// 加载框

	/**
	 * 1 after a pull-down refresh and 2 after a pull-up; it stays 0 until the first gesture, so
	 * the first load from onResume passes 0 to onComplete.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income);
		initNav("我的收益");
		initViews();
	}
	
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		mData = new ArrayList<MyIncomeBean>();
		xlistview=(XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state=1;
				mData.clear();
				// Notifying before the request empties the list on screen while the reload runs,
				// since loadData only appends.
				mAdapter.notifyDataSetChanged();
				initDatas();
			}
			
			@Override
			public void onLoadMore() {
				state=2;
				xlistview.setPullLoadEnable(false);
			}
		});
		
		
		// The adapter shares mData, so clearing or appending to that list changes what it shows
		// once it is notified.
		mAdapter = new MyIncomeAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		xlistview.setBottomVisible(false);//初始隐藏
		xlistview.setPullLoadEnable(true);
		// Clearing on every resume keeps a return to this screen from duplicating rows, because
		// loadData appends to whatever mData already holds.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		initDatas();
	}
	
	
	@Override
	protected void initDatas() {
		loadData();
	}
	
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadMyIncome(new DefaultAsyncCallback(mContext,mLoadingDlg) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				System.out.println("我的收益："+result);
				 try {
					JSONObject response=new JSONObject(result);
					if(response.getInt("code")==200){
						String data=response.getString("data");
						Type typeOfT=new TypeToken<List<MyIncomeBean>>(){}.getType();
						List<MyIncomeBean> temp=new Gson().fromJson(data, typeOfT);
						mData.addAll(temp);
						
						// Example: with 20 records in mData and count "35", pull-up stays enabled;
						// with count "20", the bottom view is shown and pull-up is turned off.
						if(response.getString("count") != null && !response.getString("count").equals("")){
							String count=response.getString("count");
							if (mData.size() < Integer.valueOf(count)) {
								xlistview.setPullLoadEnable(true);
							}else{
								xlistview.BottomVisible(true);//空视图
								xlistview.setPullLoadEnable(false);
							}
						}
						mAdapter.updata(mData);
					}else{
						// On a non-200 code the bottom view is shown only if earlier records
						// exist, and hidden for an empty list.
						if(mData.size()>0){
							xlistview.BottomVisible(true);//空视图
						}else{
							xlistview.BottomVisible(false);//空视图
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					// The finally block runs onComplete even when parsing throws JSONException, so
					// every successful response ends the request the same way.
					onComplete(xlistview, state);
				}
			}
			
			@Override
			public void onFail(int code, String message) {
				super.onFail(code, message);
				onComplete(xlistview, state);
			}
		});
	}
}
