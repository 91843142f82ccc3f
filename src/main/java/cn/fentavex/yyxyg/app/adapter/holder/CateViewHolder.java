/*
 * Shows category entries as a four-column grid on a light gray background and reports a tapped
 * cell to the home listener as onCate(0, position). The adapter is built once over a list this
 * holder owns, and updateData refills that same list so the adapter sees the new items.
 */
package cn.fentavex.yyxyg.app.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import cn.fentavex.yyxyg.app.adapter.HomeDtCateAdapter;
import cn.fentavex.yyxyg.app.bean.CateBean;
import cn.fentavex.yyxyg.app.widget.noscrollgridview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class CateViewHolder extends HomeViewHolder {
	public NoScrollGridView gridView;
	
	/**
	 * 分类数据
	 */
	private List<CateBean> dtCateData = new ArrayList<CateBean>();
	public HomeDtCateAdapter dtCateAdapter;
	
	public CateViewHolder(View view) {
		super(view);
		this.gridView = (NoScrollGridView)view;
		this.gridView.setNumColumns(4);  
        this.gridView.setCacheColorHint(android.R.color.transparent);  
        this.gridView.setBackgroundColor(Color.parseColor("#F1F1F1"));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long index) {
				if(null != mListener){
					mListener.onCate(0, position);
				}
			}});
        
		/**
		 * 分类
		 */
		dtCateAdapter = new HomeDtCateAdapter(mContext,dtCateData);
		// The adapter is given the dtCateData instance itself, and updateData depends on that
		// shared reference.
		gridView.setAdapter(dtCateAdapter);
	}

	@Override
	public View getView() {
		return super.getView();
	}

	/**
	 * 更新数据
	 * @param mData
	 */
	@SuppressWarnings("unchecked")
	public void updateData(List<CateBean> mData){
		// Clearing and refilling in place keeps the adapter's reference valid; assigning a new
		// list to the field would leave the adapter showing old data.
		dtCateData.clear();
		dtCateData.addAll(mData);
		dtCateAdapter.notifyDataSetChanged();
	}
	
}
