/*
 * Groups IM helpers. They build a subtype-66 message carrying a JSON body, set up the IM kit and
 * notifications for an account, and send a message to a user. They also scan stored contacts for a
 * user id and form keys from MessagePrefix.
 */
package com.selmerix.im.tools;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.g;
import com.alibaba.mobileim.lib.model.message.Message;
import com.selmerix.im.sample.NotificationInitSampleHelper;
import com.selmerix.im.sample.IMManager;

public class ChattingTools {

	/**
	 * 自定义消息类型
	 *
	 */
	public enum CustomMessageType {
		goodsInfo,;
	}
	
	/**
	 * 自定义消息类型：消息类型为66
	 */
	public static YWMessage buildConsultMessage(String json) {

		// Created as Message so the casts below to set subtype and body succeed.
		YWMessage message = new Message();
		YWMessageBody body = new YWMessageBody();
		body.setContent(json);
		body.setSummary("咨询图书信息");

		((Message) message).setSubType(66);
		((Message) message).setMessageBody(body);
		g.a(body);

		return message;
	}

	/**
	 * 初始化操作帐号
	 */
	public static void initAccount(String userId, String appKey) {
		// The IM kit is set up first, before notification setup runs.
		IMManager.getInstance().initIMKit(userId, appKey);
		NotificationInitSampleHelper.init();
	}

	/**
	 * 发送消息
	 */
	public static void sendMessage(String userId,YWMessage message){
		IYWConversationService conversationService = IMManager.getInstance().getIMKit().getConversationService();
		conversationService.getConversationCreater().a(userId)
				.g().a(message, 10000L, new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {

			}

			@Override
			public void onProgress(int arg0) {

			}

			@Override
			public void onError(int arg0, String arg1) {

			}
		});
	}
	/**
	 * 判断该联系人taobaoid存不存在
	 */
	public static Boolean isContactExists(String taobaoid){
		Boolean flg=false;
		// Linear scan that stops at the first matching user id, and returns false when the list is
		// empty.
		for(IYWDBContact iywdbContact:IMManager.getInstance().getIMKit().getContactService().f()){
			if(iywdbContact.getUserId().equals(taobaoid)){
				flg=true;	//如果存在则置为true
				break;
			}
		}
		return flg;
	}

	/**
	 * 生成带前缀的key
	 */
	public static String buildKey(int marketid){
		// Plain concatenation: for example, prefix "m" and id 12 give "m12".
		return MessagePrefix.prefix+marketid;
	}
}
