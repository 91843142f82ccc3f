/*
 * Shows the title of each RecruitMessageBean in a one-text row. Inflated rows are reused through a
 * Holder kept in the view tag. updata replaces the backing list and redraws. Only the title is
 * bound; the bean's url is not read here.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.RecruitMessageBean;

import java.util.List;

/**
 * 邀请规则文章
 */
public class RecruitMessageAdapter extends BaseAdapter {
	private List<RecruitMessageBean> mData;
	private Context mContext;

	public RecruitMessageAdapter(List<RecruitMessageBean> data, Context context) {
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

	/**
	 * The new list is held by reference. If it is altered later without another
	 * notifyDataSetChanged, the count the view saw goes stale, and a null list makes the next
	 * getCount throw.
	 */
	public void updata(List<RecruitMessageBean> list) {
		mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_recrit_message_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.mTitle.setText(mData.get(position).getTitle());
		return convertView;
	}

	class Holder {
		TextView mTitle;
	}
}
