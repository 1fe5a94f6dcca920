// Stand-in for the Alibaba mobile IM SDK (not on a public registry): a contact the user has chatted with.
package com.alibaba.mobileim.contact;

public class IYWDBContact {
	private String userId;

	public IYWDBContact(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
