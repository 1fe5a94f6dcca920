// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the kit factory `d` (obfuscated name).
// Keeps one IM kit per user id and the IM accounts (user id -> password) in memory; no network.
package com.alibaba.mobileim;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d {
	static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private static final Map<String, YWIMKit> kits = new ConcurrentHashMap<String, YWIMKit>();

	/** 取得该用户的IM kit，没有则创建 */
	public static YWIMKit b(String userId, String appKey) {
		YWIMKit kit = kits.get(userId);
		if (kit == null) {
			kit = new YWIMKit(userId, appKey);
			kits.put(userId, kit);
		}
		return kit;
	}

	/** 创建或修改IM帐号（后台替身与测试调用） */
	public static void registerAccount(String userId, String password) {
		accounts.put(userId, password);
	}

	/** 某个kit已用该用户id登录即为在线 */
	public static boolean isOnline(String userId) {
		YWIMKit kit = kits.get(userId);
		return kit != null && kit.getLoginService().loggedIn;
	}
}
