/*
 * Binds recharge records to list rows. Each row shows the amount with a yuan suffix, the payment
 * type, a formatted time and a status label. Rows are inflated once and reused through a Holder
 * stored in the view tag. getView chooses the status text and colour from the record's status
 * string.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.RechargeRecordBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<RechargeRecordBean> mData;

	public RechargeRecordAdapter(Context context, List<RechargeRecordBean> data) {
		mContext = context;
		mData = data;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_recharge_record, null);
			holder.mMoney = (TextView) convertView.findViewById(R.id.tv_price);
			holder.mType = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mStatus = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RechargeRecordBean record = mData.get(position);
		// The amount is concatenated as it is, so a null amount shows the text null before the
		// suffix.
		holder.mMoney.setText(record.getMoney() + "元");
		holder.mType.setText(record.getPay_type());
		holder.mTime.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(record.getTime()))));
		// Only the exact string "1" counts as success; any other value, including null, goes to
		// the unpaid branch. Both branches set text and colour. This matters because a reused row
		// would otherwise keep the colour of the record it showed before.
		if ("1".equals(record.getStatus())) {
			holder.mStatus.setText("充值成功");
			holder.mStatus.setTextColor(Color.parseColor("#7EA31F"));
		} else {
			holder.mStatus.setText("未支付");
			holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.txt_gray_color));
		}
		return convertView;
	}

	class Holder {
		TextView mMoney, mType, mTime, mStatus;
	}
}
