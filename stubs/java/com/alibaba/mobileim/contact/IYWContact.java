// Stand-in for the Alibaba mobile IM SDK (not on a public registry): a contact as the app describes one.
package com.alibaba.mobileim.contact;

public interface IYWContact {
	String getAvatarPath();

	String getUserId();

	String getAppKey();

	String getShowName();
}
