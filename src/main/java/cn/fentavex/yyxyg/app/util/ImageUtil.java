/*
 * Converts bitmaps to and from streams and shrinks them for upload, either by lowering JPEG
 * quality or by reducing pixel dimensions.
 */
package cn.fentavex.yyxyg.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片转换、缩放与压缩（上传用）
 */
public class ImageUtil {
	private static final int MAX_SIZE_KB = 100;

	public static Bitmap InputStreamToBitmap(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	public static InputStream bitmapToInputStream(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes as JPEG at full quality, so any transparency is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 降低 JPEG 质量，直到不超过 100KB
	 */
	public static Bitmap compressBmpFromBmp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps down by 10 to a floor of 10 (100, 90, … 10). An image still over the limit
		// at quality 10 is returned as it is. The check uses whole kilobytes, so anything under
		// 101 KB passes.
		while (baos.size() / 1024 > MAX_SIZE_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * 等比缩小到 w×h 以内，本来就不大于的原样返回
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Taking the smaller ratio keeps the aspect ratio. For example, 1000x500 into 400x400
		// gives min(0.4, 0.8) = 0.4, so the result is 400x200.
		float scale = Math.min((float) w / width, (float) h / height);
		if (scale >= 1) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
}
