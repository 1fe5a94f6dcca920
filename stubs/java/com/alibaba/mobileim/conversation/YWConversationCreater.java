// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the conversation creater
// (what getConversationCreater() returns). Gets the conversation with a peer, creating it if absent.
package com.alibaba.mobileim.conversation;

public class YWConversationCreater {
	private IYWConversationService service;

	YWConversationCreater(IYWConversationService service) {
		this.service = service;
	}

	public a_2 a(String userId) {
		a_2 conversation = service.conversations.get(userId);
		if (conversation == null) {
			conversation = new a_2(userId);
			service.conversations.put(userId, conversation);
		}
		return conversation;
	}

	public a_2 a(EServiceContact contact) {
		return a(contact.getUserId());
	}
}
