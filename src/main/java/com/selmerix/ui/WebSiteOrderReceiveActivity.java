/*
 * Shows a web page for receiving a website order. The URL comes from the "data" bundle extra. A
 * WebViewClient hides the loading overlay when the page finishes and handles in-app links that
 * start with "openactivity" itself. An "openactivity" link whose target is "closeorderreceive"
 * closes the screen, and the back image also closes it.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nanchangyoulu.R;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;

import java.net.URLDecoder;

public class WebSiteOrderReceiveActivity extends BaseActivity {
	private Context context= this;
	private WebView mWebView;
	private LinearLayout loadLayout ;
	private ImageView im_goBack;
	/** 要加载的页面url */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywebsiteorder_order_receive);
		Bundle extras = getIntent().getBundleExtra("data");		
		if (extras != null) {
			this.url = extras.getString("url");
			// An empty or null url shows a toast and returns before any view is bound or loaded,
			// so the screen stays on the bare layout.
			if(url == null || "".equals(url) ){
				CommonUtils.showLongToast(context, "载入的url格式错误，请重试！");
				return;
			}
		}		
		findViewById();
		initView();		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(view, url);
				// The loading overlay, made visible in initView, stays up until the first page
				// finishes.
				loadLayout.setVisibility(View.GONE);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//拦截openactivity开头的链接，目标为closeorderreceive时关闭页面
				boolean result = false;
				// The first 12 characters are compared without case. The text after one separator
				// character is URL-decoded and split on "_", and the first part is the target. For
				// example, "openactivity:CloseOrderReceive_5" gives the target
				// "closeorderreceive", which finishes the screen.
				if("openactivity".equals(url.substring(0, Math.min(12, url.length())).toLowerCase())){
					String paraString = URLDecoder.decode(url.substring(13, url.length()));
					String[] para = paraString.split("_");
					String aimActivity = para[0].toLowerCase();
					if("closeorderreceive".equals(aimActivity)){
						WebSiteOrderReceiveActivity.this.finish();
					}
					// Every openactivity link is consumed, even one with another target, so the
					// WebView never tries to load it.
					result = true;
				}
				return result;
			}
		});
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is enabled before loadUrl so that the first page runs with it.
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl(url);	
	}

	@Override
	protected void findViewById() {
		mWebView = (WebView) findViewById(R.id.webView_myWebSiteOrderReceive);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		loadLayout.setVisibility(View.VISIBLE);
		im_goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebSiteOrderReceiveActivity.this.finish();
			}
		});
	}

}
