/*
 * Shows the recruit-apprentice screen: a three-page ViewPager of rule, record and ranking
 * fragments under a row of three tabs, and four summary totals loaded from the server. onCreate
 * sets up the title bar, then initViews builds the pages and tab wiring, then initDatas sends the
 * request that fills the totals. The page listener is the only place that highlights a tab after
 * setup: a tab click just changes the page, and onPageSelected clears all tabs with resetTabBtn
 * and then highlights the tab at the new position. A 302 reply clears the stored login and opens
 * the login screen.
 */
package cn.fentavex.yyxyg.app.activity.home;

import android.content.Context;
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
import android.widget.Toast;

import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.fragment.RecruitRankingFragment;
import cn.fentavex.yyxyg.app.activity.home.fragment.RecruitRecordFragment;
import cn.fentavex.yyxyg.app.activity.home.fragment.RecruitRuleFragment;
import cn.fentavex.yyxyg.app.activity.user.bean.RecruitBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 招募徒弟
public class RecruitApprenticeActivity extends FragmentActivity {

	private Context mContext;
	/**
	 * Starts as an empty bean from initViews and is replaced by the parsed server data when the
	 * request returns code 200.
	 */
	private RecruitBean mData;
	private TextView tv_recruit_rule_font;
	private TextView tv_recruit_record_font;
	private TextView tv_recruit_ranking_font;
	private TextView tv_leijishouyi;
	private TextView tv_leijifafang_hongbao;
	private TextView tv_leijiuaoqing_shouyi;
	private TextView tv_chenggongyaoqing;

	private LinearLayout ll_recruit_rule;
	private LinearLayout ll_recruit_record;
	private LinearLayout ll_recruit_ranking;

	private RecruitRuleFragment RecruitRuleFragment;
	private RecruitRecordFragment RecruitRecordFragment;
	private RecruitRankingFragment RecruitRankingFragment;

	/**
	 * The order of this list sets the page positions: 0 is rule, 1 is record, 2 is ranking,
	 * matching the cases in onPageSelected and the tab click handlers.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();// 管理Fragment
	private FragmentPagerAdapter mAdapter;
	private ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_recruit_apprentice);
		initNav(true, "招募徒弟");
		initViews();
		initDatas();
	}

	protected void initViews() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		mData = new RecruitBean();
		ll_recruit_rule = (LinearLayout) findViewById(R.id.ll_recruit_rule);
		ll_recruit_record = (LinearLayout) findViewById(R.id.ll_recruit_record);
		ll_recruit_ranking = (LinearLayout) findViewById(R.id.ll_recruit_ranking);
		tv_recruit_rule_font = (TextView) findViewById(R.id.tv_recruit_rule_font);
		tv_recruit_record_font = (TextView) findViewById(R.id.tv_recruit_record_font);
		tv_recruit_ranking_font = (TextView) findViewById(R.id.tv_recruit_ranking_font);
		tv_leijishouyi = (TextView) findViewById(R.id.tv_leijishouyi);
		tv_leijifafang_hongbao = (TextView) findViewById(R.id.tv_leijifafang_hongbao);
		tv_leijiuaoqing_shouyi = (TextView) findViewById(R.id.tv_leijiuaoqing_shouyi);
		tv_chenggongyaoqing = (TextView) findViewById(R.id.tv_chenggongyaoqing);

		RecruitRuleFragment = new RecruitRuleFragment();
		RecruitRecordFragment = new RecruitRecordFragment();
		RecruitRankingFragment = new RecruitRankingFragment();

		mFragments.add(RecruitRuleFragment);
		mFragments.add(RecruitRecordFragment);
		mFragments.add(RecruitRankingFragment);

		// The adapter serves the prebuilt fragments from mFragments, so the page count is always
		// that list's size, three here.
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

		// ViewPager counts this limit on each side of the current page, so with three pages no
		// page is destroyed when the user switches tabs.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(mAdapter);
		viewpager.setCurrentItem(0);
		// The page listener is not registered yet when page 0 is set, so no onPageSelected call
		// highlights the first tab; it is coloured by hand here.
		ll_recruit_rule.setBackgroundColor(getResources().getColor(
				R.color.txt_red_color));
		tv_recruit_rule_font.setTextColor(Color.parseColor("#FFFFFF"));

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// All three tabs go back to grey text on a transparent background before the
				// selected one turns white on red, so exactly one tab stays highlighted.
				resetTabBtn();
				switch (position) {
				case 0:
					tv_recruit_rule_font.setTextColor(Color.parseColor("#FFFFFF"));
					ll_recruit_rule.setBackgroundColor(getResources().getColor(R.color.txt_red_color));
					break;
				case 1:
					tv_recruit_record_font.setTextColor(Color.parseColor("#FFFFFF"));
					ll_recruit_record.setBackgroundColor(getResources().getColor(R.color.txt_red_color));
					break;
				case 2:
					tv_recruit_ranking_font.setTextColor(Color.parseColor("#FFFFFF"));
					ll_recruit_ranking.setBackgroundColor(getResources().getColor(R.color.txt_red_color));
					break;

				default:
					break;
				}
			}
		});

		ll_recruit_rule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});

		ll_recruit_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});

		ll_recruit_ranking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(2);
			}
		});

	}

	/**
	 * Reverses the highlight on every tab: dark grey text and a fully transparent background.
	 */
	protected void resetTabBtn() {
		tv_recruit_rule_font.setTextColor(Color.parseColor("#444444"));
		ll_recruit_rule.setBackgroundColor(Color.parseColor("#00000000"));

		tv_recruit_record_font.setTextColor(Color.parseColor("#444444"));
		ll_recruit_record.setBackgroundColor(Color.parseColor("#00000000"));

		tv_recruit_ranking_font.setTextColor(Color.parseColor("#444444"));
		ll_recruit_ranking.setBackgroundColor(Color.parseColor("#00000000"));

	}

	/**
	 * The back button's finish handler is attached only when leftBtnIsShow is true; INVISIBLE
	 * rather than GONE keeps the button's space in the title bar when it is hidden.
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The reply is handled by its code: 200 parses "data" into mData and fills the four totals,
	 * 302 sends the user to log in again, and any other code shows the server's "msg" as a toast.
	 * A malformed body, or a missing "code", "data" or "msg" field, raises JSONException and shows
	 * a generic error toast.
	 */
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruit(new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject response = new JSONObject(content);
							int code = response.getInt("code");
							if (code == 200) {
								String data = response.getString("data");
								// 解析
								Type type = new TypeToken<RecruitBean>() {
								}.getType();// 得到解析实体类类型
								Gson gson = new Gson();// 创建Gson对象
								mData = gson.fromJson(data, type); // 解析
								tv_leijishouyi.setText(mData.getBaishi());
								tv_leijifafang_hongbao.setText(mData.getHongbao());
								tv_leijiuaoqing_shouyi.setText(mData.getShouyi());
								// The invite count gets the counter suffix appended, for example 5
								// becomes "5位".
								tv_chenggongyaoqing.setText(mData.getYaoqing()+ "位");
							} else if (code == 302) {
								loginAgain();
							} else {
								Toast.makeText(mContext,response.getString("msg"),Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "返回数据错误！", Toast.LENGTH_SHORT).show();
						}
					}
				});		
	}
	
	// 再次登陆
	protected void loginAgain(){
		// Clears both the in-memory uid and the saved user before opening the login screen. This
		// screen is not finished here.
		MyApp.uid = null;
		SharedPreferencesUtil.clearUser(mContext);
		Intent intent = AppIntent.getLoginActivity(mContext);
		startActivity(intent);
	}
}
