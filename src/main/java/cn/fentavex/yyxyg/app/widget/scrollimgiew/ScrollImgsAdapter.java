/*
 * Pages through a list of image beans. Each page is inflated, and its image is loaded by Universal
 * Image Loader with a progress bar shown until loading ends in any way. A tap on the image
 * finishes the hosting activity.
 */
package cn.fentavex.yyxyg.app.widget.scrollimgiew;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.fentavex.yyxyg.app.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 商品图片滚动浏览，点击图片关闭
 */
public class ScrollImgsAdapter extends PagerAdapter implements OnImageTouchedListener {
	private ScrollImgActivity mActivity;
	/**
	 * The list is held by reference and getCount reads its size live. Changes to it need
	 * notifyDataSetChanged on this adapter.
	 */
	private List<ShopImageBean> mData;

	public ScrollImgsAdapter(ScrollImgActivity activity, List<ShopImageBean> data) {
		this.mActivity = activity;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is its own key, so the object the pager tracks is the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page is inflated with attachToRoot set to false and added to the container below,
		// matching the removal in destroyItem.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.view_scroll_img_item, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImageTouched();
			}
		});
		// The progress bar is hidden on failure and cancellation as well as on completion.
		// Otherwise a page whose load never completes would keep its bar showing.
		ImageLoader.getInstance().displayImage(mData.get(position).getImg(), imageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						progressBar.setVisibility(View.GONE);
					}
				});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onImageTouched() {
		// Closing the activity is the only thing a tap on the image does.
		mActivity.finish();
	}
}
