/*
 * Shows one post, fetched by the id passed in the launching intent, with its author, times, prize
 * text, winning code, photos, praise and comment counts and reply list. onCreate builds the image
 * options, then initViews finds the views and sets their click handlers. Each onResume clears
 * mData and calls initDatas, which runs loadBask; the server reply is parsed with Gson into mData
 * and copied into the views and the share fields. Click handlers that read mData return early
 * while it is null, so they do nothing until a load succeeds. doParise sends a praise and updates
 * the counter locally, and showShare passes the cached share fields to the one-key share dialog.
 */
package cn.fentavex.yyxyg.app.activity.bask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.bask.adapter.BaskCommentAdapter;
import cn.fentavex.yyxyg.app.activity.bask.bean.BaskDetailsBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;
import cn.fentavex.yyxyg.app.widget.autolistview.AutoListView;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaskDetailsActivity extends BaseActivity {
	private LoadingDialog mLoadingDlg;
	private TextView tv_title, tv_name, tv_time, tv_prize, tv_PesNum,
			tv_openTime, tv_info, tv_pariseNum, tv_commentNum, tv_AllComment,
			tv_parise, tv_prizeNum, tv_count, tv_icon_parise, tv_carNum;
	private LinearLayout layout_img_list, layout_more, layout_praise,
			layout_comment, layout_AllComment, layout_prizer, layout_home,
			layout_prizePerson;
	private RelativeLayout layout_car;
	private ImageView[] img_list;
	private BaskDetailsBean mData;
	private Animation animation;

	private ScrollView sv;
	/**
	 * Filled from the loaded post in loadBask and read only by showShare; they stay null until the
	 * first successful load.
	 */
	private String baskID, share_title, share_content, share_thumb, share_url,
			share_imgurl, baskHeadURl;
	private List<View> list_view;
	/**
	 * Intent extra keys a caller uses to pass the post id and the author's avatar URL.
	 */
	public static final String BASK_ID = "BASK_ID";
	public static final String BASK_USER_IMG = "BASK_USER_IMG";
	private BaskCommentAdapter mAdapter;
	private List<BaskDetailsBean.ShaidanComment> mCommentData;
	private RoundImageView user_head_icon;
	private DisplayImageOptions options;
	private AutoListView autoListview;
	/**
	 * True means the next NavMoreBtn press shows the more panel.
	 */
	private boolean isMore = true;

	@Override
	protected void onResume() {
		super.onResume();
		layout_more.setVisibility(View.GONE);
		// Setting mData to null makes every handler that checks it ignore taps until loadBask
		// replaces it, and returning from another screen always fetches the post again.
		mData = null;
		initDatas();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bask_details);
		// Shared by the avatar and all photo views: a placeholder while loading, exact scaling,
		// 16-bit RGB_565 bitmaps, memory and disk caching, and a 300 ms fade-in applied only to
		// images loaded from the network.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		// Both extras are read before initViews, because it shows the avatar from baskHeadURl, and
		// loadBask needs baskID.
		baskID = getIntent().getStringExtra(BASK_ID);
		baskHeadURl = getIntent().getStringExtra(BASK_USER_IMG);
		initNav(1, "晒单详情");
		initViews();
		// Hidden after initNav, so the more and share buttons do not appear in the nav bar on this
		// screen.
		findViewById(R.id.Nav_more).setVisibility(View.GONE);
		findViewById(R.id.Nav_share).setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		// The same dialog is handed to each DefaultAsyncCallback created in loadBask and doParise.
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		animation = AnimationUtils.loadAnimation(mContext, R.anim.parise);
		list_view = new ArrayList<View>();
		// This placeholder lasts only until onResume, which runs right after onCreate and sets
		// mData to null.
		mData = new BaskDetailsBean();
		mCommentData = new ArrayList<BaskDetailsBean.ShaidanComment>();
		tv_title = (TextView) findViewById(R.id.bask_details_title);
		tv_name = (TextView) findViewById(R.id.bask_details_name);
		tv_time = (TextView) findViewById(R.id.bask_details_time);
		tv_prize = (TextView) findViewById(R.id.bask_details_prize);
		tv_PesNum = (TextView) findViewById(R.id.bask_details_PesNum);
		tv_openTime = (TextView) findViewById(R.id.bask_details_openTime);
		tv_info = (TextView) findViewById(R.id.bask_details_info);
		tv_carNum = (TextView) findViewById(R.id.bask_list_car_num);
		layout_img_list = (LinearLayout) findViewById(R.id.layout_img_list);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_car = (RelativeLayout) findViewById(R.id.layout_bask_list_car);
		layout_home = (LinearLayout) findViewById(R.id.layout_bask_list_home);
		layout_prizePerson = (LinearLayout) findViewById(R.id.layout_prizePerson);
		autoListview = (AutoListView) findViewById(R.id.autoListview);
		tv_icon_parise = (TextView) findViewById(R.id.tv_icon_parise);
		layout_praise = (LinearLayout) findViewById(R.id.layout_praise);
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		tv_pariseNum = (TextView) findViewById(R.id.tv_pariseNum);
		tv_commentNum = (TextView) findViewById(R.id.tv_commentNum);
		tv_parise = (TextView) findViewById(R.id.tv_parise);
		sv = (ScrollView) findViewById(R.id.SV);
		layout_AllComment = (LinearLayout) findViewById(R.id.layout_AllComment);
		tv_AllComment = (TextView) findViewById(R.id.tv_AllComment);
		tv_prizeNum = (TextView) findViewById(R.id.bask_details_info_prizeNum);
		tv_count = (TextView) findViewById(R.id.bask_details_info_count);
		layout_prizer = (LinearLayout) findViewById(R.id.layout_prizer);

		// The adapter starts with an empty list; loadBask later passes it the reply list through
		// updata.
		mAdapter = new BaskCommentAdapter(mContext, mCommentData);
		autoListview.setAdapter(mAdapter);

		// The cart badge is shown only for a positive stored count; a missing key reads as 0 and
		// hides it, while a stored 3 shows the text 3.
		if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText(""
					+ SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0));
		} else {
			tv_carNum.setVisibility(View.GONE);
		}

		user_head_icon = (RoundImageView) findViewById(R.id.user_head_icon);
		ImageLoader.getInstance().displayImage(baskHeadURl, user_head_icon,
				options);

		tv_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mData == null) {
					return;
				}
				Intent intent = AppIntent.getCountActivity(mContext);
				intent.putExtra("SHOP_ID", mData.getShaidan().getSd_shopid());
				startActivity(intent);
			}
		});

		layout_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavCar();
			}
		});

		layout_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavHome();
			}
		});

		layout_prizer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mData == null) {
					return;
				}
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				intent.putExtra("USER_ID", mData.getShaidan().getSd_userid());
				startActivity(intent);
			}
		});

		layout_prizePerson.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mData == null) {
					return;
				}
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.getShaidan().getSd_shopid());
				// PRIZE_ID is filled with the post author's user id.
				intent.putExtra("PRIZE_ID", mData.getShaidan().getSd_userid());
				startActivity(intent);
			}
		});

		autoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mData == null) {
					return;
				}
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				// The list position is used directly as an index into getHuifu, the same list
				// loadBask gives to the adapter.
				intent.putExtra("USER_ID", mData.getHuifu().get(position)
						.getSdhf_userid());
				startActivity(intent);
			}
		});

		layout_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null MyApp.uid means no user is logged in, so the tap opens login instead of
				// sending a praise.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else if (mData != null) {
					doParise();
				}
			}
		});

		layout_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This and the all-comments link open the same comment screen keyed by the post
				// id, so they work even before the details have loaded.
				Intent intent = AppIntent.getBaskCommentActivity(mContext);
				intent.putExtra("SD_ID", baskID);
				startActivity(intent);
			}
		});

		tv_AllComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getBaskCommentActivity(mContext);
				intent.putExtra("SD_ID", baskID);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void initDatas() {
		loadBask();
	}

	private void loadBask() {
		AsyncHttpClientUtil.getInstance(mContext).loadBaskDetails(baskID,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						// The base callback receives the raw reply first, before it is parsed
						// here.
						super.onSuccess(t);
						try {
							System.out.println("---------------晒单详情：" + t);
							JSONObject object = new JSONObject(t);
							// Only code 200 is read as carrying a data object; any other code
							// shows the server's msg text.
							int code = object.getInt("code");
							if (code == 200) {
								Type type = new TypeToken<BaskDetailsBean>() {
								}.getType();
								mData = new Gson().fromJson(
										object.getString("data"), type);
								// The photos are rebuilt from the freshly parsed mData before the
								// text fields are filled.
								loadImgList();
								tv_title.setText(mData.getShaidan()
										.getSd_title());
								tv_name.setText(mData.getShaidan()
										.getUsername());
								// Times arrive as numeric strings; each is parsed to a double,
								// passed through TextUtil.fomat and then formatted as a date by
								// DateTimeUtil.getUnixLongDate.
								tv_time.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(
										Double.parseDouble(mData.getShaidan().getSd_time()))));
								tv_prize.setText(mData.getShaidan().getTitle());
								tv_PesNum.setText(mData.getShaidan()
										.getGonumber());
								tv_openTime.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(
										Double.parseDouble(mData.getShaidan().getQ_end_time()))));
								tv_info.setText(mData.getShaidan()
										.getSd_content());
								share_url = mData.getShaidan().getFxurl();
								share_content = mData.getShaidan()
										.getSd_content();
								share_thumb = mData.getShaidan().getThumb();
								share_title = mData.getShaidan().getTitle();
								share_imgurl = mData.getShaidan().getThumb();
								tv_pariseNum.setText(mData.getShaidan()
										.getZan_number());
								tv_commentNum.setText(mData.getShaidan()
										.getPinglun_number());
								// An sd_type of "0" selects the normal praise icon and any other
								// value selects the pressed one, the same rule doParise uses to
								// decide whether a praise is new.
								if (mData.getShaidan().getSd_type().equals("0")) {
									tv_icon_parise
											.setBackgroundResource(R.drawable.icon_parise_normal);
								} else {
									tv_icon_parise
											.setBackgroundResource(R.drawable.icon_parise_press);
								}
								tv_prizeNum.setText("中奖号码："
										+ mData.getShaidan().getQ_user_code());
								mCommentData = mData.getHuifu();
								mAdapter.updata(mCommentData);
								// The all-comments link appears only at five or more comments: a
								// count of "4" hides it and "5" shows it.
								if (Integer
										.parseInt(mData.getShaidan()
												.getPinglun_number()) >= 5) {
									tv_AllComment.setVisibility(View.VISIBLE);
								} else {
									tv_AllComment.setVisibility(View.GONE);
								}
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "返回数据错误！", Toast.LENGTH_SHORT).show();
							return;
						} finally {
							// Runs on success, on a non-200 code and on a parse failure, even
							// after the return in the catch block, so the view always scrolls back
							// to the top.
							sv.smoothScrollTo(0, 0);
						}
					}
				});
	}

	private void doParise() {
		AsyncHttpClientUtil.getInstance(mContext).loadBaskParise(baskID,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject object = new JSONObject(t);
							int code = object.getInt("code");
							if (code == 200) {
								// Only an sd_type of "0" counts as not yet praised; it is set to
								// "1" so a second tap in this session gives the already-praised
								// toast.
								if (mData.getShaidan().getSd_type().equals("0")) {
									mData.getShaidan().setSd_type("1");
									// zan_number itself is left unchanged, so the label shows the
									// loaded count plus one: a stored "7" displays 8. The next
									// reload from onResume replaces it with the server value.
									tv_pariseNum
											.setText(""
													+ (Integer.parseInt(mData
															.getShaidan()
															.getZan_number()) + 1));
									tv_icon_parise
											.setBackgroundResource(R.drawable.icon_parise_press);
									tv_parise.setVisibility(View.VISIBLE);
									tv_parise.startAnimation(animation);
									// The praise animation view is hidden again after 1000 ms.
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											tv_parise.setVisibility(View.GONE);
										}
									}, 1000);
								} else {
									Toast.makeText(mContext, "您已经点过赞",
											Toast.LENGTH_SHORT).show();
								}
							} else if (code == 302) {
								// Code 302 calls loginAgain instead of showing the message.
								loginAgain();
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void loadImgList() {
		// Clearing first keeps a reload from onResume from adding a second copy of the photos.
		layout_img_list.removeAllViews();
		for (int i = 0; i < mData.getShaidan().getSd_photolist().size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.view_bask_details_img, null);
			// Five pixels above and below each photo separate the stacked images.
			view.setPadding(0, 5, 0, 5);
			list_view.add(view);
			layout_img_list.addView(view);

			img_list = new ImageView[mData.getShaidan().getSd_photolist()
					.size()];
			img_list[i] = (ImageView) view.findViewById(R.id.iv_img);
			img_list[i].setScaleType(ImageView.ScaleType.FIT_XY);
			// The toString value of each photo entry is the URL handed to the image loader with
			// the shared options.
			ImageLoader.getInstance().displayImage(
					mData.getShaidan().getSd_photolist().get(i).toString(),
					img_list[i], options);
		}
	}

	@Override
	protected void NavMoreBtn() {
		super.NavMoreBtn();
		// The first press shows the panel and the next hides it, alternating from then on.
		if (isMore) {
			layout_more.setVisibility(View.VISIBLE);
		} else {
			layout_more.setVisibility(View.GONE);
		}
		isMore = !isMore ? true : false;
	}

	@Override
	protected void NavShareBtn() {
		super.NavShareBtn();
		// Only a status of "1" allows sharing; any other value shows a toast instead.
		if (mData.getShaidan().getStatus().equals("1")) {
			showShare();
		} else {
			Toast.makeText(mContext, "只有审核通过的晒单才能分享哦~", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void showShare() {
		// The SDK is initialised on every share, before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(share_title);
		// titleUrl标题链接
		oks.setTitleUrl(share_url);
		// text是分享文本
		oks.setText(share_content);
		// url是分享链接
		oks.setUrl(share_url);
		// comment是对这条分享的评论
		oks.setComment(share_content);
		// site是分享此内容的网站名称
		oks.setSite(share_title);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(share_url);
		// The thumbnail URL cached in loadBask serves as the share image.
		oks.setImageUrl(share_imgurl);

		// 启动分享GUI
		oks.show(this);
	}

}
