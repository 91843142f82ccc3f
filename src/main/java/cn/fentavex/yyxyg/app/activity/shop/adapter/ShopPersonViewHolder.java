/*
 * Row that embeds an AutoListView of participants. The list is backed by a
 * ShopDetailsPersonAdapter over the given JoinBean list, and the position of each participant tap
 * is forwarded to the shared listener's onPerson. updateData hands a new list to that adapter,
 * which redraws its rows.
 */
package cn.fentavex.yyxyg.app.activity.shop.adapter;

import android.view.View;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.shop.bean.JoinBean;
import cn.fentavex.yyxyg.app.widget.autolistview.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class ShopPersonViewHolder extends ShopViewHolder {

	private ShopDetailsPersonAdapter mAdapter;
	private List<JoinBean> mData = new ArrayList<JoinBean>();
	private AutoListView listView;

	public ShopPersonViewHolder(View v,List<JoinBean> data) {
		super(v);
		// The constructor's list replaces the empty default, so the adapter starts out with the
		// caller's list.
		this.mData = data;
		mAdapter = new ShopDetailsPersonAdapter(mContext, mData);
		listView = (AutoListView) v.findViewById(R.id.xlistview);
		listView.setAdapter(mAdapter);
		mAdapter.setOnShopDetPersonListener(new ShopDetailsPersonAdapter.OnShopDetPersonListener() {
			
			@Override
			public void onPerson(int i) {
				if(mListener!=null){
					mListener.onPerson(i);
				}
			}
		});
	}

	@Override
	public View getView() {
		return super.getView();
	}
	
	public void updateData(List<JoinBean> mlist) {
		mData = mlist;
		mAdapter.updata(mData);
	}
}
