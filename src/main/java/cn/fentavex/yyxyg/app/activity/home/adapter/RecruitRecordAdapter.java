/*
 * Renders records as rows with a user name and a formatted time. Row views are recycled through a
 * ViewHolder in the view tag, and updata swaps in a new list by reference and asks the list view
 * to redraw.
 */
package cn.fentavex.yyxyg.app.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.bean.RecruitRecordBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import java.util.List;

/**
 * 邀请记录
 */
public class RecruitRecordAdapter extends BaseAdapter {
	private List<RecruitRecordBean> mData;
	private Context mContext;

	public RecruitRecordAdapter(List<RecruitRecordBean> data, Context context) {
		mData = data;
		mContext = context;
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

	public void updata(List<RecruitRecordBean> list) {
		mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_recruit_record_item, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		RecruitRecordBean record = mData.get(position);
		vh.name.setText(record.getUsername());
		// The time must be a numeric string: Double.parseDouble throws on null or on text such as
		// "abc", and the exception leaves getView. The parsed value then goes through
		// TextUtil.fomat and DateTimeUtil.getUnixLongDate.
		vh.time.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(record.getTime()))));
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView time;
	}
}
