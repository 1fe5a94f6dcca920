// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the kit's login service.
// Checks the password against the accounts registered on `d`; no network.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWLoginService {
	private String userId;
	boolean loggedIn;

	YWLoginService(String userId) {
		this.userId = userId;
	}

	/** 登录：帐号不存在或密码错误时 onError(2, …) */
	public void login(String userId, String password, IWxCallback callback) {
		if (!this.userId.equals(userId) || password == null || !password.equals(d.accounts.get(userId))) {
			callback.onError(2, "IM帐号或密码错误");
			return;
		}
		loggedIn = true;
		callback.onSuccess();
	}

	public void logout(IWxCallback callback) {
		loggedIn = false;
		callback.onSuccess();
	}
}
