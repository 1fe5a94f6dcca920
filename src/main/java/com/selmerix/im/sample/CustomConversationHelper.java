/*
 * Builds a custom-conversation object from an id, a name and the current time, then stores it
 * through the IM conversation service. It looks the id up first, and an existing entry gets a()
 * and a write. A second lookup then writes the object if the id is still not found. All callers
 * share one static holder.
 */
package com.selmerix.im.sample;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.e;

import java.util.Date;

/**
 * 自定义会话助手
 */
public class CustomConversationHelper {

    /**
     * Replaced on every call, so it holds only the object built by the latest call.
     */
    private static e customConversation;

    /**
     * 创建或更新自定义会话：如果数据库中不存在该id，创建自定义会话，否则更新已有会话。
     */
    public static void createOrUpdateCustomConversation(String customConversationId , String customConversationName){
        customConversation = new e();
        customConversation.a(customConversationId);//自定义会话id
        customConversation.b(customConversationName);//自定义会话名称
        // Epoch milliseconds from the current clock.
        customConversation.a(new Date().getTime()); //设置自定义会话最后一次更新时间
        IYWConversationService conversationService = IMManager.getInstance().getIMKit().getConversationService();
        com.alibaba.mobileim.conversation.a_2 conversation = conversationService.getCustomConversationByConversationId(customConversationId);
        if(conversation != null) {
        	//如果数据库存在，更新已有的自定义会话
            conversation.a();
            conversationService.updateOrCreateCustomConversation(customConversation);
        }
        // Checked after the update branch, so a missing id gets its first write here.
        if(conversationService.getCustomConversationByConversationId(customConversationId) == null){
        	//如果数据库中没有该自定义会话，创建自定义会话。
        	conversationService.updateOrCreateCustomConversation(customConversation);
        }

    }
}
