/*
 * Shows the first FocusAdBean's image in a header row sized like the carousel: full width, with a
 * height of 9/20 of the screen width. Any tap on the row is reported as onAd(1). The class also
 * exposes the image's drawable and the window position of a second image view, img2.
 */
package cn.fentavex.yyxyg.app.activity.shop.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.FocusAdBean;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopImgViewHolder extends ShopViewHolder{

	private View view;
	private ImageView img;
	private ImageView img2;

	private int[] start_location;

	public ShopImgViewHolder(View view) {
		super(view);

		this.view = view;

		// Integer arithmetic: a screen 1080 pixels wide gives 1080 * 9 / 20 = 486 pixels.
		int h = (ScreenUtil.getScreenWidth(mContext) * 9)/20;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, h);
		this.view.setLayoutParams(lp);

		init();
	}

	private void init() {
		img = (ImageView) view.findViewById(R.id.img);
		img2 = (ImageView) view.findViewById(R.id.img2);
	}

	@Override
	public View getView() {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onAd(1);
				}
			}
		});
		return super.getView();
	}

	public void updateData(List<FocusAdBean> mData) {
		// Only the first entry is used; an empty list leaves the current image unchanged.
		if (mData.size() > 0) {
			ImageLoader.getInstance().displayImage(mData.get(0).getImg(), img, options);
		}
	}
	
	public Drawable getDrawble(){
		return img.getDrawable();
	}
	
	public int[] getStartLocation(){
        // The array is created once and refilled on each call, so every caller receives the same
        // array, holding img2's x and y in the window.
        if (start_location == null) {
            start_location = new int[2];
        }
        img2.getLocationInWindow(start_location);
		return start_location;
	}

}
