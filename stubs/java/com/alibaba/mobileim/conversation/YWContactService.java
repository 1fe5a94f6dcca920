// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the kit's contact service
// (what getContactService() returns). Contacts are the peers of the kit's conversations; a contact is
// online when some kit has logged in as that user id.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.alibaba.mobileim.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YWContactService {
	private IYWConversationService conversationService;

	public YWContactService(IYWConversationService conversationService) {
		this.conversationService = conversationService;
	}

	/** 聊过天的联系人 */
	public List<IYWDBContact> f() {
		List<IYWDBContact> contacts = new ArrayList<IYWDBContact>();
		for (String userId : conversationService.conversations.keySet()) {
			contacts.add(new IYWDBContact(userId));
		}
		return contacts;
	}

	/** 获取联系人在线状态：onSuccess(Map<String, IYWOnlineContact>) */
	public void a(List<IYWContact> contacts, IWxCallback callback) {
		Map<String, IYWOnlineContact> states = new HashMap<String, IYWOnlineContact>();
		for (IYWContact contact : contacts) {
			states.put(contact.getUserId(), new IYWOnlineContact(d.isOnline(contact.getUserId()) ? 0 : 1));
		}
		callback.onSuccess(states);
	}
}
