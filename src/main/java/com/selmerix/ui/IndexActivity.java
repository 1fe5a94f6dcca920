/*
 * Hosts the site's mobile home page in a WebView and turns in-page links that start with
 * openactivity into native screens. A loading view stays visible until a page finishes, and the
 * WebView loads every other link itself.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.nanchangyoulu.R;
import com.selmerix.config.AppConfig;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;

import java.net.URLDecoder;

/**
 * 首页(第1个tab)：本站手机首页，页面内"openactivity:"链接打开对应界面
 */
public class IndexActivity extends BaseActivity {
	private WebView wb_index_webView;
	private LinearLayout loadLayout;
	private Context context = IndexActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		wb_index_webView = (WebView) findViewById(R.id.wb_index_webView);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
	}

	@Override
	protected void initView() {
		loadLayout.setVisibility(View.VISIBLE);
		wb_index_webView.getSettings().setJavaScriptEnabled(true);
		wb_index_webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadLayout.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The prefix check ignores case and looks only at the first 12 characters, so
				// shorter urls fall straight through to normal loading.
				if (url.length() < 12 || !"openactivity".equals(url.substring(0, 12).toLowerCase())) {
					return false;
				}
				// 例如 "openactivity:BookInfoActivity_1001"、"openactivity:SearchResultActivity_边城"
				String[] openActivity = URLDecoder.decode(url.substring(13)).split("_");
				// Index 0 of the decoded split names the target and index 1 is its argument; in
				// the example, BookInfoActivity_1001 gives bookId 1001.
				Bundle bundle = new Bundle();
				Intent intent = null;
				if ("bookinfoactivity".equals(openActivity[0].toLowerCase())) {
					bundle.putString("bookId", openActivity[1]);
					intent = new Intent(context, BookInfoActivity.class);
				} else if ("searchresultactivity".equals(openActivity[0].toLowerCase())) {
					bundle.putString("keyWord", openActivity[1]);
					intent = new Intent(context, SearchResultActivity.class);
				}
				// An unknown name leaves intent null; the link is still consumed and passed on to
				// handleLink.
				if (intent != null) {
					intent.putExtra("data", bundle);
				}
				CommonUtils.handleLink(url, intent, context);
				return true;
			}
		});
		wb_index_webView.loadUrl(AppConfig.baseUrl + "/mapp/index/");
	}
}
