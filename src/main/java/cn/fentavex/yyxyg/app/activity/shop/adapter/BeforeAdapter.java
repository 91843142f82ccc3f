/*
 * Binds a list of BeforeBean records to list rows, one row per record in list order. getView
 * inflates adapter_before_item only when no recycled row is offered, caches the row's child views
 * in a Holder stored as the view's tag, then fills every field from the record at that position.
 * The status field picks between two header layouts. Each row's image loads through the shared
 * ImageLoader instance, using display options built once in the constructor.
 */
package cn.fentavex.yyxyg.app.activity.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.shop.bean.BeforeBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class BeforeAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference rather than copied, so the count and rows follow later changes to this
	 * list once the view is refreshed.
	 */
	private List<BeforeBean> mData;
	private DisplayImageOptions options;

	public BeforeAdapter(Context context, List<BeforeBean> list) {
		mContext = context;
		mData = list;
		// Shows icon_head while loading, decodes with RGB_565 at exact scale, and caches in memory
		// and on disk. The 300 ms fade runs only for bitmaps loaded from the network, not for ones
		// from the disk or memory cache.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_head)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * The position itself serves as the id, so ids shift whenever items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row is available. The new row's children are looked
		// up once and kept in the tag, so later reuse skips findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_before_item, null);

			holder.layout_open_No = (LinearLayout) convertView.findViewById(R.id.layout_open_No);
			holder.layout_open_Yse = (LinearLayout) convertView
					.findViewById(R.id.layout_open_Yes);
			holder.mTimesNo = (TextView) convertView
					.findViewById(R.id.before_item_times_no);
			holder.mTimesYes = (TextView) convertView
					.findViewById(R.id.before_item_times_yes);
			holder.mDate = (TextView) convertView
					.findViewById(R.id.before_item_date);
			holder.mImg = (RoundImageView) convertView
					.findViewById(R.id.before_item_head_img);
			holder.mName = (TextView) convertView
					.findViewById(R.id.before_item_name);
			holder.mAddress = (TextView) convertView
					.findViewById(R.id.before_item_address);
			holder.mUid = (TextView) convertView
					.findViewById(R.id.before_item_uid);
			holder.mLuckNum = (TextView) convertView
					.findViewById(R.id.before_item_luckNum);
			holder.mPesNum = (TextView) convertView
					.findViewById(R.id.before_item_pesNum);
			holder.noInfo = (TextView) convertView.findViewById(R.id.tv_no_info);
			
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		// Status "1" shows the Yes layout, and any other value shows the No layout with a hint.
		// getStatus must not return null, since equals is called on it.
		if(mData.get(position).getStatus().equals("1")){
		holder.layout_open_Yse.setVisibility(View.VISIBLE);
		holder.layout_open_No.setVisibility(View.GONE);
		}else{
			holder.layout_open_Yse.setVisibility(View.GONE);
			holder.layout_open_No.setVisibility(View.VISIBLE);
			// The hint depends on two time fields. An empty end time with a reveal time of "0"
			// gives the still-in-progress message, and a non-empty end time with an empty reveal
			// time gives the counting-down message. Every other pairing clears the text, so a
			// recycled row keeps no stale hint.
			if(mData.get(position).getQ_end_time().equals("")&& mData.get(position).getJiexiao_time().equals("0")){
				holder.noInfo.setText("正在火热进行中,请前往购买...");
			}else if(!mData.get(position).getQ_end_time().equals("")&& mData.get(position).getJiexiao_time().equals("")){
				
				holder.noInfo.setText("即将揭晓,正在倒计时...");
			}else{
				holder.noInfo.setText("");
			}
		}

		ImageLoader.getInstance().displayImage(mData.get(position).getImg(),
				holder.mImg, options);
		holder.mTimesNo.setText("第"+mData.get(position).getQishu()+"期");
		holder.mTimesYes.setText("第"+mData.get(position).getQishu()+"期");
		// A non-empty end time must parse as a number, or Double.parseDouble throws
		// NumberFormatException. The empty case clears the date so a recycled row shows none.
		if(!mData.get(position).getQ_end_time().equals("")){
			holder.mDate.setText("揭晓时间："+
					DateTimeUtil
					.getUnixLongDate(TextUtil.fomat(Double.parseDouble(mData.get(position).getQ_end_time()))));
		}else{
			holder.mDate.setText("");
		}
		
		holder.mName.setText(mData.get(position).getUsername());
		// An empty IP clears the address; otherwise the value is wrapped in parentheses, so "abc"
		// shows as "(abc)".
		if(mData.get(position).getIp().equals("")){
			holder.mAddress.setText("");
		}else{
			holder.mAddress.setText("("+mData.get(position)
				.getIp()+")");
		}
		holder.mUid.setText(mData.get(position)
				.getQ_uid()+"(唯一不变的标识)");
		holder.mLuckNum.setText(mData.get(position).getQ_user_code());
		holder.mPesNum.setText(mData.get(position).getGonumber());
		
		return convertView;
	}

	
/**
 * Holds the child views of one row, found once at inflation and reused for as long as that row
 * view is recycled.
 */
private class Holder {
	TextView mTimesNo;
	TextView mTimesYes;
	TextView mDate;
	RoundImageView mImg;
	TextView mName;
	TextView mAddress;
	TextView mUid;
	TextView mLuckNum;
	TextView mPesNum;
	LinearLayout layout_open_Yse;
	LinearLayout layout_open_No;
	TextView noInfo;
}

}
