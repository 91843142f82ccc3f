/*
 * Shows a three-page welcome guide in a ViewPager with a row of dot indicators; onCreate must run
 * initDatas first to create the indicator list and sizes, then initViews to build the pages, then
 * initIndicators to add one dot per page. Page changes move the selected dot, and once the last
 * page has been selected, tapping it opens the main screen and closes the guide.
 */
package cn.fentavex.yyxyg.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.adapter.SildAdapter;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 欢迎引导界面
 */
public class SlideActivity extends BaseActivity {
	private List<View> mData = new ArrayList<View>();
	private ViewPager mViewPager;
	private SildAdapter mAdapter;

	private LinearLayout mIndicatorView;//点集合
	private List<View> indicators;//点集合
	private int currentIndex;//当前点的下标
	private int padding;//点之间的间隔
	private int wh;//点的宽高
	/**
	 * Index of the dot currently drawn as selected; starts at 0 like currentIndex, matching the
	 * first page.
	 */
	private int preIndex;

	private int selectRes = R.drawable.img_select_icon;//选中点的背景图片
	private int unSelectRes = R.drawable.img_unselect_icon;//未选中点的背景图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide);
		initDatas();
		initViews();
		initIndicators();
	}



	@Override
	protected void initViews() {
		mIndicatorView=(LinearLayout)findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		//实例化三个View对象
		View view1 = new View(mContext);
		View view2 = new View(mContext);
		final View view3 = new View(mContext);
		//为每一个View对象加上背景图片
		view1.setBackgroundResource(R.drawable.slide1_img);
		view2.setBackgroundResource(R.drawable.slide2_img);
		view3.setBackgroundResource(R.drawable.slide3_img);
		//将这三个View添加到一个View集合中
		mData.add(view1);
		mData.add(view2);
		mData.add(view3);
		mAdapter = new SildAdapter(mData);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// Going through preIndex keeps exactly one dot selected; moving from page 0 to 1
				// clears dot 0, then sets preIndex to 1 and selects dot 1.
				indicators.get(preIndex).setBackgroundResource(unSelectRes);//将上一个点设为未选中的状态
				preIndex = currentIndex;
				indicators.get(currentIndex).setBackgroundResource(selectRes);//选中當前的點

				// 到达最后一页时，点击进入主界面
				if(position==mData.size()-1){
					// The click listener exists only after the last page has been selected at
					// least once; selecting it again just replaces the listener.
					view3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Intent intent = AppIntent.getMainActivity(mContext);
							startActivity(intent);
							finish();
						}
					});
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	@Override
	protected void initDatas() {
		this.indicators=new ArrayList<View>();
		padding=ScreenUtil.getPixel(mContext, 1);
		wh=ScreenUtil.getPixel(mContext, 5);
	}

	/**
	 * 设置点集合
	 */
	private void initIndicators(){
		// Clearing both the layout and the list first keeps dots and pages one-to-one even if this
		// runs again.
		mIndicatorView.removeAllViews();
		indicators.clear();
		for (int i = 0; i < mData.size(); i++) {
			View v=createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			v.setBackgroundResource(unSelectRes);//设置为未选中的状态
		}
		if(indicators.size()>0){
			indicators.get(currentIndex).setBackgroundResource(selectRes);//选中当前的点
		}
	}

	/**
	 * 创建一个点
	 * @return 点对应的View
	 */
	private View createIndicator(){
		TextView tv=new TextView(mContext);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(wh, wh);
		// Equal margins on both sides put 2 × padding between neighbouring dots, each wh pixels
		// square.
		lp.leftMargin=padding;
		lp.rightMargin=padding;
		tv.setLayoutParams(lp);
		return tv;
	}
}
