/*
 * Lists category entries in one of two row layouts, chosen for each item by its type field.
 * getViewTypeCount returns 2 and getItemViewType splits the rows, so the list only hands back a
 * convertView inflated for the same type. That keeps the cached ViewHolder title pointing at the
 * TextView of the matching layout.
 */
package cn.fentavex.yyxyg.app.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.bean.ClassifyBean;

import java.util.List;

/**
 * 商品分类
 */
public class ClassifyAdapter extends BaseAdapter {
	private static final int TYPE_FIRST = 0;
	private static final int TYPE_ITEM = 1;

	private Context mContext;
	private List<ClassifyBean> mData;

	public ClassifyAdapter(Context context, List<ClassifyBean> data) {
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
	public int getViewTypeCount() {
		return 2;
	}

	//类型为"2"的分类排在前面，使用单独的样式
	@Override
	public int getItemViewType(int position) {
		// Only the exact string "2" selects TYPE_FIRST. A null type, "1" or any other value gives
		// TYPE_ITEM, and a null type does not throw because equals is called on the literal.
		return "2".equals(mData.get(position).getType()) ? TYPE_FIRST : TYPE_ITEM;
	}

	public void updata(List<ClassifyBean> list) {
		mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// The two layouts use different title ids, so the holder is filled from whichever
			// layout was just inflated.
			if (getItemViewType(position) == TYPE_FIRST) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_classify_item_first, null);
				vh.title = (TextView) convertView.findViewById(R.id.classify_item_first_title);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_classify_item, null);
				vh.title = (TextView) convertView.findViewById(R.id.classify_item_title);
			}
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.title.setText(mData.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
