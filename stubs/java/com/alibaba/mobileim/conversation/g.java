// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the message factory `g` (obfuscated name).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.lib.model.message.Message;

public class g {
	/** 文本消息 */
	public static YWMessage d(String text) {
		YWMessageBody body = new YWMessageBody();
		body.setContent(text);
		return a(body);
	}

	/** 由消息体生成消息 */
	public static YWMessage a(YWMessageBody body) {
		Message message = new Message();
		message.setMessageBody(body);
		return message;
	}
}
