/*
 * Shows or hides a view with a 300 ms animation: a fade for notice views, or a slide from the top
 * for panels. A call asking for the state the view already has does nothing.
 */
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
		// Only a change between VISIBLE and any other state animates, so INVISIBLE counts as
		// hidden.
		if (isShown(view) != show) {
			start(view, show, new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f));
		}
	}

	/**
	 * 自上滑入/向上滑出下拉面板
	 */
	public static void toggleView(View view, boolean show) {
		if (isShown(view) != show) {
			start(view, show, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, show ? -1f : 0f, Animation.RELATIVE_TO_SELF, show ? 0f : -1f));
		}
	}

	private static boolean isShown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	private static void start(View view, boolean show, Animation anim) {
		anim.setDuration(DURATION);
		// Visibility changes at once; the animation only plays over that change.
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		view.startAnimation(anim);
	}
}
