/*
 * Finishes each activity in the shared static list and then empties it; only activities added to
 * that list get closed.
 */
package com.selmerix.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：退出应用，关闭所有打开的页面
 */
public class AppExitUtils {
	public static List<Activity> activities = new ArrayList<Activity>();

	public static void exitApp() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
