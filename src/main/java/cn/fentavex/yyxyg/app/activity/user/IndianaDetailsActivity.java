/*
 * Shows one user's entries for a single prize round. onCreate reads the SHOP_ID, USER_ID and TA
 * extras. initViews shows a loading dialog and wires the list. initDatas sends the request and
 * binds an empty list to the adapter. When the reply arrives, onSuccess refills that same list,
 * sets the title from the first row and the summed entry count, then refreshes the adapter.
 * Tapping a row opens IndianaNumberActivity with that row's id.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.IndianaDetailesAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.IndianaDetailsBean;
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

public class IndianaDetailsActivity extends BaseActivity {
	
	private List<IndianaDetailsBean> mData;
	private IndianaDetailesAdapter mAdapter;
	private ListView listview;
	private String shop_id;
	private String user_id;
	private String ta;
	private TextView title;
	private TextView joinNum;
	private LoadingDialog mLoadingDlg;
	public static final String SHOP_ID="SHOP_ID";
	public static final String USER_ID="USER_ID";
	public static final String TA="TA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_details);
		// The caller must put all three extras in the intent before launch; they go unchanged into
		// the request, and ta also goes to the adapter.
		shop_id=getIntent().getStringExtra(SHOP_ID);
		user_id=getIntent().getStringExtra(USER_ID);
		ta=getIntent().getStringExtra(TA);
		initNav( "夺宝详情");

		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		
		listview = (ListView) findViewById(R.id.listview);
		title=(TextView)findViewById(R.id.tv_title);
		joinNum=(TextView)findViewById(R.id.tv_joinNum);
		// position indexes mData directly, so the list shown and the list onSuccess refills must
		// stay the same object.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=AppIntent.getIndianaNumberActivity(mContext);
				intent.putExtra(IndianaNumberActivity.NUMBER_ID, mData.get(position).getId());
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void initDatas() {
		loadData(shop_id,user_id,ta);
		// onSuccess clears and fills this very list rather than replacing it, which is why
		// notifyDataSetChanged is enough to show the new rows.
		mData = new ArrayList<IndianaDetailsBean>();
		mAdapter = new IndianaDetailesAdapter(mContext, mData,ta);
		listview.setAdapter(mAdapter);
	}
	
	private void loadData(String shop_id,String user_id,String ta){
		AsyncHttpClientUtil.getInstance(mContext).LoadIndanaDetailData(shop_id, user_id, ta, new DefaultAsyncCallback(mContext,mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("夺宝号码详情："+s);
				JSONObject json;
				try {
					json = new JSONObject(s);
					// Any code other than 200, or a JSON error, leaves the list, title and count
					// as they were.
					if(json.getInt("code")==200){
						String data=json.getString("data");
						Type listType = new TypeToken<List<IndianaDetailsBean>>(){}.getType();
						List<IndianaDetailsBean> temp= new Gson().fromJson(data,listType);
						mData.clear();
						mData.addAll(temp);
						// Each getGonumber must parse as an int, since Integer.valueOf is applied
						// to it; e.g. rows with "2", "5" and "1" give 8 in joinNum.
						int sum=0;
						for(int i=0;i<mData.size();i++){
							sum+=Integer.valueOf(mData.get(i).getGonumber());
						}
						// The title needs a first row, so an empty result sets only the count,
						// which is then 0.
						if(!mData.isEmpty()){
							title.setText("(第"+mData.get(0).getShopqishu()+"期)"+mData.get(0).getShopname());
						}
						joinNum.setText(String.valueOf(sum));
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
			}
		});
	}

}
