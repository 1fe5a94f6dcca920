/*
 * Holds one shared instance whose addActivity records an Activity in the static list
 * AppExitUtils.activities, adding each Activity at most once.
 */
package com.selmerix;

import android.app.Activity;

import com.selmerix.utils.AppExitUtils;

/**
 * 功能描述：页面栈管理，打开的页面记入AppExitUtils，退出应用时一并关闭
 */
public class ActivityStackManager {
	private static final ActivityStackManager instance = new ActivityStackManager();

	public static ActivityStackManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!AppExitUtils.activities.contains(activity)) {
			AppExitUtils.activities.add(activity);
		}
	}
}
