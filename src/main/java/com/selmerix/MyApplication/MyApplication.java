package com.selmerix.MyApplication;

import android.app.Application;
import android.content.Context;

import com.selmerix.im.tools.ChattingTools;
import com.selmerix.utils.UserConfigTools;

/**
 * 功能描述：应用入口，提供全局Context
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// 之前登录过IM的帐号，启动时即初始化其IMKit
		String imUserId = UserConfigTools.getImUserId(context);
		if (!"".equals(imUserId)) {
			ChattingTools.initAccount(imUserId, "YOUR_OPENIM_APP_KEY");
		}
	}

	public static Context getContext() {
		return context;
	}
}
