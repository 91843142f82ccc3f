/*
 * Base class for the home screen's section holders. It keeps the root view, its Context, the
 * screen width, the shared image-loading options and the listener that subclasses notify on user
 * actions. Both constructors fill these before a subclass constructor body runs, so a subclass may
 * use w, options and mContext right after super().
 */
package cn.fentavex.yyxyg.app.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.adapter.HomeAdapter;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class HomeViewHolder {
	private View view;
	protected DisplayImageOptions options;
	/**
	 * This is null until setOnHomeListener is called, and every subclass checks it before calling
	 * it.
	 */
	protected HomeAdapter.OnHomeListener mListener;
	/**默认个数*/
	protected int DEFCOUNT = 6;	
	protected int w;
	protected int position;
	protected Context mContext;
	
	public HomeViewHolder(View view){
		this.view = view;
		this.mContext = view.getContext();
		setConstants();
	}
	
	public HomeViewHolder(View view,int position){
		this.view = view;
		this.position = position;
		this.mContext = view.getContext();
		setConstants();
	}
	
	public View getView(){
		return view;
	}
	
	public void setOnHomeListener(HomeAdapter.OnHomeListener listener){
		this.mListener = listener;
	}
	
    // 屏幕宽度与图片加载配置
    private void setConstants() {
    	 w = ScreenUtil.getScreenWidth(mContext);
    	// Images are cached in memory and on disk and decoded as RGB_565. image_loading is shown
    	// while loading, for an empty URI and on failure, and images fade in over 300 ms.
    	options = new DisplayImageOptions.Builder()
             .showImageForEmptyUri(R.drawable.image_loading)
             .showImageOnLoading(R.drawable.image_loading)
             .imageScaleType(ImageScaleType.EXACTLY)
             .bitmapConfig(Bitmap.Config.RGB_565)    
             .cacheInMemory(true)
             .showImageOnFail(R.drawable.image_loading)
             .cacheOnDisk(true)
             .displayer(new FadeInBitmapDisplayer(300,true,false,false))
             .build();
    }

	
}
