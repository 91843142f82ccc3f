/*
 * Adapts a list of FindBean items for a list view and builds a new row view on every getView call
 * instead of reusing convertView. Position 0 is inflated from its own layout; all other rows share
 * a second layout. Both kinds get the same square thumbnail size and the same title and subtitle
 * binding. Thumbnails load through the shared Universal Image Loader instance with one options
 * object built in the constructor. updata swaps in a new list and refreshes the view.
 */
package cn.fentavex.yyxyg.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.FindBean;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 发现/全部
 */
public class FindAdapter extends BaseAdapter {
	private Context mContext;
	private List<FindBean> mData;
	/**
	 * Built once and shared by every row: a loading placeholder, exact scaling, RGB_565 bitmaps,
	 * memory and disk caching, and a 300 ms fade-in.
	 */
	private DisplayImageOptions options;

	public FindAdapter(Context context, List<FindBean> data) {
		mContext = context;
		mData = data;
		
        // FadeInBitmapDisplayer's flags make only images fetched from the network fade in; images
        // served from the disk or memory cache appear at once.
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
		// Stays null, and is returned as null, when mData is null.
		View view = null;
		if (mData != null) {
			if (position == 0) {			//第一项使用单独布局
				view = createFirstView(position);
			} else {
				view = createView(position);
			}
		}
		return view;
	}
	
	//创建第一个view
	private View createFirstView(int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_find_item_first, null);
		
		ImageView img = (ImageView) view.findViewById(R.id.find_item_img);
		TextView title = (TextView) view.findViewById(R.id.find_item_title);
		TextView info = (TextView) view.findViewById(R.id.find_item_info);
		
		// The thumbnail side is one fifth of the screen width left after subtracting the pixel
		// value for 30. For example, a 1080 px screen where getPixel gives 90 yields (1080 - 90) *
		// 1 / 5 = 198 px, with integer division truncating.
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) * 1 / 5;
		int h = w;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		// These margins are raw pixels and are not converted the way the 30 above is.
		lp.setMargins(25, 10, 10, 15);
		img.setLayoutParams(lp);
		
		String path = mData.get(position).getThumb();
        ImageLoader.getInstance().displayImage(path, img, options);
		title.setText(mData.get(position).getTitle());
		info.setText(mData.get(position).getErji_title());
		
		
		return view;
	}
	
	//创建新view
	private View createView(int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_find_item, null);
		
		ImageView img = (ImageView) view.findViewById(R.id.find_item_img);
		TextView title = (TextView) view.findViewById(R.id.find_item_title);
		TextView info = (TextView) view.findViewById(R.id.find_item_info);
		
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) * 1 / 5;
		int h = w;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.setMargins(25, 10, 10, 15);
		img.setLayoutParams(lp);
		
		String path = mData.get(position).getThumb();
        ImageLoader.getInstance().displayImage(path, img, options);
		title.setText(mData.get(position).getTitle());
		info.setText(mData.get(position).getErji_title());
		
		return view;
	}
	
	//更新数据
	public void updata(List<FindBean> data) {
		// Keeps the caller's list reference instead of copying it.
		mData = data;
		this.notifyDataSetChanged();
	}
	
}
