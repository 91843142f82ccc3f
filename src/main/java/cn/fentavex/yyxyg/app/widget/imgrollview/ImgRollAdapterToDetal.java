/*
 * Backs a ViewPager with at most one page: the image of the first FocusAdBean, built as a
 * full-size ImageView in the constructor and loaded through Universal Image Loader.
 * instantiateItem attaches that view if the container lacks it and loads the image again with the
 * stored options. On its first call it also records the view's position in the window and its
 * current drawable, which getStartLocation and getDarwable return afterwards. Taps on the image go
 * to the listener held by the owning ImgRollView, along with the page index.
 */
package cn.fentavex.yyxyg.app.widget.imgrollview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.FocusAdBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImgRollAdapterToDetal extends PagerAdapter {
	private Context mContext;
	private List<FocusAdBean> mData;
	private List<ImageView> mViews;
	private DisplayImageOptions options;

	private Drawable drawable;

	/**
	 * Owning view, asked for its item click listener on each tap, so a listener set after
	 * construction still receives clicks.
	 */
	private ImgRollView mView;
	
	//确定位置
	private int[] start_location;
	//布局样式
	private int type=0;

	public ImgRollAdapterToDetal(ImgRollView view, Context context,
			List<FocusAdBean> data,int type) {
		super();
		this.mView = view;
		this.mContext = context;
		this.mData = data;
		this.type=type;
		this.mViews = new ArrayList<ImageView>();
		
		// Only the first bean gets a view, which matches getCount never reporting more than one
		// page.
		if (data.size() > 0) {
			String path = data.get(0).getImg();
			ImageView iv = getImgView(0);
			ImageLoader.getInstance().displayImage(path, iv, options);
			mViews.add(iv);
		}
		
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		// 设置图片以如何的编码方式显示
		.imageScaleType(ImageScaleType.EXACTLY)
		// 设置图片的解码类型
		.bitmapConfig(Bitmap.Config.RGB_565)
		// 设置下载的图片是否缓存在内存中
		.cacheInMemory(true)
		// 设置加载失败时显示的图片
		.showImageOnFail(R.drawable.image_loading)
		// 设置下载的图片是否缓存在SD卡中
		.cacheOnDisk(true)
		// 设置图片淡入显示效果
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
	}

	@Override
	public int getCount() {
		// Yields 1 for any non-empty list and 0 for an empty one, so three beans still give a
		// single page.
		return mData.size() > 0 ? 1 : mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Uses the view built in the constructor; position is 0 whenever getCount is 1.
		View view = mViews.get(position);
		// The view is kept in mViews and may still be attached from an earlier call, so it is
		// added only when absent.
		if (container.indexOfChild(view) == -1) {
			container.addView(view);
		}
		String path = mData.get(position).getImg();
		ImageLoader.getInstance().displayImage(path, (ImageView) view, options);
		
		// Captured once; later calls keep the first recorded position.
		if(start_location==null){
			start_location = new int[2];
			((ImageView) view).getLocationInWindow(start_location);
		}
		// If the image has not arrived yet, the drawable taken here may be the loading
		// placeholder.
		if(drawable==null){
			drawable=((ImageView) view).getDrawable();
		}
		
		
		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild the page on each notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	private ImageView getImgView(final int i) {
		ImageView iv = new ImageView(mContext);
		ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		iv.setLayoutParams(lp);
		// Type 0 stretches the image to fill the page and type 1 keeps its aspect ratio inside it;
		// other values keep the ImageView default.
		if(type==0){
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}else if(type==1){
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgRollView.OnItemClickLisener mListener = mView.getOnItemClickLisener();
				if (mListener != null) mListener.onItemClick(i);
			}
		});
		return iv;
	}
	
	
	public Drawable getDarwable(){
		return drawable;
	}
	
	
	/**
	 * Null until instantiateItem has run once.
	 */
	public int[] getStartLocation(){
		return start_location;
	}
}
