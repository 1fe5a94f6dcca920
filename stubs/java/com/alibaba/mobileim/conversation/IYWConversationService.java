// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the conversation service of one kit.
// Keeps the user's conversations (by peer id) and custom conversations (by id) in memory.
package com.alibaba.mobileim.conversation;

import java.util.LinkedHashMap;
import java.util.Map;

public class IYWConversationService {
	final Map<String, a_2> conversations = new LinkedHashMap<String, a_2>();
	private final Map<String, a_2> customConversations = new LinkedHashMap<String, a_2>();
	private final YWConversationCreater creater = new YWConversationCreater(this);

	public YWConversationCreater getConversationCreater() {
		return creater;
	}

	public a_2 getCustomConversationByConversationId(String conversationId) {
		return customConversations.get(conversationId);
	}

	public void updateOrCreateCustomConversation(e conversation) {
		if (!customConversations.containsKey(conversation.id)) {
			customConversations.put(conversation.id, new a_2(conversation.id));
		}
	}
}
