/*
 * Drives the home product section: a grid of HomeShopBean items under five tabs. A tab click
 * reports the tab number, 1 to 5, to the home listener's onShopTab and then highlights that tab. A
 * grid tap reports the item position through onShopDeatils. The adapter's add events are relayed
 * to onAddShop with their drawable, id and start location. New product lists reach the adapter
 * through updateData, while the holder itself only manages tab styling.
 */
package cn.fentavex.yyxyg.app.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.adapter.HomeShopAdapter;
import cn.fentavex.yyxyg.app.bean.HomeShopBean;
import cn.fentavex.yyxyg.app.widget.autogridview.AutoGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页上架商品
 */
public class HomeShopViewHolder extends HomeViewHolder {
	/**
	 * Each tab is paired with the divider of the same number, and changeTab relies on that
	 * pairing.
	 */
	private TextView tab1, tab2, tab3, tab4,tab5; 
	private TextView divider1, divider2, divider3, divider4, divider5; 
	private LinearLayout Nav_buy;
	
	public List<HomeShopBean> mHomeShopData = new ArrayList<HomeShopBean>();
	private HomeShopAdapter mAdapter;

	public HomeShopViewHolder(View view) {
		super(view);
		
		tab1 = (TextView) view.findViewById(R.id.home_shop_tab1);
		tab2 = (TextView) view.findViewById(R.id.home_shop_tab2);
		tab3 = (TextView) view.findViewById(R.id.home_shop_tab3);
		tab4 = (TextView) view.findViewById(R.id.home_shop_tab4);
		tab5 = (TextView) view.findViewById(R.id.home_shop_tab5);

		divider1 = (TextView) view.findViewById(R.id.tab_divider_1);
		divider2 = (TextView) view.findViewById(R.id.tab_divider_2);
		divider3 = (TextView) view.findViewById(R.id.tab_divider_3);
		divider4 = (TextView) view.findViewById(R.id.tab_divider_4);
		divider5 = (TextView) view.findViewById(R.id.tab_divider_5);

		AutoGridView gridView = (AutoGridView) view.findViewById(R.id.home_gridView);
		// The adapter starts with this holder's empty list, and later data reaches it through
		// updata.
		mAdapter = new HomeShopAdapter(mContext,mHomeShopData);
		gridView.setAdapter(mAdapter);
		
		// Relays the adapter's add event unchanged to the home listener, if one is attached when
		// it fires.
		mAdapter.setOnHomeShopListener(new HomeShopAdapter.OnHomeShopListener() {
			
			@Override
			public void onAddList(Drawable drawable, int id,int[] start_location) {
				if(null != mListener){
					mListener.onAddShop(drawable, id, start_location);
				}
				
			}
		});
		Nav_buy = (LinearLayout) view.findViewById(R.id.Nav_buy);
		Nav_buy.setVisibility(View.VISIBLE);
		
		
		/**
		 * 整体宽度填满,高度自适应
		 */
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(null != mListener){
					mListener.onShopDeatils(position);
				}
			}
		});
		
		tab1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener the click does nothing, not even the tab highlight change.
				if (null != mListener) {
					mListener.onShopTab(1);
					ChangeTab1();
				}
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onShopTab(2);
					ChangeTab2();
				}
			}
		});
		tab3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onShopTab(3);
					ChangeTab3();
				}
			}
		});
		tab4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onShopTab(4);
					ChangeTab4();
				}
			}
		});
		tab5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onShopTab(5);
					ChangeTab5();
					
				}
			}
		});
	}

	
	/**
	 * ChangeTab1 to ChangeTab5 are public, so callers can set the highlighted tab directly without
	 * firing onShopTab.
	 */
	public void ChangeTab1(){
		changeTab(tab1, divider1);
	}
	public void ChangeTab2(){
		changeTab(tab2, divider2);
	}
	public void ChangeTab3(){
		changeTab(tab3, divider3);
	}
	public void ChangeTab4(){
		changeTab(tab4, divider4);
	}
	public void ChangeTab5(){
		changeTab(tab5, divider5);
	}
	
	/**
	 * Resets all five tabs to the gray text color and hides all five dividers. It then colors the
	 * given tab with nav_bg_color and shows its divider, so exactly one tab ends up highlighted.
	 */
	private void changeTab(TextView tab, TextView dividerView) {
		tab1.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		tab2.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		tab3.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		tab4.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		tab5.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		divider1.setVisibility(View.INVISIBLE);
		divider2.setVisibility(View.INVISIBLE);
		divider3.setVisibility(View.INVISIBLE);
		divider4.setVisibility(View.INVISIBLE);
		divider5.setVisibility(View.INVISIBLE);
	
		tab.setTextColor(mContext.getResources().getColor(R.color.nav_bg_color));
		dividerView.setVisibility(View.VISIBLE);
    }

	
	@Override
	public View getView() {
		
		return super.getView();
	}
	
	/**
	 * 更新数据
	 * @param mList
	 */
	@SuppressWarnings("unchecked")
	
	public void updateData(List<HomeShopBean> mList){
		// The field is reassigned and the list is handed to the adapter's updata, so refreshing
		// the grid depends on that method.
		mHomeShopData = mList;
		mAdapter.updata(mHomeShopData);
		
	}
	
	
}
