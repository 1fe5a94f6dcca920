// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the tracking util `x` (obfuscated name).
// Its init succeeds at once; sends nothing.
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class x {
	public static void a(String userId, String appKey, IWxCallback callback) {
		callback.onSuccess();
	}
}
