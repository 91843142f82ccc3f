/*
 * Runs once per process before any activity and stores itself in a static field so getInstance
 * works everywhere. Its onCreate loads the saved UID and CODE into static fields, configures the
 * global ImageLoader, starts Baidu push, and sets up Bugly crash reporting. It also clears the
 * stored cart list and count, so every launch starts with an empty cart and MainActivity's badge
 * hidden. getVersionCode supplies the version string that MainActivity sends for the update check.
 */
package cn.fentavex.yyxyg.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class MyApp extends Application {
	/**
	 * Copied from shared preferences in onCreate. They show the saved values as of startup unless
	 * other code assigns them.
	 */
	public static String uid;
	public static String code;
	public static int serverTime = 0;
	public static MyApp instance;

	@Override
	public void onCreate() {

		super.onCreate();
		// Assigned first, because clearCar passes instance as its Context.
		instance = this;
		initImageLoader();
		initData();

		// 百度推送服务
		BDPush();
		initDebugPlugin();

		clearCar();

	}

	private void clearCar() {
		// Resetting CAR_NUM to 0 keeps MainActivity's cart badge hidden until items are added
		// again.
		SharedPreferencesUtil.write(instance, "CAR_LIST", null);
		SharedPreferencesUtil.writeInt(instance, "CAR_NUM", 0);
	}

	public static MyApp getInstance() {
		return instance;
	}
      

	private void initData() {
		uid = SharedPreferencesUtil.read(this, "UID");
		code = SharedPreferencesUtil.read(this, "CODE");
	}


	/**
	 * Returns the versionName string from the package info, not the integer version code. Lookup
	 * failures are thrown to the caller; MainActivity catches them and falls back to an empty
	 * string.
	 */
	public String getVersionCode() throws Exception {
		PackageManager packageManager = getPackageManager();

		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	private void initImageLoader() {
		// Decoded images kept in memory are capped at the screen's width and height.
		int w = ScreenUtil.getScreenWidth(getApplicationContext());
		int h = ScreenUtil.getScreenHeight(getApplicationContext());
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "cn/fentavex/yyxyg/img/cache");
		// Uses two loader threads at below-normal priority, a 10 MB memory cache, and a 50 MB,
		// 100-file disk cache. LIFO order loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(w, h)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(2)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 1).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())
				.memoryCacheSize(10 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(100)
				// 缓存的文件数量
				.diskCache(new UnlimitedDiscCache(cacheDir))
				// 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs()
				.build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(config);

	}

	private void BDPush() {
		// 第二个参数 0 表示以 api key 方式登录
		PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
	}

	/**
	 * 初始化debug插件
	 */
	private void initDebugPlugin() {
		Context appContext = this.getApplicationContext();
		String appId = "YOUR_BUGLY_APP_ID";
		// Passed as Bugly's debug flag.
		boolean isDebug = true;
		CrashReport.initCrashReport(appContext, appId, isDebug);
	}
}
