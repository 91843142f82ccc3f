/*
 * Binds a list of HomeShopBean items to cells that show a square thumbnail, a title, the total and
 * remaining counts, a progress bar and an optional corner mark. getView reuses inflated views
 * through a ShopHolder kept in the view tag, then rebinds every field from the item at that
 * position. Tapping the add button hands the thumbnail's current drawable and its window
 * coordinates to the OnHomeShopListener set through setOnHomeShopListener. Without a listener the
 * tap does nothing.
 */
package cn.fentavex.yyxyg.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.HomeShopBean;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HomeShopAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeShopBean> mData;

	private DisplayImageOptions options;

	public HomeShopAdapter(Context mContext, List<HomeShopBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		// One options object serves every row: a placeholder while loading, memory and disk
		// caching, and RGB_565 bitmaps at two bytes per pixel. The 300 ms fade runs only for
		// images fetched from the network, not for those from the disk or memory cache.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShopHolder viewHolder;
		// Recycled rows skip inflation and lookups and reuse the holder from the tag, so the code
		// below must set every view's state. A reused view still shows the last item bound to it.
		if (convertView == null) {
			viewHolder = new ShopHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.home_shop_item, null);
			viewHolder.layout_img = (RelativeLayout) convertView
					.findViewById(R.id.layout_img);
			viewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.home_shop_item_img);
			viewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.home_shop_item_title);
			viewHolder.mNum = (TextView) convertView
					.findViewById(R.id.home_shop_item_num);
			viewHolder.mAdd = (TextView) convertView
					.findViewById(R.id.home_shop_item_add);
			viewHolder.mBar = (ProgressBar) convertView
					.findViewById(R.id.home_shop_item_progressbar);
			viewHolder.mMark = (ImageView) convertView
					.findViewById(R.id.classify_list_item_img_mark);
			viewHolder.mShengyuNum = (TextView) convertView
					.findViewById(R.id.home_shop_item_shengyuNum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShopHolder) convertView.getTag();
		}

		//10元定额
		if (mData.get(position).getYunjiage().equals("10")) {
			// 显示mark icon
			viewHolder.mMark.setVisibility(View.VISIBLE);
			// 设置mark icon的背景图片
			viewHolder.mMark.setBackgroundResource(R.drawable.icon_mark);
		}
		//限购期数商品
		else if (mData.get(position).getXiangou().equals("1")) {
			viewHolder.mMark.setVisibility(View.VISIBLE);
			viewHolder.mMark.setBackgroundResource(R.drawable.icon_mark2);
		} else {
			// Hiding the mark here matters for recycling, because a view that showed a mark for an
			// earlier item would otherwise keep it. When both apply, the "10" check wins over
			// xiangou.
			viewHolder.mMark.setVisibility(View.GONE);
		}
		String path = mData.get(position).getThumb();

		// The cell is half of the screen width minus getPixel(mContext, 80), truncated. With a
		// 1080 wide screen and getPixel returning 240, (1080 - 240) / 2 = 420, which gives a 420 x
		// 420 square.
		int width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
				.getPixel(mContext, 80)) * 1 / 2;
		int height = width;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				height);
		// setMargins takes raw pixels, so these margins do not scale with screen density.
		lp.setMargins(5, 10, 5, 10); // 参数依次是setMargins(left,top,right,bottom)
		viewHolder.layout_img.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(path, viewHolder.mImg, options);

		viewHolder.mTitle.setText(mData.get(position).getTitle());

		// The percentage is an integer and is truncated: 37 joined of 120 gives 3700 / 120 = 30.
		// Both fields are strings, and Integer.parseInt throws NumberFormatException for text that
		// is not a whole number.
		int sheng = Integer.parseInt(mData.get(position).getCanyurenshu())
				* 100
				/ Integer.parseInt(mData.get(position).getZongrenshu());
		viewHolder.mNum.setText("总需："
				+ mData.get(position).getZongrenshu());
		viewHolder.mBar.setProgress(sheng);
		// The remaining count is the difference of the same two fields, e.g. 120 - 37 = 83.
		viewHolder.mShengyuNum.setText(""
				+ (Integer.parseInt(mData.get(position).getZongrenshu()) - Integer.parseInt(mData.get(position).getCanyurenshu())));

		// A new listener is attached on every bind, so it captures this call's position and
		// holder. A recycled add button therefore reports the item it currently shows.
		viewHolder.mAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					int[] start_location = new int[2];// 一个整型数组，用来存储X、Y坐标
					// Fills start_location with the image's top-left x and y in window
					// coordinates, which the listener receives as its start point.
					viewHolder.mImg.getLocationInWindow(start_location);// 获取商品图片在窗口中的X、Y坐标（动画开始的坐标）
					Drawable drawable = viewHolder.mImg.getDrawable();
					mListener.onAddList(drawable, position, start_location);
				}
			}
		});
		return convertView;
	}

	private class ShopHolder {
		RelativeLayout layout_img;
		ImageView mImg;
		TextView mTitle, mNum, mAdd;
		ProgressBar mBar;
		ImageView mMark;
		TextView mShengyuNum;
	}

	/**
	 * Stores the given list reference as is, then calls notifyDataSetChanged so the rows rebind.
	 */
	public void updata(List<HomeShopBean> mList) {
		this.mData = mList;
		notifyDataSetChanged();
	}

	public void setOnHomeShopListener(OnHomeShopListener listener) {
		mListener = listener;
	}

	private OnHomeShopListener mListener;

	public interface OnHomeShopListener {
		public void onAddList(Drawable d, int position, int[] startLocation);
	}
}
