/*
 * Base class for the shop detail row holders. It keeps the root view, its Context, an optional
 * position and the OnShopDetailsListener that subclasses notify. Both constructors read the screen
 * width and build the shared image options before any subclass code runs.
 */
package cn.fentavex.yyxyg.app.activity.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ShopViewHolder {

	// 容器view
	private View view;
	// 上下文
	protected Context mContext;
	protected int position;
	protected ShopDetailsAdapter.OnShopDetailsListener mListener;

	protected int DEFCOUNT = 2;

	protected DisplayImageOptions options;
	protected int w;

	public ShopViewHolder(View view){
		this.view = view;
		this.mContext = view.getContext();
		setConstants();
	}

	/**
	 * Only this constructor sets position; the one-argument constructor leaves it at 0.
	 */
	public ShopViewHolder(View view,int position){
		this.view = view;
		this.position = position;
		this.mContext = view.getContext();
		setConstants();
	}

	public View getView(){
		return view;
	}

	public void setOnShopDetailsListener(ShopDetailsAdapter.OnShopDetailsListener mListener){
		this.mListener = mListener;
	}

	private void setConstants() {
		w = ScreenUtil.getScreenWidth(mContext);

		// Shows image_loading while loading, for an empty URI and on failure. Images are decoded
		// as RGB_565, cached in memory and on disk, and fade in over 300 ms only when they come
		// from the network.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
	}

}
