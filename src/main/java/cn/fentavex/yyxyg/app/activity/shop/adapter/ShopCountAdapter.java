/*
 * Shows a single-row countdown for a shop item. The target time arrives as a string through the
 * constructor. Each setServerTime call stores the elapsed value and calls notifyDataSetChanged, so
 * the list calls getView again to redraw. getView inflates a fresh row every time and writes a
 * wait message, a minutes:seconds:hundredths string, or an over-one-hour message.
 */
package cn.fentavex.yyxyg.app.activity.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;

public class ShopCountAdapter extends BaseAdapter {
	/**
	 * Elapsed time in hundredths of a second, subtracted from countTime times 100. It stays 0
	 * until setServerTime is called.
	 */
	private int serverTime = 0;
	private Context mContext;
	/**
	 * These three pieces are reassigned on every pass through the under-one-hour branch before
	 * they are shown.
	 */
	String mins = "00";
	String mm = "00";
	String ms = "00";
	private String countTime;

	public ShopCountAdapter(Context context) {
		mContext = context;
	}

	public ShopCountAdapter(Context context, String countTime) {
		mContext = context;
		this.countTime = countTime;
	}

	public void setServerTime(int serverTime) {
		this.serverTime = serverTime;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_shop_details_count, null);
		TextView shop_det_countTime = (TextView) view
				.findViewById(R.id.shop_det_countTime);

		// remaining time in 1/100 s
		int endtimes = Integer.parseInt(countTime) * 100 - serverTime;

		// The parse above needs countTime set by the two-argument constructor as an integer
		// string, or Integer.parseInt throws. A negative remainder shows a wait message, and
		// 360000 hundredths marks one hour.
		if (endtimes < 0)
			shop_det_countTime.setText("请稍后...");
		else if (endtimes < (100 * 60 * 60)) {
			StringBuffer sb = new StringBuffer();
			// Below one hour, day and hour are always 0. Tracing countTime "120" with serverTime
			// 5025: endtimes is 12000 - 5025 = 6975, min is 6975/6000 = 1, sec is 975/100 = 9, and
			// millisec is 75.
			long day = endtimes / (100 * 60 * 60 * 24);
			// 小时
			long hour = (endtimes % (100 * 60 * 60 * 24))
					/ (100 * 60 * 60) + day * 24;
			// 分钟
			long min = ((endtimes % (100 * 60 * 60 * 24)) % (100 * 60 * 60))
					/ (100 * 60) + day * 24 * 60;
			// 秒
			long sec = (((endtimes % (100 * 60 * 60 * 24)) % (100 * 60 * 60))
					% (100 * 60)) / 100;
			// 1/100 秒
			long millisec = (((endtimes % (100 * 60 * 60 * 24)) % (100 * 60 * 60))
					% (100 * 60)) % 100;

			// Minutes above zero are zero-padded, so 1 becomes "01:"; zero minutes give "00:".
			if (day > 0 || (hour - day * 24) > 0 || (min - day * 24 * 60) > 0) {
				if ((min - day * 24 * 60) > 9) {
					sb.append(min - day * 24 * 60);
					mins = (min - day * 24 * 60) + ":";
				} else {
					sb.append("0" + (min - day * 24 * 60));
					mins = "0" + (min - day * 24 * 60) + ":";
					sb.append(":");
				}
			} else {
				mins = "00:";
			}

			if (sec > 9) {
				sb.append(sec);
				mm = sec + ":";
			} else {
				sb.append("0" + sec);
				mm = "0" + sec + ":";
			}
			sb.append(":");

			if (millisec > 9) {
				ms = millisec + "";
				sb.append(millisec);
			} else {
				sb.append("0" + millisec);
				ms = "0" + millisec;
			}
			// Only the three cached pieces are shown, so 6975 renders as "01:09:75".
			shop_det_countTime.setText(mins + mm + ms);
		} else {
			shop_det_countTime.setText("时间大于一小时");
		}

		return view;
	}

}
