// Stand-in for the Alibaba mobile IM SDK (not on a public registry): a conversation's message sender
// (what a_2.g() returns). Appends the message to the conversation; no network.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public class YWMessageSender {
	private List<YWMessage> messages;

	YWMessageSender(List<YWMessage> messages) {
		this.messages = messages;
	}

	/** 发送消息，timeout 毫秒 */
	public void a(YWMessage message, long timeout, IWxCallback callback) {
		messages.add(message);
		callback.onSuccess();
	}
}
