/*
 * A feedback form. The user picks one of three categories from a drop-down, enters a phone number
 * and a message, and submits them through loadFeedBack. suggest_type holds the category code, and
 * isShowType tracks whether the option list is open. The header toggles the list, and each option
 * closes it and resets the flag. A 200 reply shows the server's msg and closes the screen; any
 * other code shows msg and keeps the form. A static helper also classifies the current network
 * connection.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveSuggestionActivity extends BaseActivity {
	
	/**
	 * Codes returned by getNetWorkType. networktype is static, so the last result is shared across
	 * all instances.
	 */
	private static final int NETWORKTYPE_INVALID = 0;
	private static final int NETWORKTYPE_GPRS = 1;
	private static final int NETWORKTYPE_WIFI = 2;
	private static int networktype ;
	
	private LinearLayout suggest_type_one,suggest_type_more;
	private EditText suggest_phone_num,suggest_content;
	private TextView suggest_phone_info,suggest_submit,suggest_more_01,suggest_more_02,suggest_more_03,suggest_one;
	private LoadingDialog mLoadingDialog;

	private String suggest_type,suggest_info,suggest_phone_nums,suggest_phone_infos;
	/**
	 * Mirrors the visibility of suggest_type_more. It starts false, so the first tap on the header
	 * opens the list.
	 */
	private boolean isShowType = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_suggestion);
		initNav("意见反馈");
		initViews();//初始化view
		initDatas();
		
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		// The default category. Submitting without picking an option sends "1", the same code the
		// first option sets.
		suggest_type = "1";
		mLoadingDialog = new LoadingDialog(mContext);
		suggest_type_one = (LinearLayout) findViewById(R.id.ll_give_suggest_type_one);
		suggest_type_more = (LinearLayout) findViewById(R.id.ll_give_suggest_type_more);
		suggest_phone_num = (EditText) findViewById(R.id.et_give_suggest_phone_num);
		suggest_content = (EditText) findViewById(R.id.et_give_suggest_content);
		suggest_phone_info = (TextView) findViewById(R.id.tv_give_suggest_phone_info);
		suggest_submit = (TextView) findViewById(R.id.tv_give_suggest_submit);//提交
		suggest_more_01 = (TextView) findViewById(R.id.tv_suggest_more_01);
		suggest_more_02 = (TextView) findViewById(R.id.tv_suggest_more_02);
		suggest_more_03 = (TextView) findViewById(R.id.tv_suggest_more_03);
		suggest_one = (TextView) findViewById(R.id.tv_suggest_one);			 
			
		
		//点击提交意见类型
	 	suggest_type_one.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 		// Toggles the list and the flag together, so they stay in step.
 		if(isShowType){
 			suggest_type_more.setVisibility(View.GONE);
 			isShowType = false;
 		}else{
 			suggest_type_more.setVisibility(View.VISIBLE);
 			isShowType = true;
 		}
 		}
 		});
 	//选择投诉与建议
	suggest_more_01.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View arg0) {
		// Each option sets both the code sent to the server and the visible label, then closes the
		// list and clears the flag so the next header tap reopens it.
		suggest_type = "1";
		suggest_one.setText("投诉与建议");
		suggest_type_more.setVisibility(View.GONE);
		isShowType = false;
	}
	});
 	//选择商品配送
		suggest_more_02.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		suggest_type = "2";
		suggest_one.setText("商品配送");
		suggest_type_more.setVisibility(View.GONE);
		isShowType = false;
		}
	 	});
 		//选择售后服务
 		suggest_more_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				suggest_type = "3";
				suggest_one.setText("售后服务");
				suggest_type_more.setVisibility(View.GONE);
				isShowType = false;
 			}
 		});

 		//点击提交按钮
 		suggest_submit.setOnClickListener(new View.OnClickListener() { //提交数据到服务器
			
			@Override
			public void onClick(View v) {
			//提交
				submidData();
			}
		});
		
		
	}
	//判断联网方式
	public static int getNetWorkType(Context context){
		// Classifies the active network by its type name, ignoring case. "WIFI" gives 2 and
		// "MOBILE" gives 1. Any other name, for example "ETHERNET", gives 0.
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which also gives 0.
		if(netInfo!=null && netInfo.isConnected()){
			String type = netInfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				networktype = NETWORKTYPE_WIFI;
			} else if(type.equalsIgnoreCase("MOBILE")){
				networktype = NETWORKTYPE_GPRS;
			}else{
				 networktype = NETWORKTYPE_INVALID;
			}
		}else{
			networktype = NETWORKTYPE_INVALID;
		}
		return networktype;
	}
 	

 	private void submidData(){
 		
		// Both inputs are trimmed, so spaces around the number or the text do not count toward the
		// length checks below.
		suggest_phone_nums = suggest_phone_num.getText().toString().trim();
		suggest_info = suggest_content.getText().toString().trim();
	   
		 
		
		// Only the length is checked: a 10-digit number is rejected, and any 11 characters pass.
		if(suggest_phone_nums.length()!=11){
			Toast.makeText(mContext, "抱歉，手机号码不正确", Toast.LENGTH_SHORT).show();
		}else if(suggest_info.length()<5){
			Toast.makeText(mContext, "抱歉，请留下大于5个字的宝贵意见", Toast.LENGTH_SHORT).show();
		}else{
			// The loading dialog is shown only after both checks pass, then handed to the
			// callback.
			mLoadingDialog.show();
			AsyncHttpClientUtil.getInstance(mContext).loadFeedBack(suggest_type,suggest_phone_nums,suggest_info,new DefaultAsyncCallback(mContext,mLoadingDialog) {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								JSONObject response = new JSONObject(t);
								if(response.getInt("code") == 200){
									Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
									finish();
								}else{
									Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
							}
						}
					});
		}
		
 	}
 	
}
