/*
 * Lists product categories by name and highlights one selected row. The selected row gets a white
 * background, red text and a visible check mark; the others get the background colour, dark grey
 * text and a hidden mark. The selection is a position index held in the adapter, so
 * setSelectPosition and updata each call notifyDataSetChanged to repaint.
 */
package cn.fentavex.yyxyg.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.AllShopCateBean;

import java.util.List;

/**
 * 所有商品分类
 */
public class CateAdapter extends BaseAdapter {
	private Context mContext;
	private List<AllShopCateBean> mData;
	/**
	 * Starts at 0, so the first row is highlighted before any choice is made. The index is not
	 * checked against the list size. After updata, the same index highlights whatever row now sits
	 * there, or no row if it is out of range.
	 */
	private int selectPosition = 0;

	public CateAdapter(Context context, List<AllShopCateBean> data) {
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

	public void updata(List<AllShopCateBean> list) {
		mData = list;
		notifyDataSetChanged();
	}

	//选中的分类
	public void setSelectPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_all_shop_cate_item, null);
			vh = new ViewHolder();
			vh.background = (LinearLayout) convertView.findViewById(R.id.ll_allShop_sortBackgroud);
			vh.title = (TextView) convertView.findViewById(R.id.tv_allShop_sortTitle);
			vh.duigou = (TextView) convertView.findViewById(R.id.tv_allShop_sortDuigou);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.title.setText(mData.get(position).getName());
		// Both branches set background, text colour and check-mark visibility, because a reused
		// row may still carry the look of a previously selected one.
		if (position == selectPosition) {
			vh.background.setBackgroundColor(Color.WHITE);
			vh.title.setTextColor(mContext.getResources().getColor(R.color.txt_red_color));
			vh.duigou.setVisibility(View.VISIBLE);
		} else {
			vh.background.setBackgroundColor(mContext.getResources().getColor(R.color.background_color));
			vh.title.setTextColor(mContext.getResources().getColor(R.color.txt_darkgray_color));
			vh.duigou.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout background;
		TextView title;
		TextView duigou;
	}
}
