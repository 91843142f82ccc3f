/*
 * Header row that sizes an ImgRollView carousel to full width and to 9/20 of the screen width in
 * height. It passes FocusAdBean lists to the carousel and relays carousel item clicks, as the
 * clicked index, to the shared listener's onAd.
 */
package cn.fentavex.yyxyg.app.activity.shop.adapter;

import android.view.View;
import android.widget.AbsListView;

import cn.fentavex.yyxyg.app.bean.FocusAdBean;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.widget.imgrollview.ImgRollView;

import java.util.List;

public class ShopFocusadViewHolder extends ShopViewHolder implements ImgRollView.OnItemClickLisener{

	public ImgRollView view;

	public ShopFocusadViewHolder(View view) {
		super(view);

		// The root view passed in must itself be an ImgRollView.
		this.view = (ImgRollView) view;
		int h = (ScreenUtil.getScreenWidth(mContext) * 9)/20;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, h);
		this.view.setLayoutParams(lp);
	}

	@Override
	public View getView() {
		view.setOnItemClickLisener(this);
		return super.getView();
	}
	
	public void updateData(List<FocusAdBean> mData) {
		view.updateData(mData);
	}

	@Override
	public void onItemClick(int i) {
		if(mListener != null){
			mListener.onAd(i);
		}
	}

}
