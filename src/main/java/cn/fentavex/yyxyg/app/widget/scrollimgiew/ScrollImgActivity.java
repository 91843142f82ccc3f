/*
 * Full-screen pager over a list of ShopImageBean taken from the launching Intent. It opens at a
 * given index and shows a counter with the one-based page number out of the total, plus a text
 * view that closes the screen. onCreate wires the views before reading the Intent, because
 * initDatas writes into countTxt.
 */
package cn.fentavex.yyxyg.app.widget.scrollimgiew;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;

import java.util.List;

/**
 * 商品图片滚动浏览
 * 
 */

public class ScrollImgActivity extends BaseActivity {
	
	public static final String KEY_IMG_ITEMS = "KEY_IMG_ITEMS";//商品图片
	public static final String KEY_IMG_POS = "KEY_IMG_POS";//初始化显示位置
	public static final String KEY_IMG_TITLE = "KEY_IMG_TITLE";//商品名称
	
	private ViewPager imgsVp;
	private TextView countTxt;
	private TextView tv_turn_off;
	/**
	 * Total image count, read by the page listener to build the counter.
	 */
	private int count;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroll_img);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		
		tv_turn_off = (TextView) findViewById(R.id.tv_turn_off);
		countTxt = (TextView) findViewById(R.id.tv_count);
		imgsVp = (ViewPager) findViewById(R.id.vp_imgs);
		
		tv_turn_off.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScrollImgActivity.this.finish();
			}
		});
		
		imgsVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				// pos is zero-based, so the second of five images shows 2/5.
				countTxt.setText((pos + 1) + "/" + count);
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

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		// Defaults to the first image when no position is passed.
		int pos = getIntent().getIntExtra(KEY_IMG_POS, 0);
		List<ShopImageBean> items = (List<ShopImageBean>) getIntent().getSerializableExtra(KEY_IMG_ITEMS);
		count = items.size();
		// Set directly because setCurrentItem may not fire onPageSelected, for example when pos is
		// 0 and the pager is already on page 0.
		countTxt.setText((pos + 1) + "/" + count);
		ScrollImgsAdapter adapter = new ScrollImgsAdapter(this, items);
		imgsVp.setAdapter(adapter);
		imgsVp.setCurrentItem(pos);
	}

	

	
}
