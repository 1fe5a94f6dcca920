/*
 * Application subclass that keeps the application Context in a static field during onCreate, then
 * sets up image loading and, if an IM user id is stored, the IM account for that id.
 */
package com.selmerix.MyApplication;

import android.app.Application;
import android.content.Context;

import com.selmerix.config.AppConfig;
import com.selmerix.im.tools.ChattingTools;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.utils.UserConfigTools;

/**
 * 功能描述：应用入口，提供全局Context
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// getContext returns null until this assignment runs, so static callers depend on onCreate
		// having run first.
		context = getApplicationContext();
		// 图书详情等不继承BaseActivity的页面也要用图片加载库，进程恢复时可能先于其他页面打开
		ImageLoaderHelper.initImageLoader(context, AppConfig.imageCacheDir);
		// 之前登录过IM的帐号，启动时即初始化其IMKit
		String imUserId = UserConfigTools.getImUserId(context);
		// An empty stored id means no IM login was kept; calling equals on the literal also
		// tolerates a null id without throwing.
		if (!"".equals(imUserId)) {
			ChattingTools.initAccount(imUserId, "YOUR_OPENIM_APP_KEY");
		}
	}

	public static Context getContext() {
		return context;
	}
}
