/*
 * Binds NewBean items to shop rows and picks the row content by the item's type. Type "0" shows a
 * running TimeTextView countdown, "1" shows the winner, ticket count, lucky code and end time, and
 * "2" shows hint text in the countdown view. Rows are recycled through a Holder stored as the view
 * tag. A click on the winner layout is passed by position to the registered OnNewListener.
 */
package cn.fentavex.yyxyg.app.activity.newest.adapter;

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
import cn.fentavex.yyxyg.app.activity.newest.Bean.NewBean;
import cn.fentavex.yyxyg.app.activity.newest.TimeTextView;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class NewAdapter extends BaseAdapter {

	private List<NewBean> mShopList;
	private Context mContext;
	private OnNewListener mListener;
	private DisplayImageOptions options;
	/**
	 * Reassigned on every getView call; it refers to the current row only during that call.
	 */
	Holder holder;
	private int serverTime = 0;
	String mins = "00";
	String mm = "00";
	String ms = "00";

	public NewAdapter(Context context, List<NewBean> shopList) {
		super();
		this.mContext = context;
		this.mShopList = shopList;
		// Image options: loading placeholder, exact scaling, RGB_565 bitmaps, memory and disk
		// caching, and a 300 ms fade-in.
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
		return mShopList.size();
	}

	@Override
	public Object getItem(int position) {
		return mShopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_new_shop_item, null);

			holder.layout_prize_YES = (LinearLayout) convertView
					.findViewById(R.id.layout_prize_yes);
			holder.layout_prize_NO = (LinearLayout) convertView
					.findViewById(R.id.layout_prize_no);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.shop_item_title);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.shop_item_img);
			holder.mName = (TextView) convertView
					.findViewById(R.id.shop_item_name);
			holder.mNum = (TextView) convertView
					.findViewById(R.id.shop_item_PseNum);
			holder.mLuckNum = (TextView) convertView
					.findViewById(R.id.shop_item_luckNum);
			holder.mEndTime = (TextView) convertView
					.findViewById(R.id.shop_item_endTime);
			holder.mMark = (ImageView) convertView.findViewById(R.id.classify_list_item_img_mark);
			holder.mTV = (TimeTextView) convertView.findViewById(R.id.tvtvtv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Set on every bind because the row may be recycled from another position; the captured
		// position is the one reported on click.
		holder.layout_prize_YES.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onLayoutYes(position);
				}
			}
		});

		if (mShopList != null && mShopList.size() > 0) {
			holder.mTitle.setText(mShopList.get(position).getTitle());
			String path = mShopList.get(position).getThumb();
			ImageLoader.getInstance().displayImage(path, holder.mImg, options);

			// Waittime is parsed as whole seconds, and a non-numeric value throws
			// NumberFormatException. For example, 135 gives 2 minutes and 15 seconds.
			int waitTime = Integer
					.parseInt(mShopList.get(position).getWaittime());

			int mMin = waitTime / 60;
			int mSecond = waitTime % 60;

			// A yunjiage of "10" takes precedence over a xiangou of "1"; otherwise the mark is
			// hidden so a recycled row does not keep an old icon.
			if (mShopList.get(position).getYunjiage().equals("10")) {
				holder.mMark.setVisibility(View.VISIBLE);
				holder.mMark.setBackgroundResource(R.drawable.icon_mark);
				
			} else if(mShopList.get(position).getXiangou().equals("1")){
				holder.mMark.setVisibility(View.VISIBLE);
				holder.mMark.setBackgroundResource(R.drawable.icon_mark2);
				
			}else {
				holder.mMark.setVisibility(View.GONE);
			}
			
			if (mShopList.get(position).getType().equals("0")) { // 待揭晓
				holder.layout_prize_YES.setVisibility(View.GONE);
				holder.layout_prize_NO.setVisibility(View.VISIBLE);

				// A countdown restarts only when none is running or the view's tag is a different
				// bean object. The tag check is by reference, so a list rebuilt with new bean
				// objects restarts every visible countdown. The third field always starts at 10.
				if (waitTime <= 0) {
					holder.mTV.stop();
				} else if (!holder.mTV.isRun() || holder.mTV.getTag() != mShopList.get(position)) {
					holder.mTV.stop();
					holder.mTV.setTag(mShopList.get(position));
					holder.mTV.run();

					long[] SpecialFrom = { mMin, mSecond, 10 };
					holder.mTV.setTimes(SpecialFrom);

				}

			} else if (mShopList.get(position).getType().equals("1")) { // 已揭晓
				holder.layout_prize_YES.setVisibility(View.VISIBLE);
				holder.layout_prize_NO.setVisibility(View.GONE);
				holder.mTV.stop();
				holder.mName.setText(mShopList.get(position).getUsername());
				holder.mNum.setText(mShopList.get(position).getGonumber());
				holder.mLuckNum.setText(mShopList.get(position)
						.getQ_user_code());
				// Jiexiao_time is parsed as a double before formatting, and a non-numeric value
				// throws NumberFormatException.
				holder.mEndTime
						.setText(DateTimeUtil.getEndTime(TextUtil
								.fomat(Double
										.parseDouble(mShopList
												.get(position)
												.getJiexiao_time()))));
			} else if(mShopList.get(position).getType().equals("2")){ 
				holder.layout_prize_YES.setVisibility(View.GONE);
				holder.layout_prize_NO.setVisibility(View.VISIBLE);
				holder.mTV.stop();
				holder.mTV.setText(mShopList.get(position).getTishi());
				holder.mTV.setTextSize(14);
				
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	private class Holder {
		LinearLayout layout_prize_YES, layout_prize_NO, layout_runTime;
		TextView mTitle, mName, mNum, mLuckNum, mEndTime;
		ImageView mImg, mMark;
		TimeTextView mTV;
	}

	/**
	 * Receives the adapter position when the winner layout of a revealed row is clicked.
	 */
	public interface OnNewListener {
		void onLayoutYes(int position);

	}

	public void setOnNewListener(OnNewListener listener) {
		this.mListener = listener;
	}
}
