/*
 * Shows a splash screen for 3000 ms, then opens the guide on the first run or the main screen
 * afterwards, finishing itself either way.
 */
package cn.fentavex.yyxyg.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;

public class SplashActivity extends BaseActivity {
	private final int START_MAX_DELAY = 3000;//启动页停留3秒后跳转
	private static final String SILDE_KEY = "SILDE_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the launch only brought an existing task to the front, the activity finishes at
		// once so the splash and its delayed jump do not repeat.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			setContentView(R.layout.activity_splash);
			startNextActivity();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void startNextActivity() {
		final Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final boolean isHasSlide = SharedPreferencesUtil.readBoolean(mContext, SILDE_KEY);
				if(!isHasSlide){
					// The flag is written before the guide starts, so the guide is shown only
					// until the first time this branch runs.
					SharedPreferencesUtil.writeBoolean(mContext, SILDE_KEY, true);
					final Intent intent = AppIntent.getSlideActivity(mContext);
					startActivity(intent);
					finish();
				}else {
					initDatas();
				}
			}
		}, START_MAX_DELAY);
	}

	@Override
	protected void initDatas() {
		final Intent intent = AppIntent.getMainActivity(mContext);
		startActivity(intent);
		finish();
	}

	@Override
	protected void initViews() {

	}
}
