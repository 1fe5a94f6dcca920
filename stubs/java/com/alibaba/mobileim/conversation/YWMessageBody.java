// Stand-in for the Alibaba mobile IM SDK (not on a public registry): a message body (content and summary).
package com.alibaba.mobileim.conversation;

public class YWMessageBody {
	String content;
	String summary;

	public void setContent(String content) {
		this.content = content;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
