// Stand-in for the JPush Android SDK (not on a public registry): keeps the alias in memory; no network, no pushes.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	/** 通知被点开时的广播 */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static String alias;

	/** 设置别名，"" 为清除 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		callback.gotResult(0, alias, null);
	}

	/** 当前别名（测试读取） */
	public static String getAlias() {
		return alias;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
