/*
 * Lists the past draws of one item page by page. onCreate reads sid, the shop id and the type from
 * the Intent, initViews wires the pull list, cart badge, period lookup and nav buttons, and
 * initDatas calls loadBeforeList to request page pgnm for sid. Each 200 reply appends its "data"
 * array to mData, refreshes the adapter and moves pgnm forward; a refresh first resets pgnm to 1
 * and clears mData. The reply's "count" is kept as the newest period number and limits the manual
 * lookup.
 */
package cn.fentavex.yyxyg.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.shop.adapter.BeforeAdapter;
import cn.fentavex.yyxyg.app.activity.shop.bean.BeforeBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView.IXListViewListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：往期揭晓
 * 
 */
public class BeforeActivity extends BaseActivity {

	/* 控件对象 */
	private XListView xlistview;// 列表

	private RelativeLayout layout_car;// 查看购物车
	private LinearLayout layout_home;// 返回主页

	private TextView tv_carNum;
	private TextView tv_look;
	private EditText et_qishu; 


	private LinearLayout layout_more;// 更多


	/* 适配器 */
	private BeforeAdapter mAdapter;

	/* 业务对象 */
	private List<BeforeBean> mData;

	/* 标记 */

	private int state;// 刷新标记 1为刷新 2为加载
	private int pgnm = 1;// 页数
	/**
	 * Starts true, so the first press of the nav more button shows layout_more.
	 */
	private boolean isMore = true;// true 为不显示 false 为显示

	private String sid = "";
	/**
	 * Stays 0 until the first reply arrives, so until then the lookup rejects any positive period.
	 */
	private int count;//总期数
	public static final String SHOP_SID = "SHOP_SID";

	private String shopid = "";
	public static final String SHOP_ID = "SHOP_ID";

	private String shop_type = "";
	public static final String SHOP_TYPE = "SHOP_TYPE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before);
		sid = getIntent().getStringExtra(SHOP_SID);
		shopid = getIntent().getStringExtra(SHOP_ID);
		shop_type = getIntent().getStringExtra(SHOP_TYPE);
		initNav(0, "往期揭晓");

		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {

		mData = new ArrayList<BeforeBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);

		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_car = (RelativeLayout) findViewById(R.id.layout_before_list_car);
		layout_home = (LinearLayout) findViewById(R.id.layout_before_list_home);
		tv_carNum = (TextView) findViewById(R.id.before_list_car_num);
		tv_look = (TextView) findViewById(R.id.tv_look);
		et_qishu =(EditText) findViewById(R.id.et_qishu);
		// Badge shows the cached cart count when it is above 0 (3 shows "3") and is hidden at 0.
		// It is read only once, here.
		if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {

			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText(""
					+ SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0));
		} else {
			tv_carNum.setVisibility(View.GONE);
		}

		xlistview.setPullLoadEnable(false);

		xlistview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				// A refresh starts again from page 1 and drops the old rows.
				pgnm = 1;
				mData.clear();
				initDatas();
				// Notifying right after clear empties the list at once, before the async reply
				// adds page 1.
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				initDatas();
			}
		});

		xlistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = AppIntent
						.getShopDetailsActivity(BeforeActivity.this.mContext);
				// List positions run one ahead of mData, so position 1 maps to mData.get(0).
				intent.putExtra("PRIZE_ID", mData.get(position - 1).getQ_uid());
				intent.putExtra(SHOP_ID, mData.get(position - 1).getId());
				// SHOP_TYPE is forwarded only when this screen received one.
				if (shop_type != null) {
					intent.putExtra(SHOP_TYPE, shop_type);
				}
				startActivity(intent);

			}
		});
		
		
		tv_look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 String qishu = et_qishu.getText().toString().trim();
				 if(qishu.length()<=0){
					 Toast.makeText(mContext, "请输入要查询的期数", Toast.LENGTH_SHORT).show();
				 }else{
					 // Integer.valueOf throws NumberFormatException for non-digit text or values
					 // beyond int range. With count 50, "51" is rejected and "50" opens the
					 // details screen.
					 if(Integer.valueOf(qishu)>count) {	
						 Toast.makeText(mContext, "输入有误，最新一期是第"+count+"期", Toast.LENGTH_SHORT).show();
					 }else{
						 Intent intent = AppIntent
									.getShopDetailsActivity(BeforeActivity.this.mContext);
							intent.putExtra(SHOP_SID, sid);
							// Lookup by period passes sid and the typed SHOP_QISHU, with SHOP_ID
							// fixed to "00".
							intent.putExtra(SHOP_ID, "00");
							intent.putExtra("SHOP_QISHU", qishu);
							startActivity(intent);
					 }
				 }
			}
		});

		layout_car.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavCar();
			}
		});

		layout_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavHome();
			}
		});

		// The adapter holds the same mData list, so addAll and clear appear after
		// notifyDataSetChanged.
		mAdapter = new BeforeAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);

	}

	@Override
	protected void initDatas() {
		loadBeforeList();
	}

	@Override
	protected void NavMoreBtn() {
		super.NavMoreBtn();
		if (isMore) {
			layout_more.setVisibility(View.VISIBLE);
		} else {
			layout_more.setVisibility(View.GONE);
		}
		// Flips isMore, so each press switches layout_more between shown and hidden.
		isMore = !isMore ? true : false;
	}

	/**
	 * 
	 * 功能：请求往期揭晓列表
	 * 
	 */
	private void loadBeforeList() {
		AsyncHttpClientUtil.getInstance(mContext).loadBefore(sid,
				String.valueOf(pgnm), new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject object = new JSONObject(t);
							int code = object.getInt("code");
							// count is read before the code check. A non-200 reply still
							// overwrites it, and a missing key throws JSONException, which skips
							// the page update.
							count = object.getInt("count");//总期数
							System.out.println("-----------往期 ："+t);
							if (code == 200) {

								String data = object.getString("data");
								Type mType = new TypeToken<List<BeforeBean>>() {
								}.getType();
								List<BeforeBean> tData = new Gson().fromJson(
										data, mType);

								mData.addAll(tData);
								mAdapter.notifyDataSetChanged();
								// pgnm moves forward only after a 200 page, so a failed page is
								// requested again on the next load.
								pgnm++;

							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The finally block runs onComplete after parse errors too, and onFail
							// covers failed requests, so the list's refresh state is always passed
							// to onComplete.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						onComplete(xlistview, state);
					}

				});
	}

}
