/*
 * Screen that hosts a WebView for a URL passed in the "data" bundle. It shows a loading overlay
 * until the first page finishes and warns when the host is not the app's own site. Links beginning
 * with "openactivity" are handled inside the app rather than loaded, and JavaScript alerts and
 * confirms are shown as native dialogs. The "android" JavaScript bridge is added only for pages on
 * the app's own site; it is reset on each link click and on each back or forward step. The back
 * and forward labels are greyed and made unclickable whenever the WebView history does not allow
 * that step.
 */
package com.selmerix.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.JavaScriptinterface;

import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWebView = null;
	private String url = "";
	private LinearLayout loadLayout;
	private Context context = this;
	private String urlWithNoToken = "";
	private TextView tv_goBack = null;
	private TextView tv_goForward = null;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			url = bundle.getString("url");
			urlWithNoToken = bundle.getString("urlWithNoToken");
			// Returning here leaves the layout on screen, but the WebView is never set up or
			// loaded.
			if (url == null || "".equals(url)) {
				CommonUtils.showLongToast(context, "载入的url格式错误，请重试！");
				return;
			}
			// Only a warning; the page still loads.
			if (!CommonUtils.isOwnSiteHost(url)) {
				CommonUtils.showLongToast(context, "该链接内容非示例网提供的内容，请仔细鉴别真伪，以防上当！");
			}
		}
		findViewById();
		initView();
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the loading overlay and refreshes the back and forward labels once a page
				// is done.
				loadLayout.setVisibility(View.GONE);
				changeGoBackAndForwardStatus();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 12 is the length of "openactivity". Any URL is cut to its first 12 characters
				// (or fewer, when shorter) before the comparison.
				String flag = url.substring(0, Math.min(12, url.length()));
				// Returning false lets the WebView load an ordinary link itself, after the bridge
				// has been set for the target URL.
				if (!"openactivity".equals(flag.toLowerCase())) {
					updateJavascriptInterface(view, url);
					changeGoBackAndForwardStatus();
					return false;
				}
				// Skips the 12-character flag and one separator, whatever that character is:
				// "openactivity:SearchResultActivity_shoes" yields "SearchResultActivity_shoes"
				// after decoding.
				String activityNameAndKeyword = URLDecoder.decode(url.substring(flag.length() + 1, url.length()));
				// The activity name is the text before the first underscore and is compared
				// case-insensitively.
				String activityName = activityNameAndKeyword.split("_")[0];
				// Any other activity name, or a search link with no keyword, is consumed here with
				// no navigation, and the WebView does not load it.
				if (!"searchresultactivity".equals(activityName.toLowerCase())
						|| activityNameAndKeyword.split("_").length < 2) {
					return true;
				}
				// Only the second token is used: "SearchResultActivity_a_b" gives keyWord "a".
				String keyWord = activityNameAndKeyword.split("_")[1];
				Bundle data = new Bundle();
				data.putString("keyWord", keyWord);

				Intent intent = new Intent(WebViewActivity.this, SearchResultActivity.class);
				intent.putExtra("data", data);
				CommonUtils
						.handleLink(url, intent, WebViewActivity.this);
				return true;
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final android.webkit.JsResult result) {
				// Not cancelable, so the user has to press OK, which confirms the result and lets
				// the page's script continue.
				new AlertDialog.Builder(WebViewActivity.this)
						.setTitle("提示")
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				// Not cancelable, so the page gets exactly one answer: confirm from OK or cancel
				// from the neutral button.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						WebViewActivity.this);
				builder.setTitle("确认操作:");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				builder.setNeutralButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, final JsPromptResult result) {
				// Prompts keep the WebView's default handling.
				return super.onJsPrompt(view, url, message, defaultValue,
						result);
			}

		});
		// JavaScript is enabled after both clients are set and before the first load.
		mWebView.getSettings().setJavaScriptEnabled(true);

		// 加入js交互
		updateJavascriptInterface(mWebView, url);

		// Loads the URL from the bundle, or "" when no bundle was given.
		mWebView.loadUrl(url);
	}

	@SuppressLint("JavascriptInterface")
	private void updateJavascriptInterface(WebView view, String pageUrl) {
		// The bridge is removed for any other host, so pages from other sites opened in the same
		// WebView cannot reach "android".
		if (CommonUtils.isOwnSiteHost(pageUrl)) {
			view.addJavascriptInterface(new JavaScriptinterface(context),
					"android");
		} else {
			view.removeJavascriptInterface("android");
		}
	}

	// A step through the history loads no link, so the bridge is set for the page it opens first.
	private void updateJavascriptInterfaceForStep(int steps) {
		// Looks up the history entry steps away from the current one; an index outside the list
		// gives null, and then an empty URL is checked.
		WebBackForwardList history = mWebView.copyBackForwardList();
		WebHistoryItem item = history.getItemAtIndex(history.getCurrentIndex() + steps);
		updateJavascriptInterface(mWebView, item == null ? "" : item.getUrl());
	}

	@Override
	protected void findViewById() {
		mWebView = (WebView) findViewById(R.id.webView);
		// Lets page scripts open windows without a user gesture.
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		((TextView) findViewById(R.id.tv_closeWebView))
				.setOnClickListener(this);

		tv_goBack = (TextView) findViewById(R.id.tv_goBack);
		tv_goBack.setOnClickListener(this);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		tv_goForward = (TextView) findViewById(R.id.tv_goForward);
		tv_goForward.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// Reads "url" from the same bundle that onCreate already read.
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			url = bundle.getString("url");
		}
		// Back and forward start greyed and unclickable, and the overlay is shown until the first
		// page finishes.
		loadLayout.setVisibility(View.VISIBLE);
		tv_goBack.setTextColor(getResources().getColor(
				R.color.tv_webViewNoClick));
		tv_goBack.setClickable(false);
		tv_goForward.setTextColor(getResources().getColor(
				R.color.tv_webViewNoClick));
		tv_goForward.setClickable(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_goBack:
			updateJavascriptInterfaceForStep(-1);
			mWebView.goBack();
			changeGoBackAndForwardStatus();
			break;
		case R.id.tv_goForward:
			updateJavascriptInterfaceForStep(1);
			mWebView.goForward();
			changeGoBackAndForwardStatus();
			break;
		case R.id.tv_closeWebView:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key steps back through the WebView history while it can; after that it
		// falls through to the default back handling. The labels are refreshed when the page
		// finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			updateJavascriptInterfaceForStep(-1);
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * White and clickable when the step is possible, otherwise greyed and unclickable.
	 */
	private void changeGoBackAndForwardStatus() {
		if (mWebView.canGoBack()) {
			tv_goBack.setTextColor(getResources().getColor(R.color.white));
			tv_goBack.setClickable(true);
		} else {
			tv_goBack.setTextColor(getResources().getColor(
					R.color.tv_webViewNoClick));
			tv_goBack.setClickable(false);
		}
		if (mWebView.canGoForward()) {
			tv_goForward.setTextColor(getResources().getColor(R.color.white));
			tv_goForward.setClickable(true);
		} else {
			tv_goForward.setTextColor(getResources().getColor(
					R.color.tv_webViewNoClick));
			tv_goForward.setClickable(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// For request code 3, whatever the result code, this screen closes and CommonUtils.openTab
		// is called with "01". Other request codes are ignored.
		case 3:
			finish();
			CommonUtils.openTab(context, "01");
			break;
		}
	}

}
