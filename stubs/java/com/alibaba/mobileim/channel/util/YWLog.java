// Stand-in for the Alibaba mobile IM SDK (not on a public registry): its log util, printing to android.util.Log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {
	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
