package cn.fentavex.yyxyg.app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图显示/隐藏动画
 */
public class AnimationUtil {
	private static final long DURATION = 300;

	/**
	 * 淡入/淡出空数据、无网络等提示视图
	 */
	public static void toggleEmptyView(View view, boolean show) {
		if (isShown(view) == show) {
			return;
		}
		Animation anim = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
		anim.setDuration(DURATION);
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		view.startAnimation(anim);
	}

	/**
	 * 自上滑入/向上滑出下拉面板
	 */
	public static void toggleView(View view, boolean show) {
		if (isShown(view) == show) {
			return;
		}
		Animation anim = show
				? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f)
				: new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		anim.setDuration(DURATION);
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		view.startAnimation(anim);
	}

	private static boolean isShown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
