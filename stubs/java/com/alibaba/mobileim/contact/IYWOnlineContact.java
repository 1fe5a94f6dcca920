// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the online state of a contact.
package com.alibaba.mobileim.contact;

public class IYWOnlineContact {
	private int onlineStatus;

	public IYWOnlineContact(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	/** 0 在线，1 离线 */
	public int getOnlineStatus() {
		return onlineStatus;
	}
}
