/*
 * Lists each MyExchaneBean as a text row showing time, type, amount and a fixed state. A Holder
 * caches each row's views across recycling, and updata swaps in a new list.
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
import cn.fentavex.yyxyg.app.activity.user.bean.MyExchaneBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;

import java.util.List;

public class MyExchaneAdapter extends BaseAdapter {
	private List<MyExchaneBean> mData;
	private Context mContext;
	
	public MyExchaneAdapter(Context context, List<MyExchaneBean> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The views are looked up once per inflated row, and recycled rows reuse the Holder from
		// the tag.
		Holder holder;
		if(null == convertView){
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_my_exchane_item, null);
			holder.mTime = (TextView) convertView.findViewById(R.id.myExchane_time);
			holder.mType = (TextView) convertView.findViewById(R.id.myExchane_type);
			holder.mNum = (TextView) convertView.findViewById(R.id.myExchane_num);
			holder.mState = (TextView) convertView.findViewById(R.id.myExchane_state);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// An empty getAddtime skips formatting, so the time text stays as the reused view had it;
		// otherwise DateTimeUtil.getUnixDate formats the raw string.
		if (!mData.get(position).getAddtime().equals("")) {
			holder.mTime.setText(DateTimeUtil.getUnixDate(mData.get(position).getAddtime()));
		}
		holder.mType.setText(mData.get(position).getType());
		holder.mNum.setText(mData.get(position).getMoney());
		// Every row gets the same green 通过 state; nothing in the record changes it.
		holder.mState.setText("通过");
		holder.mState.setTextColor(Color.parseColor("#7EA31F"));
		return convertView;
	}
	private class Holder {
		TextView mTime, mType, mState, mNum;
	}
	
	/**
	 * Stores the new list and triggers a redraw through notifyDataSetChanged.
	 */
	public void updata(List<MyExchaneBean> list) {
		mData = list;
		notifyDataSetChanged();
	}

}
