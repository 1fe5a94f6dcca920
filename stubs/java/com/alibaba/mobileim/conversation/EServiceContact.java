// Stand-in for the Alibaba mobile IM SDK (not on a public registry): a customer-service contact.
package com.alibaba.mobileim.conversation;

public class EServiceContact {
	private String account;

	/** 第二个参数在调用处总是 0，这里不用 */
	public EServiceContact(String account, int flag) {
		this.account = account;
	}

	public String getUserId() {
		return account;
	}
}
