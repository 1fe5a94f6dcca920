/*
 * @JavascriptInterface makes invaildToken callable from page JavaScript once this object is added
 * to a WebView; the call sends the user to LoginActivity.
 */
package com.selmerix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.selmerix.ui.LoginActivity;

public class JavaScriptinterface {
	private Context mContext;

	public JavaScriptinterface(Context c) {
		mContext = c;
	}

	@JavascriptInterface
	public void invaildToken(String message) {
		// mContext must be an Activity, because the login screen is started for a result with
		// request code 3. The extras sit in a Bundle under "fromWebViewActivity" and carry
		// resultCode "3" plus the page's message.
		Intent intent = new Intent(mContext, LoginActivity.class);
		Bundle b = new Bundle();
		b.putString("resultCode", "3");
		b.putString("msg", message);
		b.putString("from", "WebViewActivity");
		intent.putExtra("fromWebViewActivity", b);
		((Activity) mContext).startActivityForResult(intent, 3);
	}
}
