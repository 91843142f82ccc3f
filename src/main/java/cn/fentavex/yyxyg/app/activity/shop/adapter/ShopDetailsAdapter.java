/*
 * Serves a fixed three-row list: row 0 is the image holder, row 1 a ShopDetInfoViewHolder and row
 * 2 a ShopPersonViewHolder. Each holder is built the first time its position is requested and
 * cached in mHolder, and convertView is never used, so each position always returns the same view.
 * The update and getter methods reach holders only through that cache. Any call made before
 * getView has built the matching row is dropped, and the getters return null.
 */
package cn.fentavex.yyxyg.app.activity.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.shop.bean.JoinBean;
import cn.fentavex.yyxyg.app.activity.shop.bean.ShopDetailsBean;
import cn.fentavex.yyxyg.app.bean.FocusAdBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDetailsAdapter extends BaseAdapter {


	private OnShopDetailsListener mListener;
	private List<JoinBean> mData;
	/**
	 * Keyed by row position 0 to 2. The casts in the update methods rely on each key always
	 * holding the holder type built for that position.
	 */
	private Map<Integer, ShopViewHolder> mHolder = new HashMap<Integer, ShopViewHolder>();
	private Context mContext;
	public static final int DEFCOUNT = 2;
	private int sp_type=0;

	public ShopDetailsAdapter(Context context, List<JoinBean> mData) {
		this.mContext = context;
		this.mData = mData;
		
	}

	public ShopDetailsAdapter(Context context, List<JoinBean> mData,int shop_type) {
		this.sp_type=shop_type;
		this.mContext = context;
		this.mData = mData;
		
	}

	@Override
	public int getCount() {
		// Always three rows, whatever the size of mData, which only feeds the row 2 holder.
		return 3;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder view_hoder = null;
		if (position == 0) {
			if (!mHolder.containsKey(position)) {

				View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_imageview, null);
				view_hoder = new ShopImgViewHolder(view);
				mHolder.put(position, view_hoder);
			} else {
				view_hoder = mHolder.get(position);
			}

		} else if (position == 1) {

			if (!mHolder.containsKey(position)) {

				View view = LayoutInflater.from(mContext).inflate(R.layout.view_shop_details_prize, null);
				view_hoder = new ShopDetInfoViewHolder(view);
				mHolder.put(position, view_hoder);

			} else {
				view_hoder = mHolder.get(position);
			}

		} else {

			if (!mHolder.containsKey(position)) {

				View view = LayoutInflater.from(mContext).inflate(R.layout.view_shop_details_person, null);
				view_hoder = new ShopPersonViewHolder(view,mData);
				mHolder.put(position, view_hoder);

			} else {
				view_hoder = mHolder.get(position);
			}
		}

		// The listener is reapplied on every call, so one set after a holder was built reaches it
		// the next time its row is drawn.
		view_hoder.setOnShopDetailsListener(mListener);

		return view_hoder.getView();
	}

	public void updateFocusAds(List<FocusAdBean> data) {
		if (mHolder.containsKey(0)) {
			ShopImgViewHolder handler = (ShopImgViewHolder) mHolder.get(0);
			handler.updateData(data);
		}
	}

	/**
	 * Only forwards the bean to the row 1 holder, and only after getView has built that row.
	 */
	public void update(ShopDetailsBean data, String canyuTime) {
		if (mHolder.containsKey(1)) {
			ShopDetInfoViewHolder handler = (ShopDetInfoViewHolder) mHolder.get(1);
			handler.updateData(data);
		}
	}


	public void updata(List<JoinBean> mData2,String type) {
		if (mHolder.containsKey(2)) {
			ShopPersonViewHolder handler = (ShopPersonViewHolder) mHolder.get(2);
			handler.updateData(mData2);
		}
	}

	/**
	 * Returns null until row 0 has been built by getView.
	 */
	public Drawable getDrawable() {
		Drawable drawable = null;
		if (mHolder.containsKey(0)) {
			ShopImgViewHolder handler = (ShopImgViewHolder) mHolder.get(0);
			drawable = handler.getDrawble();
		}
		return drawable;

	}

	/**
	 * Returns null until row 0 has been built by getView.
	 */
	public int[] getStartLocation() {

		int[] location = null;
		if (mHolder.containsKey(0)) {
			ShopImgViewHolder handler = (ShopImgViewHolder) mHolder.get(0);
			location = handler.getStartLocation();
		}
		return location;

	}

	public interface OnShopDetailsListener{
		
		public  void onAd(int position);
		public  void onPerson(int position);
		public  void onMoreNumber(String number);
		public  void  onInfo(int position);
		public  void onTop(int position);
		void onToPersonCenter();
	
	}
	
	public void setOnShopDetailsListener(OnShopDetailsListener listener){
		this.mListener=listener;
	}
}
