/*
 * A relative layout wrapping a ViewPager of focus ads, inflated from the imgrollview layout. Each
 * updateData call sets a fresh adapter built from this view, the data list and the layout type.
 * The click listener is only stored and exposed through the getter; nothing in this class calls
 * it.
 */
package cn.fentavex.yyxyg.app.widget.imgrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.FocusAdBean;

import java.util.List;

/**
 * 焦点图
 */
public class ImgRollView extends RelativeLayout {
	//布局样式 0:铺满 1:居中
	private int type;
	private ViewPager mViewPager;
	private OnItemClickLisener mOnItemClickLisener;

	public ImgRollView(Context context, int type) {
		super(context);
		this.type = type;
		LayoutInflater.from(context).inflate(R.layout.imgrollview, this);
		// The pager must exist in the inflated layout, because updateData uses it without a check.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	/**
	 * 更新数据
	 */
	public void updateData(List<FocusAdBean> data) {
		// A new adapter replaces the old one on each call, so the pager is rebuilt from the new
		// list.
		mViewPager.setAdapter(new ImgRollAdapterToDetal(this, getContext(), data, type));
	}

	public OnItemClickLisener getOnItemClickLisener() {
		return mOnItemClickLisener;
	}

	public void setOnItemClickLisener(OnItemClickLisener l) {
		this.mOnItemClickLisener = l;
	}

	public interface OnItemClickLisener {
		void onItemClick(int position);
	}
}
