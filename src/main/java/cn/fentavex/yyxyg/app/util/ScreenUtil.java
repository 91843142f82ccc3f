/*
 * Reads the screen size and converts dp to pixels from the context's display metrics.
 */
package cn.fentavex.yyxyg.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	/**
	 * dp 转为像素
	 */
	public static int getPixel(Context context, int dp) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 41
		// dp at density 1.5 gives 61.5 + 0.5 = 62.0, which casts to 62.
		return (int) (dp * getDisplayMetrics(context).density + 0.5f);
	}

	/**
	 * dp 转为像素
	 */
	public static int dip2px(Context context, int dp) {
		// Gives the same result as getPixel.
		return getPixel(context, dp);
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
