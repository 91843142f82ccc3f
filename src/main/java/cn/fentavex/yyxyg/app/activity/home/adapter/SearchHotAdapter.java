/*
 * Shows each string of the given list as a single text row, reusing inflated rows through a
 * ViewHolder kept in the view tag. No method here replaces the list. The shown content changes
 * only through the list passed to the constructor, with notifyDataSetChanged called from outside.
 */
package cn.fentavex.yyxyg.app.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;

import java.util.List;

/**
 * 热门搜索
 */
public class SearchHotAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mData;

	/**
	 * The list is held by reference, not copied.
	 */
	public SearchHotAdapter(Context context, List<String> data) {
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_hot_item, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.search_hot_item_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(mData.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
