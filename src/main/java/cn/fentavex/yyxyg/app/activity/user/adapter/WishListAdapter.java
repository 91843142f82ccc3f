/*
 * Fills wish-list rows with each WishBean's title, content and formatted time. Inflated rows are
 * reused through a Holder kept in the view tag, and updata swaps the list and triggers a redraw.
 * Unlike the income and recharge adapters, the time goes through DateTimeUtil.getUnixDate instead
 * of getUnixLongDate.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.WishBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import java.util.List;

/**
 * 心愿清单
 */
public class WishListAdapter extends BaseAdapter {
	private Context mContext;
	private List<WishBean> mData;

	public WishListAdapter(Context context, List<WishBean> list) {
		mContext = context;
		mData = list;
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

	public void updata(List<WishBean> list) {
		mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_wish_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		WishBean wish = mData.get(position);
		holder.mTitle.setText(wish.getTitle());
		holder.mContent.setText(wish.getContent());
		// Double.parseDouble needs a numeric string here. A null time throws NullPointerException
		// and non-numeric text throws NumberFormatException, before TextUtil.fomat or the date
		// conversion run.
		holder.mTime.setText(DateTimeUtil.getUnixDate(TextUtil.fomat(Double.parseDouble(wish.getTime()))));
		return convertView;
	}

	class Holder {
		TextView mTitle, mContent, mTime;
	}
}
