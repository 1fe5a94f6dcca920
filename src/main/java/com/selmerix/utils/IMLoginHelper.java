/*
 * Logs the user into the IM SDK with stored credentials, opens chat screens and shows whether a
 * contact is online in a TextView. loginIm is static: it reads the IM user id and password, sends
 * the user to LoginActivity when either is empty, and otherwise initializes the account and logs
 * in, opening FragmentTabs on success. openChat and showOnlineStatus go through the static imKit,
 * which each new instance refreshes from IMManager.
 */
package com.selmerix.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.selmerix.im.common.Notification;
import com.selmerix.im.demo.FragmentTabs;
import com.selmerix.im.sample.IMManager;
import com.selmerix.im.tools.ChattingTools;
import com.selmerix.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMLoginHelper
{
	/**
	 * Static, but assigned in an instance initializer: each new IMLoginHelper takes the current
	 * account's kit (null before IM is set up). openChat and showOnlineStatus depend on it.
	 */
	public static YWIMKit imKit = null;
	{
		imKit = IMManager.getInstance().getIMKit();
	}
	
	
	public static void loginIm(Context context)
	{
		String password = UserConfigTools.getImPassword(context);
		String userid = UserConfigTools.getImUserId(context);
		// Either value empty stops before any SDK call.
		if (userid.equals("") || password.equals(""))
		{
			CommonUtils.showShortToast(context, "系统异常，请退出帐号重新登录再访问消息功能！");
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
			
		}
		
		// Initializes the account with the same user id and app key string that the login call
		// below uses.
		ChattingTools.initAccount(userid, "YOUR_OPENIM_APPKEY");
		
		IMManager.getInstance().login(userid, password, "YOUR_OPENIM_APPKEY", new IWxCallback()
		{
			@Override
			public void onSuccess(Object... arg0)
			{
				Intent intent = new Intent(context, FragmentTabs.class);
				// The extra tells FragmentTabs that it was opened after a successful login.
				intent.putExtra("loginSuccess", "loginSuccess");
				context.startActivity(intent);
				
			}
			
			@Override
			public void onProgress(int arg0)
			{
				
			}
			
			@Override
			public void onError(int errCode, String description)
			{
				// 如果登录失败，errCode为错误码,description是错误的具体描述信息
				if (errCode != 1)
				{
					YWLog.w("openIm", "登录失败，错误码：" + errCode + "  错误信息：" + description);
					Notification.showMessage(context, description);
				}
				
			}
			
		});
	}
	
	public void openChat(String uid, Context context)
	{
		// Uses the kit captured when this instance was constructed, together with the same app key
		// string.
		Intent intent = imKit.getChattingActivityIntent(uid, "YOUR_OPENIM_APPKEY");
		context.startActivity(intent);
		
	}
	
	public void showOnlineStatus(final String touserid, final TextView status)
	{
		// 是否登陆成功
		if (IMManager.getInstance().getIMKit() != null)
		{
			// 好友挑选Contact的列表,获取在线状态
			List<IYWContact> contacts = new ArrayList<IYWContact>();
		
			// The only contact queried carries just the target user id and the app key; avatar
			// path and display name are null.
			contacts.add(new IYWContact()
			{
				
				@Override
				public String getAvatarPath()
				{
					return null;
				}
				
				@Override
				public String getUserId()
				{
					return touserid;
				}
				
				@Override
				public String getAppKey()
				{
					return "YOUR_OPENIM_APPKEY";
				}
				
				@Override
				public String getShowName()
				{
					return null;
				}
			});
			
			imKit.getContactService().a(contacts, new IWxCallback()
			{
				
				@Override
				public void onSuccess(Object... result)
				{
					// The first callback argument is cast to a map from string to
					// IYWOnlineContact; a null map leaves the text unchanged.
					Map<String, IYWOnlineContact> map = (Map<String, IYWOnlineContact>) result[0];
					
					if (map != null)
					{
						Set<Map.Entry<String, IYWOnlineContact>> onlineAccountSet = map.entrySet();
						for (Map.Entry<String, IYWOnlineContact> m : onlineAccountSet)
						{
							// Status 0 counts as online. Each entry overwrites the text, so with
							// several entries the last one iterated decides.
							boolean onlineState = m.getValue().getOnlineStatus() == 0 ? true : false;
							if (onlineState)
							{
								status.setText("在线咨询");
								
							}
							else
							{
								status.setText("离线留言");
								
							}
						}
						
					}
					
				}
				
				@Override
				public void onProgress(int progress)
				{
					
					
				}
				
				// Errors leave the TextView unchanged.
				@Override
				public void onError(int code, String info)
				{
					
					
				}
			});
		}
	}
	
}
