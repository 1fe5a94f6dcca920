/*
 * Abstract base for the app's screens. onCreate registers each instance with
 * AppExitUtils.activities and ActivityStackManager, initializes the shared ImageLoader the first
 * time any activity starts, and caches the telephony and input-method services that later helpers
 * read. Subclasses implement initView and findViewById and get shortcuts for launching screens,
 * showing toasts and a loading dialog, toggling the soft keyboard, and reading device, version and
 * locale details. The service fields are only set in onCreate, so helpers that use them must run
 * after super.onCreate.
 */
package com.selmerix.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmerix.ActivityStackManager;
import com.selmerix.config.AppConfig;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.utils.AppExitUtils;

import java.util.Locale;

public abstract class BaseActivity extends Activity {
	public static final String TAG = BaseActivity.class.getSimpleName();
	private TelephonyManager tm; // 设备信息获取
	protected InputMethodManager imm; // 输入状态管理器
	protected Handler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onDestroy removes the instance from this list only; the ActivityStackManager
		// registration on the next line is not undone in this class.
		AppExitUtils.activities.add(this);
		ActivityStackManager.getInstance().addActivity(this);
		// The loader is a process-wide singleton, so initialization with the configured image
		// cache directory runs once, when the first activity is created.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderHelper.initImageLoader(this, AppConfig.imageCacheDir);
		}
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); // 获取设备信息
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppExitUtils.activities.remove(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 初始化视图
	 */
	protected abstract void initView();

	/**
	 * 绑定控件
	 */
	protected abstract void findViewById();

	/**
	 * 打开一个新的页面
	 * 
	 * @param clz
	 */
	protected void openActivity(Class<?> clz) {
		openActivity(clz, null);
	}

	/**
	 * 打开一个新的页面并传递参数
	 * 
	 * @param clz
	 * @param extras
	 */
	protected void openActivity(Class<?> clz, Bundle extras) {
		Intent intent = new Intent(this, clz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	/**
	 * （隐式）打开一个新的页面
	 * 
	 * @param action
	 */
	protected void openActivity(String action) {
		openActivity(action, null);
	}

	/**
	 * （隐式）打开一个新的页面并传递参数
	 * 
	 * @param action
	 * @param extras
	 */
	protected void openActivity(String action, Bundle extras) {
		Intent intent = new Intent(action);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	/**
	 * 显示一段文本
	 * 
	 * @param string
	 */
	protected void DisPlay(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示自定义的进度对话框
	 */
	public void showProgressDialog() {
		ProgressDialog progressDialog = null;
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// A fresh dialog is built on every call with an animated indeterminate drawable;
		// setCancelable(true) lets the user dismiss it with the back key.
		progressDialog = new ProgressDialog(this);// 显示自定义的进度对话框
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_animation));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("请稍候，正在努力加载。。");
		progressDialog.show();
	}

	/** 显示短吐司 */
	public void DisplayToast(String str) {
		Toast.makeText(BaseActivity.this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 隐藏或显示输入法
	 * 
	 * @param isShow
	 * @param inputTextEdit
	 */
	protected void hideOrShowSoftInput(final boolean isShow, final EditText inputTextEdit) {
		if (isShow) {
			// Showing targets the given EditText directly, while hiding goes through its window
			// token; flags 0 request the default behavior in both cases.
			imm.showSoftInput(inputTextEdit, 0);
		} else {
			imm.hideSoftInputFromWindow(inputTextEdit.getWindowToken(), 0); // 隐藏键盘
		}
	}

	/**
	 * Throws if the package lookup fails, which is why the signature declares Exception.
	 */
	protected String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packageInfo.versionName;
		return version;
	}

	protected String getImei() throws Exception {

		// Reads through the TelephonyManager cached in onCreate, so this must not be called before
		// onCreate has run.
		String imei = tm.getDeviceId(); // 获取唯一标识ID
		return imei;
	}

	protected String getToken() {
		// Despite the method name, the value is the SIM serial number from TelephonyManager, which
		// can be null when it is unavailable.
		String token = tm.getSimSerialNumber();
		return token;
	}

	protected String getClientOs() {
		// Build.ID is the build identifier string, not an operating system name.
		return Build.ID;
	}

	protected String getClientOsVer() {
		return Build.VERSION.RELEASE;
	}

	// 察看手机语言
	protected String getLanguage() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		return language;
	}

	// 察看手机地区
	protected String getCountry() {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		return country;
	}

	/** 屏蔽Home键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home returns false without calling super, so this activity reports it as unhandled;
		// every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
