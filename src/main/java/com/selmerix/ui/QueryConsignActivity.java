/*
 * Shows a remote page, passed as "url" in the intent's "data" bundle, in a WebView with JavaScript
 * turned on. The loading view stays up until the page finishes. Links starting with "openactivity"
 * are intercepted, and one whose first underscore-separated part is closeorderreceive closes the
 * screen. Other links keep loading in the WebView, and the back image also closes the screen.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nanchangyoulu.R;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;

import java.net.URLDecoder;

public class QueryConsignActivity extends BaseActivity {
	private Context context = QueryConsignActivity.this;
	private WebView mWebView;
	private String url;
	private LinearLayout loadLayout;// 载入view
	private ImageView im_goBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_consign);

		/* 读取上层传过来的url */
		Bundle data = getIntent().getBundleExtra("data");
		if (data != null) {
			url = data.getString("url");
			if (url == null || "".equals(url)) {
				CommonUtils.showLongToast(context, "载入的url格式错误，请重试！");
				// With an empty url, onCreate stops here, so no views are looked up and nothing is
				// loaded.
				return;
			}
		}
		findViewById();
		initView();
		/* 开启javascript */
		mWebView.getSettings().setJavaScriptEnabled(true);
		/* 加载远程url */
		mWebView.loadUrl(url);
		/* 重要:打开的网页不在第三方浏览器中打开，而是直接在webview中打开，为了能够监听处理网页中的某些操作 */
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 隐藏载入view
				loadLayout.setVisibility(View.GONE);
			}

			/**
			 * 拦截以 openactivity 开头的链接，参数为 closeorderreceive 时关闭当前界面；
			 * 其他链接交给webview继续处理。
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				boolean goCustomWebResult = true;
				// The first 12 characters are matched without regard to case, and substring(13)
				// skips one separator. For example, "openactivity:closeorderreceive_12" gives
				// "closeorderreceive_12", which splits into "closeorderreceive" and "12".
				if (url.length() >= 12 && "openactivity".equals(url.substring(0, 12).toLowerCase())) {
					String urlParams = url.substring(13, url.length());
					String decodeString = URLDecoder.decode(urlParams);
					String[] tempString = decodeString.split("_");
					if ("closeorderreceive".equals(tempString[0].toLowerCase())) {
						// 关闭当前界面
						finish();
						goCustomWebResult = true;
					}
				} else {
					goCustomWebResult = false;
				}
				// Returning true stops the WebView from loading the link; this includes
				// openactivity links whose command is not recognised.
				return goCustomWebResult;
			}

		});
	}

	@Override
	protected void findViewById() {
		mWebView = (WebView) findViewById(R.id.webView_myWebSiteOrderConsignDetails);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		loadLayout.setVisibility(View.VISIBLE);
		im_goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回上一页
				finish();
			}
		});

	}
}
