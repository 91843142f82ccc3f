/*
 * Shows a user's profile header and three swipeable record pages. onCreate reads the USER_ID
 * extra, builds the header and tab views, then requests the profile. The response is parsed with
 * Gson into a UserBean, which fills the avatar and text fields. A ViewPager over mFragments drives
 * the tab row: tapping a tab selects its page, and selecting a page resets all tabs through
 * resetTabBtn before highlighting the tab for that index.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.UserBean;
import cn.fentavex.yyxyg.app.activity.user.fragment.UserBaskListFragment;
import cn.fentavex.yyxyg.app.activity.user.fragment.UserIndianaRecordFragment;
import cn.fentavex.yyxyg.app.activity.user.fragment.UserWinningRecordFragment;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 * */
public class UserCenterActivity extends FragmentActivity {

	/**
	 * Intent extra key for the user whose center is shown; if the extra is missing, userID becomes
	 * null and is passed to the request as is.
	 */
	public static final String USER_ID = "USER_ID";

	/**
	 * Page order here is the tab order: 0 is the indiana record, 1 the winning record, and 2 the
	 * bask list, which the layout_Task tab opens.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private UserIndianaRecordFragment indianaFragment;
	private UserWinningRecordFragment userWinningFragment;
	private UserBaskListFragment userBaskFragment;
	private FragmentPagerAdapter mAdapter;

	private ViewPager viewpager;
	private RoundImageView img_head;
	private TextView tv_userName;
	private TextView tv_userID;
	private TextView tv_userIP;
	private LinearLayout layout_Indianna;
	private LinearLayout layout_Winning;
	private LinearLayout layout_Task;
	private TextView tv_indiana;
	private TextView tv_wining;
	private TextView tv_task;
	private View view_indianna;
	private View view_winning;
	private View view_task;

	private DisplayImageOptions options;
	private String userID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		userID = getIntent().getStringExtra(USER_ID);
		initNav(true, "个人中心");
		initViews();
		initDatas();
		// Avatar options: icon_head is shown while loading, with exact scaling, RGB_565 bitmaps,
		// memory and disk caching, and a 300 ms fade only for images loaded from the network.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	private void initViews() {
		indianaFragment = new UserIndianaRecordFragment();
		userWinningFragment = new UserWinningRecordFragment();
		userBaskFragment = new UserBaskListFragment();
		mFragments.add(indianaFragment);
		mFragments.add(userWinningFragment);
		mFragments.add(userBaskFragment);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		img_head = (RoundImageView) findViewById(R.id.user_center_imgHead);
		tv_userName = (TextView) findViewById(R.id.user_center_userName);
		tv_userID = (TextView) findViewById(R.id.user_center_userID);
		tv_userIP = (TextView) findViewById(R.id.user_center_userIP);

		layout_Indianna = (LinearLayout) findViewById(R.id.layout_Indianna);
		layout_Winning = (LinearLayout) findViewById(R.id.layout_Winning);
		layout_Task = (LinearLayout) findViewById(R.id.layout_Task);
		tv_indiana = (TextView) findViewById(R.id.tv_indiana);
		tv_wining = (TextView) findViewById(R.id.tv_winning);
		tv_task = (TextView) findViewById(R.id.tv_task);
		view_indianna = findViewById(R.id.view_line_indianna);
		view_winning = findViewById(R.id.view_line_winning);
		view_task = findViewById(R.id.view_line_task);
		// The initial tab state matches page 0, which is set below: only the first underline is
		// visible.
		view_indianna.setVisibility(View.VISIBLE);
		view_winning.setVisibility(View.INVISIBLE);
		view_task.setVisibility(View.INVISIBLE);

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		// A limit of 3 with three pages keeps every fragment alive, so swiping never recreates a
		// page.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(mAdapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Clears every tab first so that exactly one underline and one highlighted label
				// remain; a position outside 0–2 would leave all tabs reset.
				resetTabBtn();
				switch (position) {
				case 0:
					view_indianna.setVisibility(View.VISIBLE);
					tv_indiana.setTextColor(UserCenterActivity.this
							.getResources().getColor(R.color.nav_bg_color));
					break;
				case 1:
					view_winning.setVisibility(View.VISIBLE);
					tv_wining.setTextColor(UserCenterActivity.this
							.getResources().getColor(R.color.nav_bg_color));
					break;
				case 2:
					view_task.setVisibility(View.VISIBLE);
					tv_task.setTextColor(UserCenterActivity.this.getResources()
							.getColor(R.color.nav_bg_color));
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		layout_Indianna.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});

		layout_Winning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});

		layout_Task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(2);
			}
		});
	}

	private void initDatas() {
		loadUserInfo();
	}

	/**
	 * Only a code 200 response updates the header; other codes are ignored, and malformed JSON
	 * just prints a stack trace. The data field is read back as a string and mapped by Gson onto
	 * UserBean's fields.
	 */
	private void loadUserInfo() {
		AsyncHttpClientUtil.getInstance(this).LoadUserCenterInfo(userID,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								String data = json.getString("data");
								Type typeOfT = new TypeToken<UserBean>() {
								}.getType();
								UserBean temp = new Gson().fromJson(data,
										typeOfT);
								ImageLoader.getInstance().displayImage(
										temp.getImg(), img_head, options);
								tv_userName.setText(temp.getUsername());
								tv_userID.setText(temp.getUid());
								tv_userIP.setText(temp.getUser_ip());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Returns every tab to the unselected look: underline hidden and label in #333333.
	 */
	protected void resetTabBtn() {
		this.view_indianna.setVisibility(View.INVISIBLE);
		this.view_winning.setVisibility(View.INVISIBLE);
		this.view_task.setVisibility(View.INVISIBLE);

		this.tv_indiana.setTextColor(Color.parseColor("#333333"));
		this.tv_wining.setTextColor(Color.parseColor("#333333"));
		this.tv_task.setTextColor(Color.parseColor("#333333"));
	}

	/**
	 * Sets the title and shows or hides the back button. INVISIBLE rather than GONE keeps the
	 * button's space, so the title does not move. The finish listener is attached only when the
	 * button is shown.
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							UserCenterActivity.this.finish();
						}
					});
		}
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

}
