/*
 * Forwards a received broadcast's extras to JpushReaderActivity and starts that activity.
 */
package com.selmerix.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用户打开推送通知时，显示该条消息
 */
public class JpushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent reader = new Intent(context, JpushReaderActivity.class);
		// 通知标题和内容原样交给阅读界面
		reader.putExtras(intent.getExtras());
		// Needed because a receiver's Context is not an Activity, so starting an activity from it
		// requires a new task.
		reader.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(reader);
	}
}
