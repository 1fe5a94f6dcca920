// Stand-in for the Alibaba mobile IM SDK (not on a public registry): a chat message (subtype and body).
package com.alibaba.mobileim.conversation;

public class YWMessage {
	protected int subType;
	protected YWMessageBody body;

	public String getContent() {
		return body == null ? null : body.content;
	}
}
