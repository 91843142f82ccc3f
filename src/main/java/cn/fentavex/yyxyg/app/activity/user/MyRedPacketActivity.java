/*
 * Shows the user's red packets in two swipeable tabs, usable and used, each a fragment served by a
 * FragmentPagerAdapter over mFragments. Tab headers and the pager stay in step: tapping a header
 * sets the pager page, and each page change clears both headers and then highlights the selected
 * one. When the intent extra Alert_Dialog is "1", a new-user gift dialog appears first, and its
 * shopping button returns to the main activity. The nav bar's right-hand text opens the red packet
 * exchange screen. One loadGetHongbao request is sent on creation.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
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
import cn.fentavex.yyxyg.app.activity.user.fragment.MyRedPacketEnableFragment;
import cn.fentavex.yyxyg.app.activity.user.fragment.MyRedPacketHadUsedFragment;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.NewRedPacketDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRedPacketActivity extends FragmentActivity{
	private View view_line_enable;
	private View view_hadused_line;
	private LinearLayout enable;// 可使用红包
	private LinearLayout hadused;// 已使用红包
	private TextView enable_font;
	private TextView hadused_font;
	private ViewPager viewpager;
	private MyRedPacketEnableFragment EnableFragment;// 可使用红包
	private MyRedPacketHadUsedFragment HandUsedFragment;// 已使用红包
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	/**
	 * Read in onCreate before initViews checks it; only "1" shows the dialog, and a missing extra
	 * (null) is safe because equals is called on the literal.
	 */
	private String isAlertDialog;//新人礼包弹窗
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_red_packet);

		isAlertDialog=getIntent().getStringExtra("Alert_Dialog");
		// This class's own initNav, which looks views up by id, so it must run after
		// setContentView.
		initNav(true, "我的红包", "兑换红包");
		initViews();
		initDatas();
	}

	protected void initViews() {
		//新人礼包弹窗
		if ("1".equals(isAlertDialog)) {
			// Declared final so the anonymous listeners below can reach the dialog.
			final NewRedPacketDialog newRedPaket = new NewRedPacketDialog(this);
			newRedPaket.show();

			newRedPaket.setOnTurnOffClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					newRedPaket.dismiss();
				}
			});

			newRedPaket.setQuDuoBaoClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goShopping();
				}
			});
		}

		viewpager = (ViewPager) findViewById(R.id.viewpager);

		enable = (LinearLayout) findViewById(R.id.ll_my_red_packet_enable);
		hadused = (LinearLayout) findViewById(R.id.ll_my_red_packet_hadused);
		
		enable_font=(TextView) findViewById(R.id.tv_my_red_packet_enable_font);
		hadused_font=(TextView) findViewById(R.id.tv_my_red_packet_hadused_font);
		
		view_line_enable = findViewById(R.id.view_my_red_packet_enable_line);
		view_hadused_line = findViewById(R.id.view_my_red_packet_hadused_line);

		EnableFragment = new MyRedPacketEnableFragment();
		HandUsedFragment = new MyRedPacketHadUsedFragment();

		// Order matters: index 0 is the usable tab and index 1 the used tab, matching the header
		// click handlers and onPageSelected.
		mFragments.add(EnableFragment);
		mFragments.add(HandUsedFragment);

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
		
		// A limit of 3 is above the two pages, so both fragments stay attached and are not rebuilt
		// when switching tabs.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(mAdapter);
		viewpager.setCurrentItem(0);
		// The page listener is attached only below, so the first tab's highlight is set by hand
		// here.
		view_line_enable.setVisibility(View.VISIBLE);
		enable_font.setTextColor(getResources().getColor(R.color.nav_bg_color));
		
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Clearing both tabs first leaves only the selected one highlighted; any position
				// other than 0 or 1 leaves both cleared.
				resetTabBtn();
				switch (position) {
				case 0:
					view_line_enable.setVisibility(View.VISIBLE);
					enable_font.setTextColor(getResources().getColor(R.color.nav_bg_color));
					break;
				case 1:
					view_hadused_line.setVisibility(View.VISIBLE);
					hadused_font.setTextColor(getResources().getColor(R.color.nav_bg_color));
					break;
				
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		enable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		
		hadused.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
		
	}

	protected void initDatas() {
		loadGetHongbao();

	}

	protected void resetTabBtn() {
		// INVISIBLE keeps the underline's layout space, so the headers don't shift when the
		// highlight moves.
		view_line_enable.setVisibility(View.INVISIBLE);
		view_hadused_line.setVisibility(View.INVISIBLE);
		enable_font.setTextColor(Color.parseColor("#444444"));
		hadused_font.setTextColor(Color.parseColor("#444444"));
	}
	protected void initNav(boolean leftBtnIsShow, String title, String info) {

		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		
		TextView tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setText(info);
		findViewById(R.id.tv_info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RightFunction();
			}
		});

		// The back listener is attached only when the button is shown; otherwise the view is set
		// INVISIBLE below.
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);

	}

	protected void RightFunction() {
		Intent intent = AppIntent.getExchangeRedPaketActivity(getApplicationContext());
		startActivity(intent);
	}
	public void goShopping() {
		 Intent intent = AppIntent.getMainActivity(getApplicationContext());
		 intent.putExtra("KEY_ACTION", 0);
		 // CLEAR_TOP with SINGLE_TOP reuses a running main activity and removes activities above
		 // it, so KEY_ACTION 0 arrives through onNewIntent instead of a new instance.
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 startActivity(intent);
	}

	// 领取红包
	private void loadGetHongbao() {
		AsyncHttpClientUtil.getInstance(this).loadGetHongbao(new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				System.out.println("-------领取红包:" + result);
				try {
					JSONObject json = new JSONObject(result);
					// Only a 200 code reaches getJSONObject, which throws JSONException if data is
					// missing or not an object; that exception is caught and printed.
					if (json.getInt("code") == 200) {
						json.getJSONObject("data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
