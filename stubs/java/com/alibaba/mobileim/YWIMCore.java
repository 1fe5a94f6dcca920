// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the kit's core (what getIMCore() returns).
package com.alibaba.mobileim;

public class YWIMCore {
	private String userId;

	YWIMCore(String userId) {
		this.userId = userId;
	}

	/** 当前IM用户id */
	public String a() {
		return userId;
	}
}
