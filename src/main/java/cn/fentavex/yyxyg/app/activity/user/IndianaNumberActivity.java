/*
 * Shows the numbers one user got for a single entry. It reads the NUMBER_ID extra, shows a loading
 * dialog and requests that entry through loadData. On a 200 reply it fills the title and count
 * text. It then splits the comma-separated goucode string into one map per number, and a
 * SimpleAdapter binds those maps into the grid cells.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.IndianaNumberBean;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndianaNumberActivity extends BaseActivity {
	
	private GridView numbers;
	private TextView title;
	private TextView joinNum;
	private String id;
	private LoadingDialog mLoadingDlg;
	private List<HashMap<String, Object>> priorityList;
	
	public static final String NUMBER_ID="NUMBER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_number);
		// IndianaDetailsActivity sets NUMBER_ID from the id of the tapped row.
		id=getIntent().getStringExtra(NUMBER_ID);
		initNav("夺宝号码");

		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		
		numbers = (GridView) findViewById(R.id.tv_number);
		title=(TextView)findViewById(R.id.tv_title);
		joinNum=(TextView)findViewById(R.id.tv_joinNum);
	}

	@Override
	protected void initDatas() {
		loadData();
	}
	
	private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).LoadIndanaNumberData(id, new DefaultAsyncCallback(mContext,mLoadingDlg) {
			@Override
			public void onSuccess(String s) {			
				super.onSuccess(s);
				System.out.println("-------夺宝号码"+s);
				JSONObject json;
				try {
					json = new JSONObject(s);
					if(json.getInt("code")==200){
						String data=json.getString("data");
						Type type = new TypeToken<IndianaNumberBean>(){}.getType();
						IndianaNumberBean temp=new Gson().fromJson(data,type);
						title.setText("(第"+temp.getShopqishu()+"期)"+temp.getShopname());
						joinNum.setText(temp.getGonumber());
						
						priorityList = new ArrayList<HashMap<String, Object>>();
						String goucode=temp.getGoucode();
						// An empty or null goucode leaves priorityList empty, so the grid still
						// gets an adapter but shows no cells.
						if(!(TextUtils.isEmpty(goucode))){
							// Each comma-separated piece becomes one cell, e.g.
							// "10000012,10000034" gives two items.
							String[] codes=goucode.split(",");
							for (int i = 0; i < codes.length; i++) {  
								HashMap<String, Object> item = new HashMap<String, Object>();  
								// The key "list_value" must match the from array given to
								// SimpleAdapter below, or itemText stays blank.
								item.put("list_value", codes[i]);
								priorityList.add(item);
								
							}
						}
					// Each successful reply builds a new adapter, which replaces any earlier one
					// instead of updating it.
					SimpleAdapter adapter = new SimpleAdapter(mContext,  
							priorityList, R.layout.dialog_gridview_item,  
							new String[] { "list_value" },  
						    new int[] { R.id.itemText }); 
					numbers.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
			}
			
		});
	}

}
