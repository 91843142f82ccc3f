/*
 * Hosts five bottom-bar tabs and swaps their fragments in R.id.contanierMain, creating each tab's
 * fragment lazily from AppConfig.MAIN_TAB_FRAGMENTS and caching it in mFragments. Fragments are
 * hidden and shown rather than replaced, so each keeps its view and state between tab switches. At
 * launch the KEY_ACTION extra decides the path: ACTION_NORMAL asks the server whether a newer
 * version exists and may prompt a download, and ACTION_DETAIL forwards the launch intent to
 * ShopDetailsActivity. The activity also shows the cart count from shared preferences on every
 * resume and exits the app on two back presses within two seconds.
 */
package cn.fentavex.yyxyg.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.activity.shop.ShopDetailsActivity;
import cn.fentavex.yyxyg.app.constants.AppConfig;
import cn.fentavex.yyxyg.app.fragment.HomeFragment;
import cn.fentavex.yyxyg.app.fragment.ListFragment;
import cn.fentavex.yyxyg.app.fragment.NewFragment;
import cn.fentavex.yyxyg.app.fragment.UserFragment;
import cn.fentavex.yyxyg.app.manager.ActivityManager;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
	/**
	 * Extra key read by initDatas as ACTION_NORMAL or ACTION_DETAIL, and by checkToggleMenu as a
	 * tab index.
	 */
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_INDEX = "KEY_INDEX";
	public static final int ACTION_NORMAL = 0;
	public static final int ACTION_DETAIL = 1;

	private int action;
	/**
	 * Time of the last back press in milliseconds. It starts at 0, so the first press always shows
	 * the exit toast.
	 */
	private long exitTime;

	/**
	 * Index of the selected tab button. changeFragment and checkToggleMenu update it together with
	 * mPrevious, the index of the shown fragment.
	 */
	private int preBtnIndex = 0;
	private View[] btns;
	private TextView tv_carNum;
	
	/**
	 * 当前Fragment
	 */
	private Fragment mContent;
	
	/**
	 * Filled lazily and indexed the same way as btns.
	 */
	public Fragment[] mFragments = new Fragment[5];
	/**
	 * 前一个显示的页面
	 */
	private int mPrevious = 0;
	/**
	 * Set to true in doRes when the server's renew value is "3".
	 */
	private Boolean isForceUpdate = false;

	/**
	 * Runs on the main thread. Only what == -1 is handled, by showing the download-failure toast;
	 * any other message is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				// 新版本下载失败
				Toast.makeText(MainActivity.this, "抱歉，下载新版本失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityManager.getInstance().addActivity(this);
		// Must be allocated before initViews fills it.
		btns = new View[5];
		initViews();
		initDatas();

		// On re-creation, the fragment manager returns the fragment saved in onSaveInstanceState.
		// It is put back into the slot saved under KEY_INDEX, and that tab is selected.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
			mFragments[savedInstanceState.getInt(KEY_INDEX)] = mContent;
			changeFragment(savedInstanceState.getInt(KEY_INDEX));
		}
		// On a fresh start, the home fragment goes into slot 0 and receives the launch intent's
		// extras as arguments.
		if (mContent == null) {
			mContent = mFragments[0] = new HomeFragment();
			mFragments[0].setArguments(getIntent().getExtras());
		}

		// The first fragment uses replace, so the container holds only mContent. Later switches
		// use add, hide and show.
		getSupportFragmentManager().beginTransaction().replace(R.id.contanierMain, mContent).commit();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, checkToggleMenu would read the original launch intent instead of the
		// new one.
		setIntent(intent);
		checkToggleMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		upCarnum();
	}

	private void initViews() {
		tv_carNum = (TextView) findViewById(R.id.main_list_num);
		btns[0] = findViewById(R.id.Btn_tab_home);
		btns[1] = findViewById(R.id.Btn_tab_new);
		btns[2] = findViewById(R.id.Btn_tab_find);
		btns[3] = findViewById(R.id.Btn_tab_list);
		btns[4] = findViewById(R.id.Btn_tab_my);

		btns[preBtnIndex].setSelected(true);
		for (int i = 0; i < btns.length; i++) {
			// Copies the loop variable into a final local so each listener captures its own tab
			// index.
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeFragment(index);
				}
			});
		}
	}

	private void initDatas() {
		action = getIntent().getIntExtra(KEY_ACTION, 0);
		if (action == ACTION_NORMAL) {
			// 检查版本更新
			String version = "";
			try {
				version = MyApp.getInstance().getVersionCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkVersion(version);
		}

		if (action == ACTION_DETAIL) {
			// 直接跳转到商品详情界面
			Intent intent = getIntent();
			intent.setClass(MainActivity.this, ShopDetailsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Does nothing when the tab is already selected. Missing fragments are created by reflection,
	 * which needs a public no-argument constructor.
	 */
	public void changeFragment(int index) {
		if (index != preBtnIndex) {
			btns[preBtnIndex].setSelected(false);
			btns[index].setSelected(true);
			try {
				if (mFragments[index] == null) {
					mFragments[index] = AppConfig.MAIN_TAB_FRAGMENTS[index].newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[index]);
				mPrevious = index;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex = index;
		}

	}

	private void checkToggleMenu() {
		// -1 means no tab switch was requested. Any other value is used directly as the index into
		// btns and mFragments, so it must be 0 to 4.
		int keyTo = getIntent().getIntExtra(KEY_ACTION, -1);
		if (keyTo != -1) {
			btns[preBtnIndex].setSelected(false);
			btns[keyTo].setSelected(true);
			try {
				if (mFragments[keyTo] == null) {
					mFragments[keyTo] = AppConfig.MAIN_TAB_FRAGMENTS[keyTo].newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[keyTo]);
				mPrevious = keyTo;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex = keyTo;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the shown fragment and its index so onCreate can restore the same tab.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
		outState.putInt(KEY_INDEX, mPrevious);
	}

	/**
	 * Does nothing if the target is already current. The first time a fragment is shown it is
	 * added; after that it is only shown again, which keeps its state.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			try {
				if (!to.isAdded()) { // 先判断是否被add过
					transaction.hide(from).add(R.id.contanierMain, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
				} else {
					transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
					// Hide and show do not run the fragment lifecycle, so ListFragment and
					// UserFragment get onResume called by hand to refresh. NewFragment closes its
					// floating menu instead.
					if (to instanceof NewFragment) {
						// 当显示当前页面的时候收起悬浮菜单
						((NewFragment) to).closeView();
					}

					if (to instanceof ListFragment || to instanceof ListFragment) {
						to.onResume();
					}
					if (to instanceof UserFragment || to instanceof UserFragment) {
						to.onResume();
					}
				}
			} catch (Exception e) {

			}

		}
	};

	/** 完成加载事件 */
	public void onComplete(XListView listview, int state) {
		// State 1 ends a pull-to-refresh and stamps the refresh time. State 0 calls updateBack and
		// stamps the time. Any other value ends a load-more.
		if (state == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}

	/**
	 * Sends the installed versionName, or an empty string if it could not be read. The response
	 * body goes to doRes.
	 */
	private void checkVersion(final String version) {
		AsyncHttpClientUtil.getInstance(this).LoadVersion(version, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s, version);
			}
		});
	}

	/**
	 * Expects code 200 with a data field holding a JSON object string. For example, renew "2" with
	 * a newurl value opens the optional dialog for that link. If renew is missing, getString
	 * throws, the exception is caught below, and no dialog is shown.
	 */
	private void doRes(String s, String version) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				// 状态码为200，返回有效数据
				if (json.has("data")) {
					JSONObject res = new JSONObject(json.getString("data"));
					if (res.has("renew")) {
						isForceUpdate = res.getString("renew").equals("3");
					}

					String link = null;
					if (res.has("newurl")) {
						link = res.getString("newurl");
					}
					if (res.getString("renew").equals("1")) {
						// 目前已是最新版本

					} else if (res.getString("renew").equals("2")) {
						popUpdateAppWindow(link);
					} else if (res.getString("renew").equals("3")) {
						popUpdateAppWindow2(link);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Optional update dialog: the positive button opens the link, and the negative button just
	 * dismisses it.
	 */
	private void popUpdateAppWindow(final String lnk) {
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("检查到新版本!")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						downloadApk(lnk);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Forced update dialog: setCancelable(false) stops back or an outside tap from closing it,
	 * leaving only the update button.
	 */
	private void popUpdateAppWindow2(final String lnk) {
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("检查到新版本!")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						downloadApk(lnk);
					}
				}).setCancelable(false).show();
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW; the app itself does not download
	 * anything.
	 */
	private void downloadApk(String lnk) {
		Uri uri = Uri.parse(lnk);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	/**
	 * Opens the system package installer for a local APK file by giving it a file Uri with the APK
	 * MIME type.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = true;
		// For example, a press at 10000 ms with exitTime 0 shows the toast and stores 10000. A
		// second press at 11500 ms is only 1500 ms later, so the app finishes and the process
		// exits. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 与上次点击返回键时刻作差
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				// 大于2000ms则认为是误操作，使用Toast进行提示
				Toast.makeText(MainActivity.this, R.string.app_exit, Toast.LENGTH_SHORT).show();
				// 并记录下本次点击“返回键”的时刻，以便下次进行判断
				exitTime = System.currentTimeMillis();
			} else {
				// 小于2000ms则认为是用户确实希望退出程序-调用System.exit()方法进行退出
				finish();
				System.exit(0);
			}
		} else {
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;

	}

	/**
	 * The count badge is shown only while CAR_NUM is above 0. MyApp resets it to 0 at each process
	 * start.
	 */
	public void upCarnum() {
		if (SharedPreferencesUtil.readInt(getApplicationContext(), "CAR_NUM", 0) > 0) {
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText(SharedPreferencesUtil.readInt(getApplicationContext(), "CAR_NUM", 0) + "");
		} else {
			tv_carNum.setVisibility(View.GONE);
		}
	}
}
