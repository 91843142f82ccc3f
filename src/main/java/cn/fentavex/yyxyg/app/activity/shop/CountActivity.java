/*
 * Shows how the draw of one item was computed. The item id comes from the Intent, and every
 * onResume runs initDatas, which starts loadData and loadTishi as separate requests. loadData
 * replaces mData with the parsed "data" object, rebuilds the participant rows through doPerson,
 * and fills the draw time and period; it fills the winning and lottery numbers only when status is
 * "1". loadTishi fills the formula hint, and the check-prize button calls loadOpenPrize, which
 * opens the returned URL in the inner web screen.
 */
package cn.fentavex.yyxyg.app.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.shop.bean.CountBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallbackShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：计算详情
 * 
 */
public class CountActivity extends BaseActivity {

	/*数据*/
	private CountBean mData;
	
	
	/*控件*/
	private LinearLayout layout_open_btn;// 开奖详情按钮
	private LinearLayout count_open_list;// 开奖详情列表
	private LinearLayout ll;// 长条线
	private ImageView arraw;// 箭头
	/**
	 * Toggled by the header button. Each tap flips the arrow icon and the visibility of the list
	 * and the divider.
	 */
	private boolean isOpen = false;// 开奖详情状态
	private TextView count_numA;// 开奖时间
	private TextView count_numB;// 中奖号码
	private TextView count_numLuck;// 夺宝幸运号
	private TextView count_tishi;// 计算公式
	private TextView count_checkPrize;// 查看开奖

	private TextView prizeQishu ;// 开奖期数 
	// 展开的列表控件
	private TextView count_list_item_time;// 参与时间
	private TextView count_list_item_num;// 参与人次
	private TextView count_list_item_name;// 参与人

	public static final String SHOP_ID = "SHOP_ID";
	private String shopID = "";// 商品id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count);

		shopID = getIntent().getStringExtra(SHOP_ID);// 获取传进来的商品id值
		initNav2("计算详情");

		// Data is not loaded in onCreate, because onResume runs next and calls initDatas.
		initViews();
		
