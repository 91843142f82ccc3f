/*
 * Abstract base for the app's screens: onCreate registers the activity with the ActivityManager
 * singleton and builds the shared image options. Subclasses supply initViews and initDatas and
 * call one of the initNav variants to wire the title bar. Title-bar taps go to overridable hooks
 * such as leftNavBack, RightFunction, NavShareBtn, NavMoreBtn, NavRefresh, NavHome and NavCar.
 * doguess fetches recommended items over HTTP and builds a row of item cells, and onComplete ends
 * refresh or load-more on an XListView. A back key-down is sent to leftNavBack before the default
 * key handling runs.
 */
package cn.fentavex.yyxyg.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.activity.newest.Bean.NewBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.manager.ActivityManager;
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

public abstract class BaseActivity extends Activity {

	/**
	 * Set to this in onCreate, so it is null until super.onCreate has run; every helper here that
	 * uses it must be called after that.
	 */
	protected Context mContext;

	/**
	 * Assigned only by initNav(int, String); it stays null for screens that use any other
	 * title-bar variant.
	 */
	protected TextView red_dot;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		ActivityManager.getInstance().addActivity(this);
		// Built per activity, so doguess and subclasses can use optionsBeas only after
		// super.onCreate. One placeholder serves the loading, empty-URI and failure states.
		// RGB_565 uses 2 bytes per pixel. Images are cached in memory and on disk, and the 300 ms
		// fade-in plays only for images loaded from the network, not from disk or memory.
		optionsBeas = new DisplayImageOptions.Builder()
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
	 * 初始化界面控件
	 */
	protected abstract void initViews();

	/**
	 * 初始化控件数据
	 */
	protected abstract void initDatas();

	/**
	 * Shorthand for the variant that shows and wires the back button.
	 */
	protected void initNav(String title) {
		initNav(true, title);
	}

