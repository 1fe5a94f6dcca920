// Stand-in for the Alibaba mobile IM SDK (not on a public registry): a custom conversation's data
// `e` (obfuscated name): id, name and last-update time.
package com.alibaba.mobileim.conversation;

public class e {
	String id;
	String name;
	long lastUpdateTime;

	/** 自定义会话id */
	public void a(String id) {
		this.id = id;
	}

	/** 自定义会话名称 */
	public void b(String name) {
		this.name = name;
	}

	/** 最后一次更新时间（毫秒） */
	public void a(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
}
