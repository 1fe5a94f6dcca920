/*
 * Shows IM prompt text to the user as a long toast through CommonUtils.
 */
package com.selmerix.im.common;

import android.content.Context;

import com.selmerix.utils.CommonUtils;

/**
 * 功能描述：IM提示信息
 */
public class Notification {
	public static void showMessage(Context context, String message) {
		CommonUtils.showLongToast(context, message);
	}
}
