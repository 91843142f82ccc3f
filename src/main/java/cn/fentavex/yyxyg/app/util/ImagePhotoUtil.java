/*
 * Decodes an image file at a power-of-two sample size chosen from its bounds. The file is read
 * twice: first for its size only, then for the pixels.
 */
package cn.fentavex.yyxyg.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 从文件读取相册图片
 */
public class ImagePhotoUtil {
	private static final int MAX_SIDE = 800;

	/**
	 * 按采样率读取图片，使长边不明显大于 800 像素
	 */
	public static Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// The sample size doubles while the long side divided by twice the sample is still at
		// least 800. For a 3000 px side, 3000/2 = 1500 continues and 3000/4 = 750 stops, so the
		// sample is 2 and the result is about 1500 px. If the bounds read as 0, the sample stays
		// 1.
		while (longSide / (sampleSize * 2) >= MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(srcPath, options);
	}
}
