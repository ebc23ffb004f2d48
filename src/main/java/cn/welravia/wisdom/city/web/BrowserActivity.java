/*
 * Shows a web page inside the app, taking the title and URL from the starting intent; when a push
 * opened it, the push's time is passed to PushInfoService.updateIsNew.
 */
package cn.welravia.wisdom.city.web;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.welravia.ui.tools.TopUtil;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.WisdomCityActivity;
import cn.welravia.wisdom.city.sqlite.service.PushInfoService;

/**
 * The app's browser: shows "title" and loads "url". Opened from a push, it marks that push read.
 */
public class BrowserActivity extends WisdomCityActivity {

	private WebView webView;

	@Override
	protected void initComponents() {
		webView = (WebView) findViewById(R.id.browser_webview);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// A missing title shows as blank instead of failing.
		TopUtil.updateTitle(this, R.id.top_title, title == null ? "" : title);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(intent.getStringExtra("url"));
		if (intent.getBooleanExtra("u_browser_update_is_new", false)) {
			PushInfoService.getInstance(this).updateIsNew(
					intent.getLongExtra("u_browser_update_is_new_time", 0L));
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_browser;
	}
}
