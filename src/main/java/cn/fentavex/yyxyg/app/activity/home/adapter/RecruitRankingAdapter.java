/*
 * Renders ranking rows from RecruitRankBean items. Each row shows getNumber, getYaoqing in the
 * user name view, and getCount followed by "个". Rows are recycled through a ViewHolder kept in the
 * view tag, and updata replaces the held list by reference and redraws.
 */
package cn.fentavex.yyxyg.app.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.bean.RecruitRankBean;

import java.util.List;

/**
 * 邀请排行
 */
public class RecruitRankingAdapter extends BaseAdapter {
	private List<RecruitRankBean> mData;
	private Context mContext;

	/**
	 * Takes the list first and the context second, the reverse of ClassifyAdapter and
	 * SearchHotAdapter.
	 */
	public RecruitRankingAdapter(List<RecruitRankBean> data, Context context) {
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

	public void updata(List<RecruitRankBean> list) {
		mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_recruit_rank, null);
			vh = new ViewHolder();
			vh.number = (TextView) convertView.findViewById(R.id.tv_view_rank_number);
			vh.username = (TextView) convertView.findViewById(R.id.tv_view_rank_username);
			vh.tudiNum = (TextView) convertView.findViewById(R.id.tv_view_rank_tudiNum);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		RecruitRankBean rank = mData.get(position);
		vh.number.setText(rank.getNumber());
		vh.username.setText(rank.getYaoqing());
		// String concatenation turns the count into text; for example a count of 3 is shown as
		// "3个".
		vh.tudiNum.setText(rank.getCount() + "个");
		return convertView;
	}

	class ViewHolder {
		TextView number;
		TextView username;
		TextView tudiNum;
	}
}
