/*
 * Shows a web page inside the app: initViews sets up a WebView with JavaScript on and no cache,
 * fixes up the URL passed in the launch intent, sets the navigation title and loads the page,
 * while NavRefresh reloads it.
 */
package cn.fentavex.yyxyg.app.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;

@SuppressLint("DefaultLocale")
public class InnerWebActivity extends BaseActivity {

	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_TITLE = "KEY_TITLE";


	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_web);
		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		webView = (WebView)findViewById(R.id.webview);
		// 对WebView进行配置：允许加载javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置WebViewClient完成指定操作
		webView.setWebViewClient(new WebViewClient() {});

		removeJI();

		String url = getIntent().getExtras().getString(KEY_URL, "");
		if(url!=null && !url.toLowerCase().contains("http://")
				&& !url.toLowerCase().contains("https://"))
			url = "http://" + url;

		String title = getIntent().getExtras().getString(KEY_TITLE, "");
		initNav2(title);

		// 加载该网页
		webView.loadUrl(url);
	}

	@Override
	protected void initDatas() {
	}

	protected void removeJI()
	{
		// Only below API level 17 is the JavaScript interface named "searchBoxJavaBridge_"
		// removed; newer levels skip the call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	@Override
	protected void NavRefresh()
	{
		super.NavRefresh();
		webView.reload();
	}
}
