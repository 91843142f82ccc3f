/*
 * Supplies category cells for a grid, with sizes worked out once from the screen width in the
 * constructor. A cell is a quarter of the width less 3 px, and its square image is smaller still.
 * getView reuses recycled cells through a ViewHolder stored as the view's tag. Each bind binds the
 * title and, when a thumbnail path exists, starts loading it through the shared ImageLoader. After
 * starting that load, it clears the loader's memory and disk caches.
 */
package cn.fentavex.yyxyg.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.CateBean;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HomeDtCateAdapter extends BaseAdapter {
	private Context mContext;
	private List<CateBean> mData;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Cell width: a quarter of the screen width after subtracting 3 px, truncated by integer
	 * division.
	 */
	private int w;
	private int h;
	/**
	 * Side length of the square category image.
	 */
	private int imgWh;
	
	public HomeDtCateAdapter(Context context, List<CateBean> data) {
		mData = data;
		mContext = context;
		imageLoader = ImageLoader.getInstance();
		
		// For example, on a 1080 px wide screen, (1080 - 3) / 4 = 269 px.
		w = (ScreenUtil.getScreenWidth(mContext) - 3) / 4;
		//屏幕高宽比例
		float proportion = (float)ScreenUtil.getScreenHeight(mContext) / (float)ScreenUtil.getScreenWidth(mContext);
		System.out.println("---------****屏幕宽高比例**** ： " + proportion);
		
		h = w + ScreenUtil.getPixel(mContext, 5) - 40;
		
		// Continuing the example, if getPixel gives 75 for 25, the image side is 269 - 75 - 20 =
		// 174 px.
		imgWh = w - ScreenUtil.getPixel(mContext, 25) - 20;
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_loading)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .displayer(new FadeInBitmapDisplayer(300, true, false, false))
        .build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		
		// Layout params and the holder are set up only when a new cell is inflated. Recycled cells
		// keep them and just fetch the holder from the tag.
		if (convertView == null){			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_dt_cate_item, null);
			
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.IV_item_img);
			vh.tiTxt = (TextView) convertView.findViewById(R.id.TV_item_name);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(lp);
			
			// Square image of imgWh px with a fixed 25 px top margin.
			LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWh, imgWh);
			imgLp.setMargins(0, 25, 0, 0);
			vh.img.setLayoutParams(imgLp);
			
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		CateBean cate = mData.get(position);
		String path = cate.getThumb();
		// With a null path no load is started, so the image view keeps whatever it was last
		// showing.
		if (path != null) {
			imageLoader.displayImage(path, vh.img, options);
			// Both caches belong to the shared ImageLoader singleton, so every image cached by any
			// user of that instance is cleared, not only this grid's.
			imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
		} 
		
		vh.tiTxt.setText(cate.getTitle());
		
		return convertView;
	}
	
	/**
	 * Holds the cell's image and title views so a recycled cell skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView img;
		TextView tiTxt;
	}

}
