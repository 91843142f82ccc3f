/*
 * Shows each MyBaskBean as a row with a status badge, a square thumbnail loaded through
 * ImageLoader, a title, a time, an item name and content. A Holder caches each row's views across
 * recycling, and updata swaps in a new list and asks the list view to redraw.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.MyBaskBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MyBaskAdapter extends BaseAdapter {
	
	/**
	 * The adapter only reads this list, and updata replaces it as a whole.
	 */
	private List<MyBaskBean> mData;
	private Context mContext;
	private DisplayImageOptions options;
	
	public MyBaskAdapter(Context context, List<MyBaskBean> list) {
		mContext = context;
		mData = list;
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
	
	
	/**
	 * Inflates the row and looks up its views only when convertView is null; recycled rows reuse
	 * the Holder stored in the tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(null == convertView){
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_my_task_item, null);
			holder.mState = (TextView) convertView.findViewById(R.id.myTask_state);
			holder.mTitle = (TextView) convertView.findViewById(R.id.myTask_sdTitle);
			holder.mTime = (TextView) convertView.findViewById(R.id.myTask_sdTime);
			holder.mImg = (ImageView) convertView.findViewById(R.id.myTask_img);
			holder.mShopName = (TextView) convertView.findViewById(R.id.myTask_shopTitle);
			holder.mContent = (TextView) convertView.findViewById(R.id.myTask_sdContent);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// Status "0" gives a red 审核中 badge and "1" a green 审核通过 badge. Any other value sets
		// nothing, so the badge keeps whatever the reused view last showed.
		if (mData.get(position).getStatus().equals("0")) {
			holder.mState.setText("审核中");
			holder.mState.setTextColor(Color.parseColor("#DE2F51"));
			holder.mState.setBackgroundResource(R.drawable.bg_mytask_shenhe1btn);
		}else if (mData.get(position).getStatus().equals("1")) {
			holder.mState.setText("审核通过");
			holder.mState.setTextColor(Color.parseColor("#7EA31F"));
			holder.mState.setBackgroundResource(R.drawable.bg_mytask_shenhe2btn);
		}
		
		//处理图片
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) * 3 / 10;
		// The image is a square whose side is 3/10 of the screen width less getPixel(mContext,
		// 30); e.g. a 1080 px screen with getPixel returning 90 gives 990*3/10 = 297 px per side.
		int h = w;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.setMargins(0, 0, 0, 0);
		holder.mImg.setLayoutParams(lp);
		holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// CENTER_CROP fills the square, and the load uses the constructor's options, including the
		// placeholder and caching.
		ImageLoader.getInstance().displayImage(mData.get(position).getThumb().toString(), holder.mImg, options);
		holder.mTitle.setText(mData.get(position).getSd_title());
		// getSd_time must be a numeric string; it is parsed as a double, passed through
		// TextUtil.fomat, and formatted by DateTimeUtil.getUnixLongDate.
		holder.mTime.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(mData.get(position).getSd_time()))));
		holder.mShopName.setText(mData.get(position).getTitle());
		holder.mContent.setText(mData.get(position).getSd_content());
		return convertView;
	}
	
	private class Holder {
		TextView mState, mTitle, mTime, mShopName, mContent;
		ImageView mImg;
	}
	
	
	/**
	 * Keeps a reference to the new list and calls notifyDataSetChanged, so getCount and getView
	 * read from it on the next layout.
	 */
	public void updata(List<MyBaskBean> data) {
		mData = data;
		notifyDataSetChanged();
	}

}
