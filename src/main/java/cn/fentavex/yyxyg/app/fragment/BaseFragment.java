/*
 * Abstract base for the app's fragments, giving subclasses shared setup and view helpers.
 * onActivityCreated stores the activity as mContext and builds the image options that later loads
 * use, so the helpers should run only after it. The helpers are initNav, loginAgain, onComplete,
 * goShopping, doguess and goneGuess. All of them reach views through findViewById, which needs the
 * fragment's view to exist. doguess fetches a list over the network and fills a horizontal row of
 * items. onDestroyView cancels that client's requests when the view is torn down.
 */
package cn.fentavex.yyxyg.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.newest.Bean.NewBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallbackShare;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {

	protected Context mContext;
	protected LinearLayout layout_guessShop,layout_guess_list;
	protected DisplayImageOptions optionsBase;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		// Loading, empty and failed images all use the same placeholder. Images are scaled to
		// their exact target size and decoded as RGB_565, and cached in memory and on disk. The
		// 300 ms fade runs only for images coming from the network.
		optionsBase = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
	}
	
	/**
	 * Declared for subclasses to implement; this class never calls either method itself.
	 */
	protected abstract void initViews();

    protected abstract void initDatas();

	protected void initNav(final String title){
		initNav(true, title);
	}


    protected void setNavTitle(final String title){
        TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText(title);
    }

	/**
	 * Here a hidden back button is GONE, so the title can shift into its space; the five-argument
	 * form uses INVISIBLE.
	 */
	protected void initNav(final boolean leftBtnIsShow, final String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					leftNavBack();
				}
			});
		}
		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Both buttons are INVISIBLE rather than GONE when hidden, which keeps the title placed the
	 * same. The rightImg background is applied to Nav_right_txt only when the right button is
	 * shown.
	 */
	protected void initNav(final boolean leftBtnIsShow,final boolean rightBtnIsShow,final String title,String rightStr,int rightImg) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					leftNavBack();
				}
			});
		}
		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.Nav_home).setVisibility(rightBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		if (rightBtnIsShow) {
            findViewById(R.id.Nav_home).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
					rightNavBack();
                }
            });



            findViewById(R.id.Nav_right_txt).setBackgroundResource(rightImg);
        }
	}

	/**
	 * 左边点击返回
	 */
	protected void leftNavBack(){

	}

	/**
	 * 右边点击返回
	 */
	protected void rightNavBack(){

	}


	/**
	 * The static uid and the stored user are cleared before the login screen opens, so nothing
	 * from the old session stays in memory or storage.
	 */
	protected void loginAgain() {
		MyApp.uid = null;
		SharedPreferencesUtil.clearUser(mContext);
		Intent intent = AppIntent.getLoginActivity(mContext);
		startActivity(intent);
	}

	/**
	 * getView() is null before onCreateView returns a view and after the view is destroyed;
	 * calling this then throws NullPointerException.
	 */
	protected View findViewById(int resId) {
		return getView().findViewById(resId);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the shared client's requests as the view goes, since callbacks such as doguess's
		// look up views through findViewById.
		AsyncHttpClientUtil.getInstance(mContext).cancelRequests();
	}
	
	/**
	 * state 1 ends a pull-to-refresh and state 0 calls updateBack; both stamp the current time.
	 * Any other value stops load-more after a 1000 ms delay.
	 */
	public void onComplete(final XListView listview, int state) {
		if(state==1){
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		}else if(state==0){
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		}else{
			listview.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	listview.stopLoadMore();
		        }
			}, 1000);
		}
	}

	public void goShopping() {
		//监听到去购物
		findViewById(R.id.view_empty_txt_goingShop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION",0);
				// CLEAR_TOP with SINGLE_TOP clears the activities above an existing main activity
				// and reuses that instance with this KEY_ACTION instead of making a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}
	protected void doguess() {


		AsyncHttpClientUtil.getInstance(mContext).LoadGuess(
				new DefaultAsyncCallbackShare(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						final List<NewBean> mGuessShopData;
						try {
							JSONObject json = new JSONObject(s);
							// Any code other than 200 is ignored, leaving the row as it was.
							int code = json.getInt("code");
							if (code == 200) {
								String data = json.getString("data");
								// A TypeToken is needed because List<NewBean> loses its element
								// type at runtime, and Gson needs it to build NewBean objects.
								Type typeOfT = new TypeToken<List<NewBean>>() {
								}.getType();
								mGuessShopData = new Gson().fromJson(data,
										typeOfT);
								layout_guessShop=(LinearLayout)findViewById(R.id.layout_guessShop);
								layout_guess_list=(LinearLayout)findViewById(R.id.layout_guess_list);
								if (mGuessShopData.size() > 0) {
									layout_guessShop.setVisibility(View.VISIBLE);
								}else{
									layout_guessShop.setVisibility(View.GONE);
								}
								final LinearLayout[] layout_guessShop_tiem = new LinearLayout[mGuessShopData.size()];
								final ImageView[] img_mark = new ImageView[mGuessShopData.size()];
								final ImageView[] img_img = new ImageView[mGuessShopData.size()];
								final TextView[] tv_title = new TextView[mGuessShopData.size()];
								final ProgressBar[] tv_probar = new ProgressBar[mGuessShopData.size()];

								// Rows are cleared first so that calling doguess again replaces
								// the list instead of adding to it.
								layout_guess_list.removeAllViews();
								for (int i = 0; i < mGuessShopData.size(); i++) {
									// The loop index is copied into a final local so each click
									// listener opens its own item's id.
									final int n = i;

									View view = LayoutInflater.from(mContext).inflate(R.layout.view_guess_shop_item, null);
									view.setPadding(0, 5, 0, 5);
									int wh = ScreenUtil.getScreenWidth(mContext) / 3;
									AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(wh, ViewGroup.LayoutParams.WRAP_CONTENT);
									view.setLayoutParams(layoutParams);
									layout_guess_list.addView(view);

									layout_guessShop_tiem[i] = (LinearLayout) view.findViewById(R.id.layout_guessShop);
									img_mark[i] = (ImageView) view.findViewById(R.id.home_guessShop_item_mark);
									img_img[i] = (ImageView) view.findViewById(R.id.home_guessShop_item_img);
									tv_title[i] = (TextView) view.findViewById(R.id.home_guessShop_item_title);
									tv_probar[i] = (ProgressBar) view.findViewById(R.id.guess_item_progressbar);

									layout_guessShop_tiem[i].setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = AppIntent.getShopDetailsActivity(mContext);
											intent.putExtra("SHOP_ID", mGuessShopData.get(n).getId());
											startActivity(intent);
										}
									});
									// Each image is a square whose side is a quarter of the screen
									// width minus getPixel(mContext, 5).
									int w = ScreenUtil.getScreenWidth(mContext)*1/4- ScreenUtil.getPixel(mContext, 5);
									int h =w;
									LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(w,h);
									img_img[i].setLayoutParams(linearParams);
									String path = mGuessShopData.get(i).getThumb();
									ImageLoader.getInstance().displayImage(path, img_img[i], optionsBase);

									img_mark[i].setVisibility(View.GONE);
									// Any xiangou value other than "0" shows the mark.
									if (!mGuessShopData.get(i).getXiangou().equals("0")){//限购商品
										img_mark[i].setBackgroundResource(R.drawable.icon_mark2);
										img_mark[i].setVisibility(View.VISIBLE);
									}

									tv_title[i].setText(mGuessShopData.get(i).getTitle());
									if (mGuessShopData.get(i).getCanyurenshu()!=null && mGuessShopData.get(i).getZongrenshu()!=null){
                                        try {
                                            // Integer math gives a whole percentage, e.g. 37 of
                                            // 120 is 3700 / 120 = 30. A total of 0 or text that is
                                            // not a number is caught, and the bar keeps its layout
                                            // default.
                                            int num=Integer.parseInt(mGuessShopData.get(i).getCanyurenshu())*100/Integer.parseInt(mGuessShopData.get(i).getZongrenshu());
                                            tv_probar[i].setProgress(num);
                                        } catch (NumberFormatException | ArithmeticException e) {
                                            e.printStackTrace();
                                        }
                                    }

								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
	/**
	 * Only hides the section; the inflated rows stay in layout_guess_list.
	 */
	protected void goneGuess() {
		layout_guessShop=(LinearLayout)findViewById(R.id.layout_guessShop);
		layout_guessShop.setVisibility(View.GONE);
	}

}
