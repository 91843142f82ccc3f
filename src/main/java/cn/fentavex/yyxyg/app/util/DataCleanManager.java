/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. Both operations walk the directory tree recursively. The size is
 * summed in bytes, then formatted into a unit string by repeated division by 1024.
 */
package cn.fentavex.yyxyg.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存的统计与清除
 */
public class DataCleanManager {

	/**
	 * 内部缓存与外部缓存的总大小，如 0.0Byte、12.50KB、1.20MB
	 */
	public static String getTotalCacheSize(Context context) {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (isExternalMounted()) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	public static void clearAllCache(Context context) {
		// Only the contents are deleted; the cache directories themselves are kept.
		deleteContents(context.getCacheDir());
		if (isExternalMounted()) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static boolean isExternalMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContents(child);
			// Children are emptied first because File.delete fails on a non-empty directory.
			// Failed deletions are ignored.
			child.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			// A plain file counts its length; a missing file or null counts zero.
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			// Below 1024 bytes the raw double is printed, so 512 bytes gives 512.0Byte.
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return scale(kiloByte) + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return scale(megaByte) + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return scale(gigaByte) + "GB";
		}
		return scale(teraBytes) + "TB";
	}

	private static String scale(double value) {
		// Rounding is HALF_UP to two places on the decimal text of the double. For example, 1536
		// bytes is 1.5 KB, shown as 1.50KB.
		return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
