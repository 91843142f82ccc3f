/*
 * Builds settings rows from SetItemBean entries. Each row has an icon taken from a drawable
 * resource id, a main title, a second text and an optional forward arrow. Rows are inflated once
 * and reused through a Holder in the view tag. updata swaps the list and triggers a redraw.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.SetItemBean;

import java.util.List;

/**
 * 设置列表
 */
public class SetItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<SetItemBean> mData;

	public SetItemAdapter(Context context, List<SetItemBean> data) {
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

	public void updata(List<SetItemBean> list) {
		mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_setitem_item, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_setitem_image);
			holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_setitem_txt);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_setitem_txt_info);
			holder.iv_go = (ImageView) convertView.findViewById(R.id.iv_setitem_go);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SetItemBean item = mData.get(position);
		// getImg is used directly as a resource id. A bean built with the no-argument constructor
		// holds 0, which leaves the image empty.
		holder.iv_image.setImageResource(item.getImg());
		holder.tv_txt.setText(item.getTitle());
		holder.tv_info.setText(item.getTitle2());
		// The arrow shows only for the exact string "1", and every other value, null included,
		// hides it. INVISIBLE rather than GONE keeps the arrow's space in the row layout. Setting
		// visibility in both branches also resets reused rows.
		if ("1".equals(item.getImg_goto())) {
			holder.iv_go.setVisibility(View.VISIBLE);
		} else {
			holder.iv_go.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class Holder {
		ImageView iv_image;
		TextView tv_txt;
		TextView tv_info;
		ImageView iv_go;
	}
}
