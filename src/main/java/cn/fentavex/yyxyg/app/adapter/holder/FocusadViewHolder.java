/*
 * Wraps a rolling image banner that spans the full width and is two fifths of the screen width
 * tall, and forwards the tapped banner index to the home listener's onAd.
 */
package cn.fentavex.yyxyg.app.adapter.holder;

import android.view.View;
import android.widget.AbsListView;

import cn.fentavex.yyxyg.app.bean.FocusAdBean;
import cn.fentavex.yyxyg.app.widget.imgrollview.ImgRollView;

import java.util.List;

/**
 * 首页焦点图
 */
public class FocusadViewHolder extends HomeViewHolder implements ImgRollView.OnItemClickLisener {
	public ImgRollView view;

	public FocusadViewHolder(View view) {
		super(view);
		this.view = (ImgRollView) view;
		// On a 1080-pixel-wide screen this gives a 432-pixel-tall banner.
		int h = w * 2 / 5;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
		view.setLayoutParams(lp);
	}

	@Override
	public View getView() {
		view.setOnItemClickLisener(this);
		return super.getView();
	}
	
	/**
	 * 更新数据
	 * @param mData
	 */
	public void updateData(List<FocusAdBean> mData){
		view.updateData(mData);
	}

	@Override
	public void onItemClick(final int i) {
		if(null != mListener){
			mListener.onAd(i);
		}
	}
}