	/**
	 * The layout must contain Nav_title and Nav_left. When the button is hidden no listener is
	 * attached, and INVISIBLE still keeps its space so the title does not shift.
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							leftNavBack();
						}
					});
		}
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The layout must also contain tv_info and Nav_right_function; a tap on the right area goes to
	 * RightFunction.
	 */
	protected void initNav(boolean leftBtnIsShow,String title,String info) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		TextView tv_info =(TextView) findViewById(R.id.tv_info);
		tv_info.setText(info);
		findViewById(R.id.Nav_right_function).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RightFunction();
			}
		});
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							leftNavBack();
						}
					});
		}
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * Empty by default; subclasses override it to react to the right-hand title-bar control.
	 */
	protected void RightFunction(){}

	/**
	 * The badge shows the CAR_NUM count stored in preferences, which defaults to 0. For example, a
	 * stored 3 shows "3", while 0 or a negative value hides the badge and keeps its space.
	 */
	protected void initNavCar(String title) {
		initNav(true, title);
		TextView Nav_car_num = (TextView) findViewById(R.id.Nav_car_num);
		if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
			Nav_car_num.setVisibility(View.VISIBLE);
			Nav_car_num.setText("" + SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0));
		}else {
			Nav_car_num.setVisibility(View.INVISIBLE);
		}

	}

	// 参数type 0是隐藏分享按钮 1是显示分享按钮

	protected void initNav(int type, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		findViewById(R.id.Nav_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				leftNavBack();
			}
		});

		TextView share_btn = (TextView) findViewById(R.id.Nav_share);
		// Only 0 hides the share button. Any other value, such as 2, wires it to NavShareBtn and
		// leaves its visibility as the layout set it.
		if (type == 0) {
			share_btn.setVisibility(View.GONE);
		} else {
			share_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NavShareBtn();
				}
			});
		}

		RelativeLayout more_btn = (RelativeLayout) findViewById(R.id.Nav_more);
		more_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NavMoreBtn();

			}
		});

		// Uses the same CAR_NUM test as initNavCar, but hides with GONE, so the dot takes no space
		// when the count is 0.
		red_dot = (TextView)findViewById(R.id.Nav_more_red);
		if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
			red_dot.setVisibility(View.VISIBLE);
		}else {
			red_dot.setVisibility(View.GONE);
		}

	}

	// 重新加载
	protected void initNav2(String title) {
		// Needs Nav_refresh in the layout; taps go to NavRefresh. The back button is always wired
		// here, and its visibility is left untouched.
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		// 重新加载
		LinearLayout refresh = (LinearLayout) findViewById(R.id.Nav_refresh);
		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavRefresh();
			}
		});
		findViewById(R.id.Nav_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				leftNavBack();
			}
		});
	}

	// 带主页按钮的标题
	protected void initNav3(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		// The home container sends the user to the main screen through NavHome.
		LinearLayout home = (LinearLayout) findViewById(R.id.Nav_home);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavHome();
			}
		});

		findViewById(R.id.Nav_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				leftNavBack();
			}
		});
	}

	// 参数 leftBtnIsShow(左侧按钮是否显示),
	// rightBtnIsShow 右侧按钮是否显示, title 标题, rightStr 右侧文字, rightImg 右侧图片
	protected void initNav(boolean leftBtnIsShow, boolean rightBtnIsShow, String title, String rightStr, int rightImg) {
		// In this variant the right button is the Nav_home view, and its tap calls RightFunction
		// rather than NavHome. The rightImg drawable is applied to Nav_right_txt only when the
		// button is shown.
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					leftNavBack();
				}
			});
		}

		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.Nav_home).setVisibility(
				rightBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		if (rightBtnIsShow) {
			findViewById(R.id.Nav_home).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					RightFunction();
				}
			});
			findViewById(R.id.Nav_right_txt).setBackgroundResource(rightImg);
		}
	}

	// 购物车标题
	protected void initNav4(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		// Reuses the Nav_home container as a cart button that calls NavCar.
		LinearLayout car = (LinearLayout) findViewById(R.id.Nav_home);
		car.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavCar();
			}
		});

		findViewById(R.id.Nav_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				leftNavBack();
			}
		});
	}

	// 主页点击事件
	protected void NavHome() {
		// KEY_ACTION 0 selects the first section of the main screen. CLEAR_TOP with SINGLE_TOP
		// reuses an existing main activity on the back stack and finishes the activities above it,
		// so the intent is delivered through onNewIntent instead of recreating the activity.
		Intent intent = AppIntent.getMainActivity(mContext);
		intent.putExtra("KEY_ACTION", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	// 购物车点击事件
	protected void NavCar() {
		Intent intent = AppIntent.getMainActivity(mContext);
		// Same navigation as NavHome, but KEY_ACTION 3 selects the cart section.
		intent.putExtra("KEY_ACTION", 3);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Empty hooks; a subclass overrides the ones matching the title-bar variant it uses.
	 */
	protected void NavRefresh() {

	}

	protected void NavShareBtn() {

	}

	protected void NavMoreBtn() {

	}

	/**
	 * 退出当前界面跳转至登录界面
	 */
	protected void loginAgain() {
		// Clears the static uid and the stored user before opening the login screen. The current
		// activity itself is not finished here.
		MyApp.uid = null;
		SharedPreferencesUtil.clearUser(mContext);
		Intent intent = AppIntent.getLoginActivity(mContext);
		startActivity(intent);
	}


	protected void setNavTitle(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
	}



	protected void leftNavBack() {
		// Default back action for the title-bar button and the back key; override it to intercept
		// leaving the screen.
		finish();
	}

	protected void toggleEmptyView(View view, boolean isShow) {
		view.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 购物车页面的空视图“去逛逛”的点击事件
	 */
	public void goShopping(){
		// view_empty_txt_goingShop must be present in the current content view, so call this after
		// setContentView.
		this.findViewById(R.id.view_empty_txt_goingShop).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = AppIntent.getMainActivity(mContext);
						intent.putExtra("KEY_ACTION", 0);//转到首页
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}
				});
	}

	protected void doguess() {
		AsyncHttpClientUtil.getInstance(mContext).LoadGuess(new DefaultAsyncCallbackShare(mContext) {
			@Override
			public void onSuccess(String content) {
				// The base callback's handling runs first, before this response is parsed.
				super.onSuccess(content);
				try {

					JSONObject obj = new JSONObject(content);
					int code = obj.getInt("code");
					// Only code 200 is handled; any other code leaves the section as it was. The
					// TypeToken carries the generic List<NewBean> type that Gson needs, because
					// generics are erased at runtime.
					if (code == 200) {
						String data = obj.getString("data");
						Type typeOfT = new TypeToken<List<NewBean>>() {}.getType();
						final List<NewBean> mGuessShopData = (new Gson()).fromJson(data, typeOfT);
						LinearLayout layout_guessShop = (LinearLayout) findViewById(R.id.layout_guessShop);
						LinearLayout layout_guess_list = (LinearLayout) findViewById(R.id.layout_guess_list);

						// The whole recommendation block is hidden when the list is empty.
						if (mGuessShopData.size() > 0) {
							layout_guessShop.setVisibility(View.VISIBLE);
						}else {
							layout_guessShop.setVisibility(View.GONE);
						}

						LinearLayout[] layout_guessShop_tiem = new LinearLayout[mGuessShopData.size()];
						ImageView[] img_mark = new ImageView[mGuessShopData.size()];
						ImageView[] img_img = new ImageView[mGuessShopData.size()];
						TextView[] tv_title = new TextView[mGuessShopData.size()];
						final ProgressBar[] tv_probar = new ProgressBar[mGuessShopData.size()];

						// Clears the cells from any earlier call, so repeated calls do not stack
						// duplicates.
						layout_guess_list.removeAllViews();
						for (int i = 0; i < mGuessShopData.size(); i++) {

							// A final copy of the index is needed so each click listener opens its
							// own item.
							final int position = i;
							View view = LayoutInflater.from(mContext).inflate(R.layout.view_guess_shop_item, null);
							view.setPadding(0, 5, 0, 5);
							// Each cell is a third of the screen width; for example, a 1080 px
							// screen gives 360 px cells.
							int wh = ScreenUtil.getScreenWidth(mContext)/3;
							AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh,AbsListView.LayoutParams.WRAP_CONTENT);
							view.setLayoutParams(lp);
							layout_guess_list.addView(view);

							layout_guessShop_tiem[i] = (LinearLayout) view.findViewById(R.id.layout_guessShop);
							img_mark[i] = (ImageView) view.findViewById(R.id.home_guessShop_item_mark);
							img_img[i] = (ImageView) view.findViewById(R.id.home_guessShop_item_img);
							tv_title[i] = (TextView) view.findViewById(R.id.home_guessShop_item_title);
							tv_probar[i] = (ProgressBar) view.findViewById(R.id.guess_item_progressbar);


							layout_guessShop_tiem[i].setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = AppIntent.getShopDetailsActivity(mContext);
									// The detail screen receives the tapped item's id under
									// SHOP_ID.
									intent.putExtra("SHOP_ID", mGuessShopData.get(position).getId());
									startActivity(intent);
								}
							});

							// The thumbnail is square: a quarter of the screen width minus
							// ScreenUtil.getPixel(mContext, 5). For example, at 1080 px that is
							// 270 minus that amount.
							int width = ScreenUtil.getScreenWidth(mContext) * 1 / 4 - ScreenUtil.getPixel(mContext, 5);
							int height = width;
							LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width, height);
							img_img[i].setLayoutParams(imgParams);
							String path = mGuessShopData.get(i).getThumb();
							ImageLoader.getInstance().displayImage(path, img_img[i], optionsBeas);

							img_mark[i].setVisibility(View.GONE);
							// The mark stays hidden unless xiangou is something other than "0".
							if (!mGuessShopData.get(i).getXiangou().equals("0")) {
								img_mark[i].setBackgroundResource(R.drawable.icon_mark2);
								img_mark[i].setVisibility(View.VISIBLE);
							}
							tv_title[i].setText(mGuessShopData.get(i).getTitle());

							if (mGuessShopData.get(i).getCanyurenshu() != null && mGuessShopData.get(i).getZongrenshu() != null) {
								try {
									// Progress is participants times 100 divided by the total,
									// truncated. For example, 45 of 150 gives 4500 / 150 = 30. A
									// total of 0 or a non-numeric value raises an exception that
									// is caught, and the bar keeps its previous progress.
									int num = Integer.parseInt(mGuessShopData.get(i).getCanyurenshu()) * 100 / Integer.parseInt(mGuessShopData.get(i).getZongrenshu());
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
	 * Assigned in onCreate; null before that.
	 */
	protected DisplayImageOptions optionsBeas;

	/**
	 * State 1 ends a pull-to-refresh and state 0 calls updateBack; both stamp the current time.
	 * Any other value stops load-more after a 1000 ms delay. The parameter is final because the
	 * delayed Runnable reads it.
	 */
	public void onComplete(final XListView listview,int state) {
		if (state == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		}  else if (state == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		}
		else {
			listview.postDelayed(new Runnable() {
				@Override
				public void run() {
					listview.stopLoadMore();
				}
			}, 1000);
		}
	}
	
	/**
	 * 隐藏软键盘
	 */
	protected void collapseSoftInputMethod(EditText inputText) {
		// Hides the keyboard for the window that holds inputText; flag 0 applies no extra
		// conditions.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key's down action triggers leftNavBack, and the event still goes to the
		// default handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			leftNavBack();
		}
		return super.onKeyDown(keyCode, event);
	}

}
