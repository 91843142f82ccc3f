/*
 * Plays a fly-to-cart effect. A copy of the given drawable is placed in a full-window overlay at
 * the start point, then moves along a curve toward the centre of the target view while shrinking.
 * When the animation ends the overlay is removed. Nothing is kept between calls; each call builds
 * and tears down its own overlay.
 */
package cn.fentavex.yyxyg.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车动画：商品图从起点飞向购物车
 */
public class AddCartAnimationUtil {
	private static final long DURATION = 800;
	private static final int SIZE_DP = 40;

	/**
	 * @param startLocation 商品图在窗口中的坐标
	 * @param target 动画终点（购物车）
	 */
	public static void doAnim(Context context, Drawable drawable, int[] startLocation, View target,
			Activity activity) {
		// With no drawable or no start point nothing is added to the window.
		if (drawable == null || startLocation == null) {
			return;
		}
		final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		final FrameLayout animLayer = new FrameLayout(context);
		// The overlay is added to the window's decor view, so the ball can travel across the whole
		// window above other content. Both start and end therefore use window coordinates.
		decorView.addView(animLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		int size = ScreenUtil.getPixel(context, SIZE_DP);
		final ImageView ball = new ImageView(context);
		Drawable.ConstantState state = drawable.getConstantState();
		// A new drawable from the constant state lets the ball draw without changing the bounds of
		// the source image's drawable. When there is no constant state, the original drawable is
		// used.
		ball.setImageDrawable(state != null ? state.newDrawable() : drawable);
		ball.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
		lp.leftMargin = startLocation[0];
		lp.topMargin = startLocation[1];
		animLayer.addView(ball, lp);

		int[] endLocation = new int[2];
		target.getLocationInWindow(endLocation);
		// This is the offset that puts the ball's centre on the target's centre. For example, a
		// target at x 600 and 80 wide, a 40 px ball and a start x of 100 give 600 + 40 - 20 - 100
		// = 520.
		int endX = endLocation[0] + target.getWidth() / 2 - size / 2 - startLocation[0];
		int endY = endLocation[1] + target.getHeight() / 2 - size / 2 - startLocation[1];

		// The move is split into a linear X part and an accelerating Y part, so the path is a
		// curve rather than a straight line.
		TranslateAnimation translateX = new TranslateAnimation(0, endX, 0, 0);
		translateX.setInterpolator(new LinearInterpolator());
		TranslateAnimation translateY = new TranslateAnimation(0, 0, 0, endY);
		translateY.setInterpolator(new AccelerateInterpolator());
		ScaleAnimation scale = new ScaleAnimation(1f, 0.3f, 1f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		// Passing false lets each child keep its own interpolator instead of sharing the set's.
		AnimationSet set = new AnimationSet(false);
		// The ball is not held at its end position; instead it is hidden and the overlay removed
		// when the animation ends.
		set.setFillAfter(false);
		set.addAnimation(scale);
		set.addAnimation(translateY);
		set.addAnimation(translateX);
		set.setDuration(DURATION);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ball.setVisibility(View.GONE);
				// Removal is posted to run later, so the view tree is not changed while it is
				// still delivering the end of this animation.
				decorView.post(new Runnable() {

					@Override
					public void run() {
						decorView.removeView(animLayer);
					}
				});
			}
		});
		ball.startAnimation(set);
	}
}
