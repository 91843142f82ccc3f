/*
 * Shows the user's profile page as a header plus a column of menu rows, and switches between a
 * guest look and a signed-in look depending on whether the global MyApp.uid is null. On each
 * resume it resizes the top panel and toggles which header views are visible. When a user is
 * signed in it also requests the profile, and the success callback fills in the name, balance,
 * score, sign-in days and avatar, while the failure callback puts the guest look back. Every click
 * goes through one onClick that picks an Intent, and for guests most protected entries lead to the
 * login screen instead. The share button fetches share content into four fields and then builds
 * the share panel from them. initViews must run from onActivityCreated before onResume touches any
 * view field.
 */
package cn.fentavex.yyxyg.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.GeneralizeShareBean;
import cn.fentavex.yyxyg.app.activity.user.bean.UserBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallbackShare;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;
import cn.fentavex.yyxyg.app.widget.keyvaluerow.KeyValueRow;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements View.OnClickListener {
	private ImageView  user_share,user_function;
	private KeyValueRow user_tab_redbag,user_tab_search,user_tab_prize,user_tab_list,user_tab_recharge,user_tab_expand;
	private LinearLayout layout_redbag,layout_search,layout_prize,layout_list,layout_recharge,layout_expand,layout_address,layout_top,ll_my_score;
	private TextView user_username,user_money,user_login,score_num,score_sign_on,tv_perfect;
	private RoundImageView head_img;
	/**
	 * Built in onCreateView and used only for the avatar; it shows icon_head while the image loads
	 * and caches it both in memory and on disk.
	 */
	private DisplayImageOptions options;
	private LoadingDialog mLoadingDlg;
	/**
	 * Written only by loadInfor's success path, just before that URL is opened.
	 */
	private String infoUrl="";

	/**
	 * Filled by loadShareData's success path right before showShare reads them; they stay null
	 * until the first share load succeeds.
	 */
	private String shareURL,title,contents,imgurl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Assigned before anything else because initViews, onResume and both network callbacks use
		// this context for the dialog, resources and dp conversion.
		mContext = getActivity();
		// RGB_565 stores each pixel in 2 bytes instead of 4. The displayer fades in over 300 ms,
		// and only for images that came from the network, not for those served from the disk or
		// memory cache.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		return inflater.inflate(R.layout.fragment_user,
				null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here, after onCreateView has returned the inflated layout, so every
		// field is set before onResume uses them.
		initViews();
	}


	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// Guest look: the top panel shrinks to 178 dp, name and balance are removed from layout,
		// the score and sign-in views keep their space but are hidden, and the button invites the
		// user to log in.
		if(MyApp.uid==null){
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 178));
			layout_top.setLayoutParams(lp);
			head_img.setImageResource(R.drawable.icon_head);
			user_username.setVisibility(View.GONE);
			user_money.setVisibility(View.GONE);
			score_num.setVisibility(View.INVISIBLE);
			score_sign_on.setVisibility(View.INVISIBLE);
			// View.setBackground needs API 16, which is why the method suppresses the NewApi lint
			// check.
			user_login.setBackground(mContext.getResources().getDrawable(R.drawable.bg_user_login_btn));
			tv_perfect.setVisibility(View.INVISIBLE);
			user_login.setText("马上登录");
		}else{
			// The request runs asynchronously, so the layout below is applied at once and the text
			// fields are filled later by the callback.
			loadUserInfo();
			// Signed-in look: the panel grows to 215 dp to make room for the name and balance
			// lines, and the button becomes a recharge button.
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 215));
			layout_top.setLayoutParams(lp);
			user_username.setVisibility(View.VISIBLE);
			user_money.setVisibility(View.VISIBLE);
			user_login.setText("充值");
			user_login.setBackground(mContext.getResources().getDrawable(R.drawable.bg_recharge_btn));
			score_num.setVisibility(View.VISIBLE);
			score_sign_on.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initViews() {
		// One dialog is shared by the profile load and the share load; each is handed to its
		// callback together with the dialog.
		mLoadingDlg = new LoadingDialog(mContext);
		head_img = (RoundImageView) findViewById(R.id.user_head_icon);
		user_share = (ImageView) findViewById(R.id.user_share);
		user_function = (ImageView) findViewById(R.id.user_function);
		
		user_username = (TextView) findViewById(R.id.user_username);
		user_money = (TextView) findViewById(R.id.user_money);
		user_login = (TextView) findViewById(R.id.user_login);
		score_num = (TextView) findViewById(R.id.TextView_row_score_num);
		score_sign_on = (TextView) findViewById(R.id.TextView_row_sign_on);
		ll_my_score = (LinearLayout) findViewById(R.id.ll_my_score);
		layout_address = (LinearLayout) findViewById(R.id.user_tab_address);
		tv_perfect = (TextView) findViewById(R.id.tv_perfect);
		
		layout_top = (LinearLayout) findViewById(R.id.layout_top);
		
		user_tab_redbag = (KeyValueRow) findViewById(R.id.user_tab_redbag);
		user_tab_redbag.setKey("我的红包");
		user_tab_redbag.setImg(R.drawable.icon_red_packet);
		user_tab_redbag.setOnClickListener(this);
		
		layout_address = (LinearLayout) findViewById(R.id.user_tab_address);
		layout_address.setOnClickListener(this);
		
		user_tab_search = (KeyValueRow) findViewById(R.id.user_tab_search);
		user_tab_search.setKey("夺宝记录");
		user_tab_search.setImg(R.drawable.icon02_my);
		user_tab_search.setOnClickListener(this);
		
		user_tab_prize = (KeyValueRow) findViewById(R.id.user_tab_prize);
		user_tab_prize.setKey("中奖记录");
		user_tab_prize.setImg(R.drawable.icon03_my);
		user_tab_prize.setOnClickListener(this);
		
		user_tab_list = (KeyValueRow) findViewById(R.id.user_tab_list);
		user_tab_list.setKey("我的晒单");
		user_tab_list.setImg(R.drawable.icon04_my);
		user_tab_list.setOnClickListener(this);
		
		user_tab_recharge = (KeyValueRow) findViewById(R.id.user_tab_recharge);
		user_tab_recharge.setKey("充值记录");
		user_tab_recharge.setImg(R.drawable.icon06_my);
		user_tab_recharge.setOnClickListener(this);
		
		user_tab_expand = (KeyValueRow) findViewById(R.id.user_tab_expand);
		user_tab_expand.setKey("我的推广");
		user_tab_expand.setImg(R.drawable.icon05_my);
		user_tab_expand.setOnClickListener(this);
		
		// These five views and the six menu rows all report to this fragment, and onClick tells
		// them apart by view ID.
		head_img.setOnClickListener(this);
		user_share.setOnClickListener(this);
		user_function.setOnClickListener(this);
		user_login.setOnClickListener(this);
		ll_my_score.setOnClickListener(this);

	}

	@Override
	protected void initDatas() {
		// Does nothing when MyApp.uid is null, because loadUserInfo checks that itself.
		loadUserInfo();
	}

	private void loadUserInfo() {
		// Guests skip the request entirely, so the dialog is never shown for them.
		if (MyApp.uid != null) {
			mLoadingDlg.show();
			AsyncHttpClientUtil.getInstance(mContext).LoadInfo(
					new DefaultAsyncCallback(mContext,mLoadingDlg) {
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(String s) {
							System.out.println("登录："+s);
							super.onSuccess(s);
							try {
								JSONObject json = new JSONObject(s);
								int code = json.getInt("code");
								// A 200 fills the header, and a 302 hands off to loginAgain. Any
								// other code changes nothing, so the header keeps whatever it
								// showed before.
								if (code == 200) {
									String data = json.getString("data");

									Type typeOfT = new TypeToken<UserBean>() {}.getType();
									UserBean temp = new Gson().fromJson(data, typeOfT);
									user_username.setText(temp.getUsername());
									user_money.setText("余额：" + temp.getMoney()
											+ "夺宝币");
									score_num.setText("("+temp.getScore()+")");
									score_sign_on.setText("签到 "+temp.getSign_in_time_all()+" 天");
									// The value arrives as a string. For example "3" gives the
									// blue sign-in background and "0" gives the recharge-style
									// one.
									if(Integer.parseInt(temp.getSign_in_time_all())>0){
										score_sign_on.setBackground(mContext.getResources().getDrawable(R.drawable.bg_qiandao_blue_btn));
									}else{
										score_sign_on.setBackground(mContext.getResources().getDrawable(R.drawable.bg_recharge_btn));
									}
									// The avatar URL is loaded with the options built in
									// onCreateView, so icon_head shows until the image arrives.
									ImageLoader.getInstance().displayImage(temp.getImg(),head_img, options);

									// Only the exact string "0" shows the prompt to complete the
									// profile; any other value, null included, hides it.
									if("0".equals(temp.getIs_perfect())){
										tv_perfect.setVisibility(View.VISIBLE);
									}else{
										tv_perfect.setVisibility(View.INVISIBLE);
									}
								}else if(code == 302){
									loginAgain();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@SuppressLint("NewApi")
						@Override
						public void onFail(int code, String s) {
							// Repeats onResume's guest branch so that a failed profile load leaves
							// the header looking signed out.
							super.onFail(code, s);
							android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 178));
							layout_top.setLayoutParams(lp);
							head_img.setImageResource(R.drawable.icon_head);
							user_username.setVisibility(View.GONE);
							user_money.setVisibility(View.GONE);
							score_num.setVisibility(View.INVISIBLE);
							score_sign_on.setVisibility(View.INVISIBLE);
							user_login.setBackground(mContext.getResources().getDrawable(R.drawable.bg_user_login_btn));
							tv_perfect.setVisibility(View.INVISIBLE);
							user_login.setText("马上登录");
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null for cases that only show a toast or start an async load, so no activity is
		// started for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.user_head_icon:
			// Guests get a toast here instead of being sent to login, unlike most other entries.
			if (MyApp.uid == null) {
				Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				intent = AppIntent.getPersonalInfoActivity(mContext);
			}

			break;
		case R.id.user_share:
			if (MyApp.uid != null) {
				// The dialog is shown here and the rest of the work continues in loadShareData's
				// callback, so no Intent is built for this case.
				mLoadingDlg.show();
				loadShareData();
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;
		case R.id.user_login:
			if (MyApp.uid == null) {
				intent = AppIntent.getLoginActivity(mContext);
			} else {
				intent = AppIntent.getRechargeActivity(mContext);
			}
			break;
		case R.id.user_function:
			// The settings screen opens whether or not anyone is signed in.
			intent = AppIntent.getSetItemActivity(mContext);
			break;
		case R.id.ll_my_score:
			if (MyApp.uid != null) {
				intent = AppIntent.getMyScoreActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;
		case R.id.user_tab_redbag:
			if (MyApp.uid != null) {
				intent = AppIntent.getMyRedPacketActivity(mContext);
				// Passes "0" under "Alert_Dialog" to the red packet screen opened from this menu.
				intent.putExtra("Alert_Dialog","0");
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;
		case R.id.user_tab_address:
			if (MyApp.uid != null) {
				intent = AppIntent.getAddressManagerActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;
		case R.id.user_tab_search:
			if (MyApp.uid != null) {
				intent = AppIntent.getIndianaRecordActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;
		case R.id.user_tab_prize:
			if (MyApp.uid != null) {
				intent = AppIntent.getWinningRecordActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;
		case R.id.user_tab_list:
			if (MyApp.uid != null) {
				intent = AppIntent.getMyBaskListActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;
		case R.id.user_tab_recharge:
			if (MyApp.uid != null) {
				intent = AppIntent.getRechargeRecordActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;
		case R.id.user_tab_expand:
			if (MyApp.uid != null) {
				intent = AppIntent.getGeneralizeActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;
		}
		// Every case that built an Intent ends up here, so each target is started the same way.
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void loadInfor() {
		// On a 200 the returned data is used as a URL and opened in the inner web page titled
		// "通知"; otherwise the server's msg is shown as a toast. Parse errors are ignored without
		// any feedback.
		AsyncHttpClientUtil.getInstance(mContext).loadInfo(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						try {
							JSONObject response = new JSONObject(s);
							if (response.getInt("code") == 200) {
								infoUrl = response.getString("data");

								Intent intent = AppIntent.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "通知");
								intent.putExtra("KEY_URL",infoUrl);
								startActivity(intent);
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}


	private void loadShareData() {
		// The loading dialog shown in onClick is handed to this callback.
		AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(new DefaultAsyncCallbackShare(mContext,mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("------------推广分享："+s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					// Only a 200 replaces the four share fields and opens the panel; any other
					// code does nothing further.
					if (code == 200) {
						String data = json.getString("data");
						Type typeOfT = new TypeToken<GeneralizeShareBean>() {
						}.getType();
						GeneralizeShareBean temp = new Gson().fromJson(data, typeOfT);
						contents = temp.getContent();
						shareURL = temp.getUrl();
						title = temp.getTitle();
						imgurl = temp.getImgurl();
						showShare();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showShare() {

		// The SDK is initialised before the OnekeyShare panel is built. The same shareURL is
		// reused as the title link, the content link and the site address.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题

		oks.setTitle(title);
		// titleUrl跳转链接
		oks.setTitleUrl(shareURL);
		// text是分享文本
		oks.setText(contents);
		// url链接
		oks.setUrl(shareURL);
		// comment是评论
		oks.setComment(contents);
		// site是分享此内容的网站名称
		oks.setSite(title);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareURL);


		// The image comes from the URL the server sent in the share data.
		oks.setImageUrl(imgurl);

		// 启动分享GUI
		oks.show(mContext);
	}
}
