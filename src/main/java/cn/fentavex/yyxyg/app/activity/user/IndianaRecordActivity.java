/*
 * Hosts three record tabs, all, ing and had, as fragments in a ViewPager, with a count beside each
 * tab header. initViews links headers and pager both ways: a header tap sets the page, and each
 * page change clears every header and then highlights the selected one. initDatas sends one
 * request, and its count object fills the three totals. A 302 reply clears the stored user and
 * opens login. Because the class extends FragmentActivity directly, it keeps its own mContext and
 * initNav.
 */
package cn.fentavex.yyxyg.app.activity.user;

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

import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.IndianaCountBean;
import cn.fentavex.yyxyg.app.activity.user.fragment.IndianaRecordAllFragment;
import cn.fentavex.yyxyg.app.activity.user.fragment.IndianaRecordHadFragment;
import cn.fentavex.yyxyg.app.activity.user.fragment.IndianaRecordIngFragment;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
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

public class IndianaRecordActivity extends FragmentActivity {

	private LinearLayout all, ing, had;

	private TextView all_number, ing_number, had_number;
	private TextView all_number_font, ing_number_font, had_number_font;
	private View view_line_all, view_line_ing, view_line_had;
	private Context mContext;
	private ViewPager viewpager;
	/**
	 * Order matters: indexes 0, 1 and 2 must match the header click targets and the switch cases
	 * in onPageSelected.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private IndianaRecordAllFragment allFragment;
	private IndianaRecordIngFragment ingFragment;
	private IndianaRecordHadFragment hadFragment;
	private FragmentPagerAdapter mAdapter;
	
	/**
	 * pgnm is never assigned here, so it stays 0, and type stays "1"; both go unchanged into the
	 * request.
	 */
	private int pgnm;
	private String type="1";
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_record);
		mContext = this;
		initNav(true, "夺宝记录");

		initViews();
		initDatas();
	}

	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// This dialog is passed to the DefaultAsyncCallback created in initDatas, so initViews
		// must run first.
		mLoadingDlg.show();
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		all = (LinearLayout) findViewById(R.id.ll_indiana_record_all);
		ing = (LinearLayout) findViewById(R.id.ll_indiana_record_ing);
		had = (LinearLayout) findViewById(R.id.ll_indiana_record_had);
		all_number = (TextView) findViewById(R.id.tv_indiana_record_all_number);
		ing_number = (TextView) findViewById(R.id.tv_indiana_record_ing_number);
		had_number = (TextView) findViewById(R.id.tv_indiana_record_had_number);
		all_number_font = (TextView) findViewById(R.id.tv_indiana_record_all_number_font);
		ing_number_font = (TextView) findViewById(R.id.tv_indiana_record_ing_number_font);
		had_number_font = (TextView) findViewById(R.id.tv_indiana_record_had_number_font);
		view_line_all = findViewById(R.id.view_indiana_record_all_line);
		view_line_ing = findViewById(R.id.view_indiana_record_ing_line);
		view_line_had = findViewById(R.id.view_indiana_record_had_line);

		allFragment = new IndianaRecordAllFragment();
		ingFragment = new IndianaRecordIngFragment();
		hadFragment = new IndianaRecordHadFragment();
		mFragments.add(allFragment);
		mFragments.add(ingFragment);
		mFragments.add(hadFragment);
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

		// A limit of 3 covers the whole page count, so the pager keeps all three fragments alive
		// while the user swipes between them.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(mAdapter);// viewpager适配器
		viewpager.setCurrentItem(0);// 默认显示fragment
		// The listener is attached after setCurrentItem(0), so the highlight for the first tab is
		// applied by hand here.
		view_line_all.setVisibility(View.VISIBLE);
		all_number_font.setTextColor(getResources().getColor(
				R.color.nav_bg_color));
		all_number.setTextColor(getResources().getColor(
				R.color.nav_bg_color));

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Clearing all three headers first leaves only the selected tab underlined and
				// colored.
				resetTabBtn();
				switch (position) {
				case 0:
					view_line_all.setVisibility(View.VISIBLE);
					all_number_font.setTextColor(getResources().getColor(
							R.color.nav_bg_color));
					all_number.setTextColor(getResources().getColor(
							R.color.nav_bg_color));
					break;
				case 1:
					view_line_ing.setVisibility(View.VISIBLE);
					ing_number_font.setTextColor(getResources().getColor(
							R.color.nav_bg_color));
					ing_number.setTextColor(getResources().getColor(
							R.color.nav_bg_color));
					break;
				case 2:
					view_line_had.setVisibility(View.VISIBLE);
					had_number_font.setTextColor(getResources().getColor(
							R.color.nav_bg_color));
					had_number.setTextColor(getResources().getColor(
							R.color.nav_bg_color));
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

		// Header clicks only move the pager; the highlight then follows through onPageSelected.
		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		ing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
		had.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(2);
			}
		});
	}

	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(this).IndianaList(type, pgnm, new DefaultAsyncCallback(this,mLoadingDlg) {
			@Override
			public void onSuccess(String s) {			
				super.onSuccess(s);
				doRes(s);
			}
		});
	}
	
	/**
	 * Only codes 200 and 302 are handled; other codes and JSON errors leave the counts as the
	 * layout set them.
	 */
	private void doRes(String s) {
		JSONObject json;
		try {
			json = new JSONObject(s);
			int code=json.getInt("code");
			if(code==200){
				JSONObject dataObj=json.getJSONObject("data");
				// getString returns the count object as JSON text, which Gson then maps onto
				// IndianaCountBean.
				String data=dataObj.getString("count");
				Type typeOfT = new TypeToken<IndianaCountBean>(){}.getType();
				IndianaCountBean temp=new Gson().fromJson(data, typeOfT);
				// Each total is wrapped in parentheses, e.g. an all count of 12 shows as (12).
				all_number.setText("("+temp.getAll()+")");
				ing_number.setText("("+temp.getJinxing()+")");
				had_number.setText("("+temp.getJiexiao()+")");
			}else if(code==302){
				// A 302 reply drops the in-memory uid and the stored user before opening login;
				// this activity is not finished and stays on the stack.
				MyApp.uid=null;
				SharedPreferencesUtil.clearUser(mContext);
				Intent intent=AppIntent.getLoginActivity(mContext);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	protected void resetTabBtn() {
		view_line_all.setVisibility(View.INVISIBLE);
		view_line_ing.setVisibility(View.INVISIBLE);
		view_line_had.setVisibility(View.INVISIBLE);

		// The gray for unselected headers is hard-coded here, while the selected color comes from
		// R.color.nav_bg_color.
		all_number_font.setTextColor(Color.parseColor("#444444"));
		ing_number_font.setTextColor(Color.parseColor("#444444"));
		had_number_font.setTextColor(Color.parseColor("#444444"));

		all_number.setTextColor(Color.parseColor("#444444"));
		ing_number.setTextColor(Color.parseColor("#444444"));
		had_number.setTextColor(Color.parseColor("#444444"));

	}

	/**
	 * When leftBtnIsShow is false, the back button gets no click handler and is made INVISIBLE, so
	 * it keeps its space in the layout.
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							finish();
						}
					});
		}
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}
}
