/*
 * Shows a grid of product categories loaded from the server and sends each tap to the search
 * screen, the login screen or a category product list. initViews creates the loading dialog, the
 * empty mData list and the adapter before initDatas starts the request, so both already exist when
 * the asynchronous callback fills them. The callback parses the response, puts type "2" categories
 * ahead of the others, appends them to the shared mData list and hands that list back to the
 * adapter.
 */
package cn.fentavex.yyxyg.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.adapter.ClassifyAdapter;
import cn.fentavex.yyxyg.app.activity.home.bean.ClassifyBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.widget.autogridview.AutoGridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyActivity extends BaseActivity{
	private AutoGridView xlistview;
	private ClassifyAdapter mAdaoter;
	private LinearLayout layout_search;
	private List<ClassifyBean> mData;
	private LoadingDialog mLoadingDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		initNav("分类");
		initViews();
		initDatas();
	}
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		// The dialog is shown before the request starts, and the same instance is passed to
		// DefaultAsyncCallback in loadData.
		mLoadingDlg.show();
		
		mData = new ArrayList<ClassifyBean>();
		
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		
		xlistview = (AutoGridView) findViewById(R.id.xlistview);
		// The adapter is built around the same mData list that loadData later appends to, so both
		// refer to one list.
		mAdaoter = new ClassifyAdapter(mContext, mData);
		xlistview.setAdapter(mAdaoter);
		layout_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getSearchActivity(mContext);
				startActivity(intent);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Categories of type "3" need a logged-in user: with no uid, a tap on one opens
				// the login screen instead of its product list.
				if(MyApp.uid == null && mData.get(position).getType().equals("3")){
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}else{
					Intent intent = AppIntent.getClassifyListActivity(mContext);
					intent.putExtra(ClassifyListActivity.CLASSIFY_TITLE,
							mData.get(position).getName());
					intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_ID,
							mData.get(position).getCateid());
					// Only "3" is passed through as it is; every other type, "2" included, reaches
					// the list screen as type "1".
					if(mData.get(position).getType().equals("3")){
						intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE,"3");
					}else{
					    intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE,"1");
					}
					startActivity(intent);
				}
			}
			
		});
	}
	@Override
	protected void initDatas() {
		loadData();
	}
	private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).loadClassify(new DefaultAsyncCallback(mContext, mLoadingDlg){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					System.out.println("首页分类："+t);
					List<ClassifyBean> mList = new ArrayList<ClassifyBean>(); // 返回的所有数据
					List<ClassifyBean> type2List = new ArrayList<ClassifyBean>(); // 类型为 "2" 的数据
					List<ClassifyBean> otherList = new ArrayList<ClassifyBean>(); // 其它数据
					JSONObject jsonObj = new JSONObject(t);
					int code = jsonObj.getInt("code");
					// On any code other than 200, mList stays the empty list created above, so the
					// loop adds nothing and the grid is left as it was.
					if (code == 200) {
						String data = jsonObj.getString("data");
						Type type = new TypeToken<List<ClassifyBean>>() {}.getType();
						Gson gson = new Gson();
						mList = gson.fromJson(data, type);
					}
					// The split keeps server order inside each group, with type "2" entries first:
					// types 1,2,3,2 come out as 2,2,1,3.
					for(int i=0;i<mList.size();i++){
						if(mList.get(i).getType().equals("2")){
							type2List.add(mList.get(i));
						}else{
							otherList.add(mList.get(i));
						}
					}
					// The sorted entries are appended to mData, which initViews created empty.
					mData.addAll(type2List);
					mData.addAll(otherList);
					mAdaoter.updata(mData);
				} catch (JSONException e) {}
			}
		});
	}
}
