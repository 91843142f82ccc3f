/*
 * Lets the user share a promotion link through ShareSDK's one-key share screen. loadData fetches
 * the share settings once at creation, puts the reward text and default content into the views,
 * and keeps the link, title and image URL in fields for showShare. The user can edit the content
 * before tapping share, and showShare reads the field at that moment. The share callbacks post a
 * Message to mHandler, which shows a toast and reports the result to the server through
 * loadShareSuccess: "1" only on completion, "0" on error or cancel.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.GeneralizeShareBean;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallbackShare;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralizeShareActivity extends BaseActivity {

	
	 private EditText content;//分享默认内容
		private String contents;
		/**
		 * shareURL, title and imgurl stay null until loadData succeeds, so a share tapped before
		 * that passes nulls to OnekeyShare.
		 */
		private String shareURL;
		private TextView choose_share;
		private TextView share_shouyi;
		private String title; 
		/**
		 * Overwritten by each share callback; every callback builds a new Message before sending
		 * it.
		 */
		private Message msg;
		private String imgurl;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalize_share);
		initNav("推广分享");
		
			initViews();
			initDatas();
	}
	@Override
	protected void initViews() {
			choose_share=(TextView)findViewById(R.id.tv_choose_share);//分享
	 		share_shouyi=(TextView)findViewById(R.id.tv_share_shouyi);//收益
	 		content = (EditText)findViewById(R.id.et_share_content);
		
	}

	@Override
	protected void initDatas() {
		loadData(); //分享信息
		 
		// The listener is attached in initDatas, which onCreate calls after initViews;
		// choose_share must already be looked up at that point.
		choose_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showShare();
				}
			});
 	}
	
	 
		private void loadData(){
			// Uses DefaultAsyncCallbackShare, which is built with no loading dialog, so this
			// request shows no progress.
			AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(new DefaultAsyncCallbackShare(mContext){
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					System.out.println("------------推广分享："+t);
					try {
						JSONObject json = new JSONObject(t);
					 	// Only code 200 updates anything. On any other code the fields stay null
					 	// and the views keep their layout defaults.
					 	if(json.getInt("code") == 200) {
							String data = json.getString("data");
							//把json字符串转化成GeneralizeShareBean
							Type typeOfT = new TypeToken<GeneralizeShareBean>() {}.getType();
							GeneralizeShareBean temp = new Gson().fromJson(data, typeOfT);
							share_shouyi.setText(temp.getShouyi());
							 
							content.setText(temp.getContent());
							contents=temp.getContent();
							shareURL=temp.getUrl();
							title = temp.getTitle();
							imgurl=temp.getImgurl();
						} 
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			});
		}
		private void loadShareSuccess(String status){
			 // Reports the share outcome to the server. Only the response code is checked, and
			 // nothing on screen changes.
			 AsyncHttpClientUtil.getInstance(mContext).loadShareSuccess(status,new DefaultAsyncCallback(mContext){

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println(">>>>推广分享"+t);
						try {
							JSONObject json = new JSONObject(t);
							if(json.getInt("code") == 200){
								@SuppressWarnings("unused")
								String data = json.getString("data");
							 
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		}
		
		private void showShare() {
				// Read at tap time so that the user's edits are shared. The same text is used as
				// both the share text and the comment.
				String share_content = content.getText().toString();
				// initSDK is called on every tap, before the OnekeyShare instance is created.
				ShareSDK.initSDK(this);
			 OnekeyShare oks = new OnekeyShare();

			 //关闭sso授权
			 oks.disableSSOWhenAuthorize();

			 // title标题
			 oks.setTitle(title);
			 // titleUrl是标题的网络链接
			 oks.setTitleUrl(shareURL);
			 // text是分享文本
			 oks.setText(share_content);
			 // url是分享链接
			 oks.setUrl(shareURL);
			 // comment是我对这条分享的评论
			 oks.setComment(share_content);
			 // site是分享此内容的网站名称
			 oks.setSite(title);
			 // siteUrl是分享此内容的网站地址
			 oks.setSiteUrl(shareURL);
			 oks.setImageUrl(imgurl);
			 // The callbacks do not touch views themselves. Each one posts a Message, so the toast
			 // and report run in handleMessage on the Looper of the thread that created mHandler.
			 // That is the main thread, because the field is initialized while the activity is
			 // being constructed.
			 oks.setCallback(new PlatformActionListener() {

				 	@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						 
						msg = new Message();
						msg.what = 0;
						mHandler.sendMessage(msg);
					}

					@Override
					 public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						 
						msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
				});
			 // 启动分享GUI
			oks.show(this);
			 
			 }
		//处理分享信息handler
			@SuppressLint("HandlerLeak")
			private Handler mHandler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					// what maps 0 to error, 1 to complete and 2 to cancel. A cancel is reported to
					// the server as "0", the same as an error.
					switch (msg.what) {
					case 0:
						Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
						loadShareSuccess("0");
						break;
					case 1:
						Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
						loadShareSuccess("1");
						break;
					case 2:
						Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
						loadShareSuccess("0");
						break;
					default:
						break;
					}
				};
			};

		
}
