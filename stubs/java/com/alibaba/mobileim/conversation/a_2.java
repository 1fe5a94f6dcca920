// Stand-in for the Alibaba mobile IM SDK (not on a public registry): a conversation `a_2` (obfuscated name).
// Keeps its messages in memory.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private String conversationId;
	private List<YWMessage> messages = new ArrayList<YWMessage>();
	private YWMessageSender sender = new YWMessageSender(messages);

	a_2(String conversationId) {
		this.conversationId = conversationId;
	}

	/** 消息发送器 */
	public YWMessageSender g() {
		return sender;
	}

	/** 更新会话：会话只在内存中，无需更新 */
	public void a() {
	}

	/** 会话中的消息（聊天界面与测试读取） */
	public List<YWMessage> getMessages() {
		return messages;
	}
}
