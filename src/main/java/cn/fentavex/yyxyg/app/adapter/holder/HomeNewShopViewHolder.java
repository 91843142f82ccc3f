/*
 * Builds a horizontal row of recommended products, inflating one item view per NewBean and
 * rebuilding the row on every updateData call. Each item shows a thumbnail loaded with the shared
 * image options, plus a mark icon when its xiangou value is non-null and not "0". A product tap
 * calls onNewShopRecommend with 1 and the item index, and the view-all button calls it with 2 and
 * 0. The whole section is hidden when the list is empty.
 */
package cn.fentavex.yyxyg.app.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.newest.Bean.NewBean;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐商品
 */
public class HomeNewShopViewHolder extends HomeViewHolder {
	public List<NewBean> mNewData = new ArrayList<NewBean>();
	private LinearLayout layout_newShop_recommend_item;
	private LinearLayout layout_newShop_recommend_list;
	private TextView btn_newShop_recommend_all;

	
	public HomeNewShopViewHolder(View view) {
		super(view);
		layout_newShop_recommend_item = (LinearLayout) view.findViewById(R.id.layout_newShop_recommend);
		layout_newShop_recommend_list = (LinearLayout) view.findViewById(R.id.layout_newShop_recommend_list);
		btn_newShop_recommend_all = (TextView) view.findViewById(R.id.btn_newShop_recommend_all);
		
		btn_newShop_recommend_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be attached after construction.
				if(null != mListener){
					mListener.onNewShopRecommend(2, 0);
				}
			}
		});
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
	
	public void updateData(List<NewBean> mData){
		mNewData = mData;
		// Removing the old children first stops repeated updates from appending duplicate items.
		layout_newShop_recommend_list.removeAllViews();
		LinearLayout layout_newShop_tiem[] = new LinearLayout[mNewData.size()];
		ImageView img_mark[] = new ImageView[mNewData.size()];
		ImageView img_img[] = new ImageView[mNewData.size()];
		TextView tv_title[] = new TextView[mNewData.size()];
		// An empty list hides the section, and the loop below then adds nothing.
		if(mNewData.size()>0){
			layout_newShop_recommend_item.setVisibility(View.VISIBLE);
		}else{
			layout_newShop_recommend_item.setVisibility(View.GONE);
		}
		for(int i = 0 ; i<mNewData.size();i++){
			// n is a final copy of the index, so each click listener reports its own item.
			final int n =i;
			LayoutInflater itemInflater = LayoutInflater.from(mContext);
			View view = itemInflater.inflate(R.layout.view_home_newshop_recommend_item, null);
			view.setPadding(0, 5, 0, 5);
			// Each item is a third of the screen width, for example 360 pixels on a 1080-pixel
			// screen.
			int wh = ScreenUtil.getScreenWidth(mContext)/3;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			layout_newShop_recommend_list.addView(view);
			layout_newShop_tiem[i] = (LinearLayout) view.findViewById(R.id.layout_newShop);
			img_mark[i] = (ImageView) view.findViewById(R.id.home_newShop_item_mark);
			img_img[i] = (ImageView) view.findViewById(R.id.home_newShop_item_img);
			tv_title[i] = (TextView) view.findViewById(R.id.home_newShop_item_title);
		
			layout_newShop_tiem[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mListener){
						mListener.onNewShopRecommend(1, n);
					}
				}
			});
	
			// The square thumbnail side is a quarter of the screen width less
			// ScreenUtil.getPixel(mContext, 5), for example 270 minus that amount at 1080 pixels.
			int w = ScreenUtil.getScreenWidth(mContext)* 1/ 4 - ScreenUtil.getPixel(mContext, 5);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(w, w);
			img_img[i].setLayoutParams(lp1);
			String path = mNewData.get(i).getThumb();
			ImageLoader.getInstance().displayImage(path, img_img[i], options);
			// The mark is hidden first and shown only when xiangou is non-null and not "0".
			img_mark[i].setVisibility(View.GONE);
			if(mNewData.get(i).getXiangou()!=null){
				if(!mNewData.get(i).getXiangou().equals("0")){
					img_mark[i].setBackgroundResource(R.drawable.icon_mark2);
					img_mark[i].setVisibility(View.VISIBLE);
				}
			}
			tv_title[i].setText(mNewData.get(i).getTitle());
		
		}
		
		
		
	}
}
