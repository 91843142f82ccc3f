/*
 * Shows image paths or URLs as square thumbnails, each with a delete button, and loads them
 * through Universal Image Loader with one set of display options. Tapping a delete button passes
 * the row position to a listener the caller sets. The list is held by reference, so removing an
 * entry and then calling notifyDataSetChanged is how the caller refreshes the view.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 可删除的图片列表Adapter
 */
public class AgentImgsAdapter extends BaseAdapter {
	private List<String> mData;
	private Context mContext;
	/**
	 * Built once in the constructor and shared by all rows. It sets a loading placeholder, exact
	 * scaling, RGB_565 bitmaps, memory and disk caching, and a 300 ms fade-in.
	 */
	private DisplayImageOptions options;
	/** 删除图片监听 */
	private OnDelImgClickListener mListener;

	public AgentImgsAdapter(Context context, List<String> data) {
		this.mData = data;
		mContext = context;

		/* 获取默认option */
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_agent_img_item, null);
			vh = new ViewHolder();
			vh.delBtn = (ImageView) convertView.findViewById(R.id.Btn_item_del);
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			// The side is a third of the screen width minus getPixel(mContext, 10). For example,
			// with a 1080-pixel width and a result of 30, wh = 360 - 30 = 330, so three cells fit
			// in one row.
			int wh = (ScreenUtil.getScreenWidth(mContext) / 3) - ScreenUtil.getPixel(mContext, 10);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
			convertView.setLayoutParams(lp);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The listener is rebound on each call so that a recycled view deletes its current
		// position.
		vh.delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.del(position);
				}
			}
		});

		String img = mData.get(position);
		// A value containing neither "http:" nor "https:" is treated as a relative path and given
		// the fixed base prefix. A null value is passed on unchanged.
		if (img != null && !img.contains("http:") && !img.contains("https:")) {
			img = "http://www.shop-images.example/?/" + img;
		}
		/* 加载图片 */
		ImageLoader.getInstance().displayImage(img, vh.img, options);
		return convertView;
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setOnDelImgClickListener(OnDelImgClickListener listener) {
		this.mListener = listener;
	}

	/** 删除图片按钮监听 */
	public interface OnDelImgClickListener {
		void del(int position);
	}

	class ViewHolder {
		ImageView delBtn;
		ImageView img;
	}
}
