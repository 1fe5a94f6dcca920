// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the IM kit of one user.
// Holds that user's login state, conversations and contacts in memory.
package com.alibaba.mobileim;

import android.app.ActivityThread;
import android.content.Intent;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWContactService;
import com.alibaba.mobileim.kit.chat.ChattingActivity;

public class YWIMKit {
	private String userId;
	private String appKey;
	private YWIMCore core;
	private YWLoginService loginService;
	private IYWConversationService conversationService = new IYWConversationService();
	private YWContactService contactService = new YWContactService(conversationService);
	/** 新消息通知：声音、振动、免打扰 */
	boolean notifySound = true;
	boolean notifyVibration = true;
	boolean notifyQuiet;

	YWIMKit(String userId, String appKey) {
		this.userId = userId;
		this.appKey = appKey;
		core = new YWIMCore(userId);
		loginService = new YWLoginService(userId);
	}

	public IYWConversationService getConversationService() {
		return conversationService;
	}

	public YWContactService getContactService() {
		return contactService;
	}

	public YWIMCore getIMCore() {
		return core;
	}

	public YWLoginService getLoginService() {
		return loginService;
	}

	public void setNotificationSettings(boolean sound, boolean vibration, boolean quiet) {
		notifySound = sound;
		notifyVibration = vibration;
		notifyQuiet = quiet;
	}

	public Intent getChattingActivityIntent(EServiceContact contact) {
		return getChattingActivityIntent(contact.getUserId(), appKey);
	}

	/** 与某用户聊天的界面 */
	public Intent getChattingActivityIntent(String peerId, String appKey) {
		Intent intent = new Intent();
		intent.setClassName(ActivityThread.currentApplication(), ChattingActivity.class.getName());
		intent.putExtra(ChattingActivity.EXTRA_USER_ID, userId);
		intent.putExtra(ChattingActivity.EXTRA_PEER_ID, peerId);
		intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
		return intent;
	}
}
