/*
 * Lists participation records, one row each with date, time and participation count. The time
 * field is a numeric string that is formatted into separate date and time texts. Rows reuse their
 * views through a ViewHolder tag, and the label column always reads the same text.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.IndianaDetailsBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import java.util.List;

/**
 * 夺宝详情中参与时间及参与次数列表的Adapter
 */
public class IndianaDetailesAdapter extends BaseAdapter {

	private List<IndianaDetailsBean> mData;
	/**
	 * Compared with "1" in getView, so it must not be null.
	 */
	private String ta;

	private Context mContext;

	public IndianaDetailesAdapter(Context mContext, List<IndianaDetailsBean> mData, String ta) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.ta = ta;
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_indiana_details_number, null);
			vh.date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.joinNum = (TextView) convertView.findViewById(R.id.tv_num);
			vh.ta = (TextView) convertView.findViewById(R.id.tv_ta);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		if (mData != null) {
			// An empty time clears both fields. Any other value must parse with Double.valueOf, or
			// a NumberFormatException is thrown. The same parsed value goes to getUnixDate for the
			// date and to getDate for the time. A null time fails at equals.
			if (!mData.get(position).getTime().equals("")) {
				vh.date.setText(DateTimeUtil.getUnixDate(TextUtil.fomat(Double.valueOf(mData.get(position).getTime()))));
				vh.time.setText(DateTimeUtil.getDate(TextUtil.fomat(Double.valueOf(mData.get(position).getTime()))));
			} else {
				vh.date.setText("");
				vh.time.setText("");
			}

			if (ta.equals("1")) {
				vh.ta.setText("查看夺宝号>");
			} else {
				vh.ta.setText("查看夺宝号>");
			}
			// The count is shown as the string given, without parsing.
			vh.joinNum.setText(mData.get(position).getGonumber());
		}
		return convertView;
	}

	/**
	 * Caches the four text views that getView fills for each row.
	 */
	class ViewHolder {
		TextView date, time, joinNum, ta;
	}
}
