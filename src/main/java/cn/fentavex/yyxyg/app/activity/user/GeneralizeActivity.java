/*
 * Shows the user's promotion profile (nickname, promotion ID, score, balance and avatar) and links
 * to the exchange, share, income and my-exchange screens. onCreate builds the image options, then
 * initViews shows the loading dialog and wires the click listeners. onResume calls initDatas, so
 * the profile is fetched again every time the screen comes back to the foreground. loadUserInfo
 * parses the reply: code 200 fills the views from a UserBean, and code 302 triggers loginAgain and
 * closes the screen.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.UserBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralizeActivity extends BaseActivity {
	
	private TextView nickName;
	private TextView ID;
	private TextView grade;
 	private TextView tv_yue;
	private TextView  exchange;
	private RoundImageView head;
	private RelativeLayout  share;
	private RelativeLayout  earnings;
	private RelativeLayout  score_exchange;
	private LoadingDialog mLoadingDlg;
	/**
	 * Shared by every avatar load. It shows a placeholder while loading, scales exactly to the
	 * view, and uses RGB_565, which takes 2 bytes per pixel instead of 4. Images are cached in
	 * memory and on disk, and only images fetched from the network fade in over 300 ms.
	 */
	private DisplayImageOptions options;
	private RelativeLayout  myExchane;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalize);
		initNav("我的推广");
		
		// Built before initViews and before onResume triggers the first load, so options is
		// already set when loadUserInfo calls displayImage.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
		
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();  //加载推广信息
	}
	
	
	@Override
	protected void initViews() {
		
		mLoadingDlg = new LoadingDialog(mContext);
		// The dialog is shown only here in onCreate. Later reloads from onResume reuse the same
		// dialog without calling show again.
		mLoadingDlg.show();
		
		nickName=(TextView)findViewById(R.id.tv_nickname);  //昵称
 		ID = (TextView)findViewById(R.id.tv_ID);   //ID
 		grade = (TextView)findViewById(R.id.tv_grade);  //积分
 		tv_yue=(TextView)findViewById(R.id.tv_yue);  //余额
 		exchange =(TextView)findViewById(R.id.tv_exchange); //兑换
		 head = (RoundImageView)findViewById(R.id.riv_head);   //头像
 		 share= (RelativeLayout)findViewById(R.id.rl_share); //推广分享
 		earnings = (RelativeLayout)findViewById(R.id.rl_earnings);  //我的收益
 		score_exchange = (RelativeLayout)findViewById(R.id.rl_exchange);   //兑换
 		myExchane =(RelativeLayout)findViewById(R.id.rl_sign_MyExchange);  //我的兑换
 		
 		
 		// The balance-row exchange text and the score_exchange row both open the same score
 		// exchange screen.
 		exchange.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				//点击兑换
 				Intent intent = AppIntent
 						.getScoreExchangActivity(mContext);
 				startActivity(intent);
 			}
 		});

 		//点击推广分享
 		share.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				Intent intent = AppIntent
 						.getGeneralizeShareActivity(mContext);
 				startActivity(intent);
 			}
 		});

 		//点击我的收益
 		earnings.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				Intent intent = AppIntent
 						.getMyIncomeActivity(mContext);
 				startActivity(intent);
 			}
 		});
 		//点击兑换
 		score_exchange.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				Intent intent = AppIntent
 						.getScoreExchangActivity(mContext);
 				startActivity(intent);
 			}
 		});
 		//点击我的兑换
 		myExchane.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				Intent intent = AppIntent
							.getMyExchaneActivity(mContext);
						startActivity(intent);
 				
 			}
 		});
	}
	@Override
	protected void initDatas() {
		loadUserInfo();
	}
	private void loadUserInfo() {

		// The loading dialog is passed to the callback so that super.onSuccess receives it, the
		// same pattern the other screens use.
		AsyncHttpClientUtil.getInstance(mContext).LoadInfo(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							if(code == 200){
								String data = json.getString("data");
								//把json字符串转化成UserBean
								Type typeOfT = new TypeToken<UserBean>() {}.getType();
								UserBean temp = new Gson().fromJson(data, typeOfT);
								//显示用户信息
								nickName.setText(temp.getUsername());
						 		// The promotion ID is shown with a fixed prefix in front of the
						 		// uid, for example "推广ID:" followed by "1024".
						 		ID.setText("推广ID:"+temp.getUid());
						 		grade.setText(temp.getScore());
						 		tv_yue.setText(temp.getMoney());
								// The avatar is loaded asynchronously into the RoundImageView with
								// the options built in onCreate.
								ImageLoader.getInstance().displayImage(temp.getImg(), head, options);
							}
							else if(code == 302){
								GeneralizeActivity.this.loginAgain();
								GeneralizeActivity.this.finish();
							}
						} catch (JSONException e) {
							// A parse failure, or a missing "code" or "data" field, leaves the
							// views unchanged and shows nothing to the user.
							e.printStackTrace();
						}
					}
				});
	}	
}