		//不显示刷新按钮
		findViewById(R.id.Nav_refresh).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Both requests run again each time the screen comes back to the foreground.
		initDatas();
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void initViews() {
		
		// Empty bean until the first 200 reply replaces it.
		mData = new CountBean();
		count_numA = (TextView) findViewById(R.id.count_numA);
		count_numB = (TextView) findViewById(R.id.count_numB);
		count_numLuck = (TextView) findViewById(R.id.count_numLuck);
		count_tishi = (TextView) findViewById(R.id.count_tishi);
		count_checkPrize = (TextView) findViewById(R.id.count_checkPrize);
		count_open_list = (LinearLayout) findViewById(R.id.count_open_list);

		ll = (LinearLayout) findViewById(R.id.ll);
		arraw = (ImageView) findViewById(R.id.iv_arraw);

		prizeQishu = (TextView) findViewById(R.id.prize_qishu);//开奖期数 
		
		// 开奖详情按钮点击 展开列表
		layout_open_btn = (LinearLayout) findViewById(R.id.layout_open_btn);
		layout_open_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpen) {
					arraw.setBackgroundResource(R.drawable.icon_arrow_down);
					count_open_list.setVisibility(View.GONE);
					ll.setVisibility(View.GONE);
				} else {
					arraw.setBackgroundResource(R.drawable.icon_arrow_up);
					count_open_list.setVisibility(View.VISIBLE);
					ll.setVisibility(View.VISIBLE);
				}
				isOpen = !isOpen ? true : false;
			}
		});

		// 查询开奖
		count_checkPrize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "查询开奖", Toast.LENGTH_SHORT).show();
				loadOpenPrize();
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
		loadTishi();
	}
	
	@Override
	protected void NavRefresh() {
		super.NavRefresh();
		// Refresh reuses onResume, so both requests are sent again.
		onResume();
	}

	/**
	 * 
	 * 功能：计算详情列表
	 * 
	 */
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadCount(shopID, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("---------计算详情返回json ："+t);
						try {
							JSONObject object = new JSONObject(t);
							int code = object.getInt("code");

							if (code == 200) {
								
								mData = null;
								// Old participant rows are removed before rebuilding, so repeated
								// onResume loads do not stack rows.
								count_open_list.removeAllViews();
								
								String data = object.getString("data");

								Type mType = new TypeToken<CountBean>() {}.getType();
								mData = new Gson().fromJson(data, mType);

								// doPerson reads the new mData, so it must run after the parse
								// above.
								doPerson();
								
								count_numA.setText(mData.getQ_counttime());//开奖时间
								// Status is compared as a string. Only "1" shows the winning and
								// lottery numbers; any other value shows waiting text.
								if(mData.getStatus().equals("1")){
									count_numLuck.setText(mData.getQ_user_code());// 获奖号码
									count_numB.setText(mData.getCaipiao_haoma());//彩票号码
								
								}else{
									count_numLuck.setText("正在揭晓...");
									count_numB.setText("正在等待开奖...");
								}
								// caipiao_qishu "123" is shown as "(第123期)".
								prizeQishu.setText("(第"+mData.getCaipiao_qishu()+"期)");// 期数
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 
	 * 功能：参与人列表
	 * 
	 */
	@SuppressLint("InflateParams")
	private void doPerson() {
		for (int i = 0; i < mData.getQ_content().size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_count_list_item, null);
			view.setPadding(0, 0, 0, 0);// 去掉margin
			count_list_item_time = (TextView) view
					.findViewById(R.id.count_list_item_time);
			count_list_item_num = (TextView) view
					.findViewById(R.id.count_list_item_num);
			count_list_item_name = (TextView) view
					.findViewById(R.id.count_list_item_name);

			count_list_item_time.setText(mData.getQ_content().get(i)
					.getRiqi());
			count_list_item_num.setText(mData.getQ_content().get(i)
					.getShijian());
			count_list_item_name.setText(mData.getQ_content().get(i)
					.getUsername());
			
			count_open_list.addView(view);
		}

	}

	/**
	 * 
	 * 功能：开奖号码查询页面
	 * 
	 */
	private void loadOpenPrize() {
		
		// No loading dialog is passed here; the toast in the click handler is the only feedback
		// before the reply.
		AsyncHttpClientUtil.getInstance(mContext).loadOpenPirze(new DefaultAsyncCallback(mContext){

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject object = new JSONObject(t);
					int code = object.getInt("code");

					if (code == 200) {
						
						// On 200, "data" holds the URL string that is passed to the inner web
						// screen as KEY_URL.
						String tUrl = object.getString("data");
						Intent intent = AppIntent
								.getInnerWebActivity(CountActivity.this.mContext);
						intent.putExtra("KEY_TITLE", "查询开奖");
						intent.putExtra("KEY_URL", tUrl);
						startActivity(intent);
						
					}else{
						
						Toast.makeText(CountActivity.this.mContext, object.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

				}
			}
			
		});
		
		
		
	}
	
	/**
	 * 功能：请求计算等式提示内容
	 * 
	 * 
	 */
	private void loadTishi() {

		// Uses DefaultAsyncCallbackShare, and this onSuccess does not call super.onSuccess.
		AsyncHttpClientUtil.getInstance(mContext).loadComputeDetailTishi(
				new DefaultAsyncCallbackShare(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							System.out.println("-------提示 t=" + t);
							JSONObject object = new JSONObject(t);
							int code = object.getInt("code");
							if (code == 200) {
								
								// "data" is itself a JSON string, so it is parsed a second time to
								// read its "value" field.
								JSONObject object2 = new JSONObject(object.getString("data"));
								count_tishi.setText(object2.getString("value"));
								
							}

						} catch (JSONException e) {
						}

					}

				});
	}
	
}
