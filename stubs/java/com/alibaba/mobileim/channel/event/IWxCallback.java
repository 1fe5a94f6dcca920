// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the result callback of its calls.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int code, String info);
}
