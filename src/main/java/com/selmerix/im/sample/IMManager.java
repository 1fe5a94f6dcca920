/*
 * Keeps the IMKit of the signed-in IM account in one process-wide instance. login builds a new kit
 * for the user before logging in, and logout drops it. As a result getIMKit returns null before
 * the first init and after logout.
 */
package com.selmerix.im.sample;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * 功能描述：IM管理，持有当前帐号的IMKit
 */
public class IMManager {
	private static final IMManager instance = new IMManager();
	private YWIMKit mIMKit;

	public static IMManager getInstance() {
		return instance;
	}

	/**
	 * 初始化当前帐号的IMKit
	 */
	public void initIMKit(String userId, String appKey) {
		mIMKit = com.alibaba.mobileim.d.b(userId, appKey);
	}

	/**
	 * 未初始化时为null
	 */
	public YWIMKit getIMKit() {
		return mIMKit;
	}

	/**
	 * 登录IM
	 */
	public void login(String userId, String password, String appKey, IWxCallback callback) {
		initIMKit(userId, appKey);
		mIMKit.getLoginService().login(userId, password, callback);
	}

	/**
	 * 退出后释放当前帐号的IMKit
	 */
	public void logout() {
		mIMKit = null;
	}
}
