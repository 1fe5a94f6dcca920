// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the message model with its setters.
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;

public class Message extends YWMessage {
	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setMessageBody(YWMessageBody body) {
		this.body = body;
	}
}
