/*
 * Pushes the stored sound, vibration and quiet switches to the current IMKit, each counted as on
 * only when it equals 1; with no kit it does nothing.
 */
package com.selmerix.im.sample;

import com.alibaba.mobileim.YWIMKit;

/**
 * 功能描述：按NotifyPrefs的开关设置IM新消息通知
 */
public class NotificationInitSampleHelper {
	public static void init() {
		YWIMKit imKit = IMManager.getInstance().getIMKit();
		if (imKit != null) {
			imKit.setNotificationSettings(NotifyPrefs.getSound() == 1, NotifyPrefs.getVibration() == 1,
					NotifyPrefs.getQuiet() == 1);
		}
	}
}
