package cn.fentavex.yyxyg.app.widget.imgrollview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.FocusAdBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 焦点图
 */
public class ImgRollView extends RelativeLayout {
	private Context mContext;
	//布局样式 0:铺满 1:居中
	private int type;
	private ViewPager mViewPager;
	private LinearLayout mIndicatorView;
	private List<View> indicators = new ArrayList<View>();
	private OnItemClickLisener mOnItemClickLisener;

	private int selectRes = R.drawable.img_select_icon;//选中点
	private int unSelectRes = R.drawable.img_unselect_icon;//未选中点

	public ImgRollView(Context context, int type) {
		super(context);
		this.mContext = context;
		this.type = type;
		LayoutInflater.from(context).inflate(R.layout.imgrollview, this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 更新数据
	 */
	public void updateData(List<FocusAdBean> data) {
		AdAdapter adapter = new AdAdapter(data);
		mViewPager.setAdapter(adapter);
		initIndicators(adapter.getCount());
	}

	/**
	 * 每页一个点，多于一页时显示
	 */
	private void initIndicators(int count) {
		mIndicatorView.removeAllViews();
		indicators.clear();
		float density = getResources().getDisplayMetrics().density;
		int wh = (int) (6 * density);
		int padding = (int) (3 * density);
		for (int i = 0; i < count; i++) {
			View v = new View(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			lp.leftMargin = padding;
			lp.rightMargin = padding;
			v.setLayoutParams(lp);
			v.setBackgroundResource(unSelectRes);
			indicators.add(v);
			mIndicatorView.addView(v);
		}
		mIndicatorView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
		selectIndicator(mViewPager.getCurrentItem());
	}

	private void selectIndicator(int position) {
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setBackgroundResource(i == position ? selectRes : unSelectRes);
		}
	}

	public OnItemClickLisener getOnItemClickLisener() {
		return mOnItemClickLisener;
	}

	public void setOnItemClickLisener(OnItemClickLisener l) {
		this.mOnItemClickLisener = l;
	}

	public interface OnItemClickLisener {
		void onItemClick(int position);
	}

	/**
	 * 每条广告一页，点击回调其序号
	 */
	private class AdAdapter extends PagerAdapter {
		private List<FocusAdBean> mData;
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		AdAdapter(List<FocusAdBean> data) {
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(type == 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickLisener != null) {
						mOnItemClickLisener.onItemClick(position);
					}
				}
			});
			container.addView(iv, new ViewPager.LayoutParams());
			ImageLoader.getInstance().displayImage(mData.get(position).getImg(), iv, options);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
