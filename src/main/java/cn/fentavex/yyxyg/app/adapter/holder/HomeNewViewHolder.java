/*
 * Builds the horizontal row of latest-result items, inflating one view per NewBean and clearing
 * and rebuilding the row on every updateData call. Each item shows a thumbnail, a title and a mark
 * icon. Its type string then decides what else it shows: a countdown for "0", the user name for
 * "1" or a tishi text for "2". Taps call the home listener's onNewShop with 1 and the item index,
 * or with 2 and 0 for the view-all button. The section is hidden when the list is empty.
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
import cn.fentavex.yyxyg.app.activity.newest.TimeTextView;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页最新揭晓
 */
public class HomeNewViewHolder extends HomeViewHolder {
	public List<NewBean> mNewShopData = new ArrayList<NewBean>();
	private LinearLayout layout_newShop;
	private LinearLayout layout_newShop_list;
	private TextView btn_newShop_all;

	
	public HomeNewViewHolder(View view) {
		super(view);
		layout_newShop = (LinearLayout) view.findViewById(R.id.layout_newShop);
		layout_newShop_list = (LinearLayout) view.findViewById(R.id.layout_newShop_list);
		btn_newShop_all = (TextView) view.findViewById(R.id.btn_newShop_all);
		
		btn_newShop_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != mListener){
					mListener.onNewShop(2, 0);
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
		mNewShopData = mData;
		// Clearing first keeps items from earlier calls out of the row.
		layout_newShop_list.removeAllViews();
		LinearLayout layout_newShop_tiem[] = new LinearLayout[mNewShopData.size()];
		ImageView img_mark[] = new ImageView[mNewShopData.size()];
		ImageView img_img[] = new ImageView[mNewShopData.size()];
		TextView tv_title[] = new TextView[mNewShopData.size()];
		TimeTextView daojishi[] = new TimeTextView[mNewShopData.size()];
		TextView tv_txt[] = new TextView[mNewShopData.size()];
		
		if(mNewShopData.size()>0){
			layout_newShop.setVisibility(View.VISIBLE);
		}else{
			layout_newShop.setVisibility(View.GONE);
		}
		for(int i = 0 ; i<mNewShopData.size();i++){
			// A final copy of the loop index lets each click listener report its own position.
			final int n =i;
			LayoutInflater itemInflater = LayoutInflater.from(mContext);
			View view = itemInflater.inflate(R.layout.view_home_new_shop_item, null);
			view.setPadding(0, 10, 0, 10);
			int wh = ScreenUtil.getScreenWidth(mContext)/3;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			layout_newShop_list.addView(view);
			layout_newShop_tiem[i] = (LinearLayout) view.findViewById(R.id.layout_newShop);
			img_mark[i] = (ImageView) view.findViewById(R.id.home_newShop_item_mark);
			img_img[i] = (ImageView) view.findViewById(R.id.home_newShop_item_img);
			tv_title[i] = (TextView) view.findViewById(R.id.home_newShop_item_title);
			daojishi[i] = (TimeTextView) view.findViewById(R.id.home_newShop_item_daojishi);
			tv_txt[i] = (TextView) view.findViewById(R.id.home_newShop_item_txt);
		
			layout_newShop_tiem[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mListener){
						mListener.onNewShop(1, n);
					}
				}
			});
	
			// The thumbnail side is a quarter of the screen width less
			// ScreenUtil.getPixel(mContext, 5), while each item is a third of the screen wide.
			int w = ScreenUtil.getScreenWidth(mContext)* 1/ 4 - ScreenUtil.getPixel(mContext, 5);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(w, w);
			img_img[i].setLayoutParams(lp1);
			String path = mNewShopData.get(i).getThumb();
			ImageLoader.getInstance().displayImage(path, img_img[i], options);
			img_mark[i].setVisibility(View.GONE);
			if(!mNewShopData.get(i).getXiangou().equals("0")){
				img_mark[i].setBackgroundResource(R.drawable.icon_mark2);
				img_mark[i].setVisibility(View.VISIBLE);
			}
			tv_title[i].setText(mNewShopData.get(i).getTitle());
			// Type "0" swaps the text line for the countdown. A type other than "0", "1" or "2"
			// leaves both views as inflated.
			if(mNewShopData.get(i).getType().equals("0")){
				tv_txt[i].setVisibility(View.GONE);
				daojishi[i].setVisibility(View.VISIBLE);
				// When the wait time is null, the countdown view is shown but is neither started
				// nor given times.
				if(mNewShopData.get(i).getWaittime()!=null){
					// Only waits under one hour are counted down; longer ones show a fixed text
					// instead.
					if(Integer.parseInt(mNewShopData.get(i).getWaittime()) < 3600){
						int waitTime = Integer.parseInt(mNewShopData.get(i).getWaittime());
						// The wait in seconds is split into minutes and seconds, so 125 gives 2
						// and 5, which become the first two entries of the times array.
						int mMin = waitTime / 60;
						int mSecond = waitTime % 60;
						// A wait of zero or less stops the countdown instead of starting it.
						if(waitTime <= 0){
							daojishi[i].setRun(false);
						}else{
							// The countdown is started and given its times only when isRun reports
							// that it is not already running.
							if(!daojishi[i].isRun()){
								daojishi[i].setRun(false);
								daojishi[i].run();
								long[] SpecialFrom = { mMin, mSecond, 10 };
								daojishi[i].setTimes(SpecialFrom);
							}
						}
					}else{
						daojishi[i].setText("时间大于1小时");
					}
			
				}
				
			}else if(mNewShopData.get(i).getType().equals("1")){
				tv_txt[i].setText(mNewShopData.get(i).getUsername());
				tv_txt[i].setVisibility(View.VISIBLE);
				daojishi[i].setVisibility(View.GONE);
			}else if(mNewShopData.get(i).getType().equals("2")){
				tv_txt[i].setText(mNewShopData.get(i).getTishi());
				tv_txt[i].setVisibility(View.VISIBLE);
				daojishi[i].setVisibility(View.GONE);
			}
		}
	}
}
