/*
 * Shows a search box above a hot-search list fetched from the server. initViews shows a loading
 * dialog and wires the controls, and initDatas then requests the hot list. Parsed beans go into
 * mData and their names into mList, which the list adapter shows, so row positions in the list
 * match positions in mData. Pressing the keyboard's search key or tapping a hot item opens the
 * search result screen with the query in the "SEARCH_INFO" extra.
 */
package cn.fentavex.yyxyg.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.adapter.SearchHotAdapter;
import cn.fentavex.yyxyg.app.activity.home.bean.HotSearchBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

	private LinearLayout layout_back;
	private EditText search_info;
	private TextView search_del;
	private ListView listView_hot;
	private SearchHotAdapter mAdapter;
	private List<HotSearchBean> mData;
	private List<String> mList;
	private LoadingDialog mLoadingDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		
		// The dialog is shown before the request starts and is handed to the request's callback in
		// loadHotSearche.
		mLoadingDlg = new LoadingDialog(this);
		mLoadingDlg.show();	
		mData = new ArrayList<HotSearchBean>();
		mList = new ArrayList<String>();		
		layout_back = (LinearLayout) findViewById(R.id.Nav_left);
		search_info = (EditText) findViewById(R.id.search_info);
		search_del = (TextView) findViewById(R.id.search_del);
		listView_hot = (ListView) findViewById(R.id.search_hot_list);
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		search_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_info.setText("");
			}
		});
		
		listView_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = AppIntent.getSearchResultListActivity(mContext);
				// The tapped row's position indexes mData directly. This works because mList was
				// filled from mData in the same order.
				intent.putExtra("SEARCH_INFO", mData.get(position).getName());
		    	startActivity(intent);
			}
		});
		
		//点击button或者enter都搜索的是搜索框中的内容
		search_info.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled. Input is trimmed first, so "
				// shoes " searches for "shoes" and all-space input only shows a prompt.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if(search_info.getText().toString().trim().equals("")){
						Toast.makeText(mContext, "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = AppIntent.getSearchResultListActivity(mContext);
				    	intent.putExtra("SEARCH_INFO", search_info.getText().toString().trim());
				    	startActivity(intent);
					} 
					
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		// The adapter starts with the empty name list; loadHotSearche fills mList and then calls
		// notifyDataSetChanged on this adapter.
		mAdapter = new SearchHotAdapter(mContext,mList);
		listView_hot.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		loadHotSearche();
	}
	
	/**
	 * 加载热搜榜
	 */
	private void loadHotSearche(){
		AsyncHttpClientUtil.getInstance(mContext).loadHotSearch(new DefaultAsyncCallback(mContext,mLoadingDlg) {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						JSONObject response = new JSONObject(content);
						int code = response.getInt("code");
						if(code == 200){                                        //请求成功
							String data = response.getString("data");
							Type type = new TypeToken<List<HotSearchBean>>() {}.getType();//得到解析实体类类型
							Gson gson = new Gson();//创建Gson对象
							// Each name from the parsed beans is appended to mList in order,
							// keeping the list rows aligned with mData for the item click handler.
							mData = gson.fromJson(data, type); //解析
							for (int i = 0; i < mData.size(); i++) {
								mList.add(mData.get(i).getName());
							}
						}
						// The list is refreshed after any reply that parses as JSON with a "code"
						// field, whether or not the code is 200.
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
					}
				}
			});
	}
}
