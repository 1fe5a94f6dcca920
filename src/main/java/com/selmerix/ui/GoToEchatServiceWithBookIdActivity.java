/*
 * Opens a customer-service chat through the app's IM kit, sends a book number first when one is
 * given, then finishes. onCreate reads bookId and bookName from the "data" extra and initialises
 * the account and a tracking utility with the kit's core object. It then creates a conversation
 * with a fixed service contact, sends bookId as a message unless it is "0", and starts the kit's
 * chatting activity. A null kit, conversation service or conversation is logged, some with a
 * toast, and the activity then stays open.
 */
package com.selmerix.ui;

import android.os.Bundle;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.a_2;
import com.alibaba.mobileim.conversation.g;
import com.alibaba.mobileim.kit.track.TrackBaseActivity;
import com.alibaba.mobileim.utility.x;
import com.selmerix.MyApplication.MyApplication;
import com.selmerix.im.sample.IMManager;
import com.selmerix.im.tools.ChattingTools;
import com.selmerix.utils.CommonUtils;

public class GoToEchatServiceWithBookIdActivity extends TrackBaseActivity {

	/**
	 * Stays "0" when no "data" bundle arrives; "0" means no book message is sent.
	 */
	String bookId = "0";
	String bookName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle dataBundle = getIntent().getBundleExtra("data");
		if(dataBundle!=null){
			bookId = dataBundle.getString("bookId");
			bookName = dataBundle.getString("bookName");
			if(!"".equals(bookId)){
				
			}
		}
		
		System.out.println("YWTrackUtilinit:setContentView");

		ChattingTools.initAccount(IMManager.getInstance().getIMKit().getIMCore().a(),"YOUR_APP_KEY");

		x.a(IMManager.getInstance().getIMKit().getIMCore().a(),"YOUR_APP_KEY",
				new IWxCallback() {
					
					@Override
					public void onSuccess(Object... result) {
						System.out.println("YWTrackUtilinit:success");
					}
					
					@Override
					public void onProgress(int progress) {
						System.out.println("YWTrackUtilinit: onProgress");
						
					}
					
					@Override
					public void onError(int code, String info) {
						System.out.println("YWTrackUtilinit: onProgress初始化失败 arg0:"+code+" arg1:"+info);
						
					}
				});
		YWIMKit mYwimKit = IMManager.getInstance().getIMKit();
		if(mYwimKit==null){
			System.out.println("mYwimKit is null:");
		}else{
			final IYWConversationService conversationService = mYwimKit.getConversationService();
			EServiceContact mIYWContact = null;
			if(conversationService==null){
				System.out.println("conversationService is null:");
			}else{ 
				 mIYWContact = new EServiceContact("示例书店客服", 0);
				  
				 a_2 conversation = conversationService.getConversationCreater().a(mIYWContact);
				 
				 if(conversation==null){
					 System.out.println("conversation is null:");
					 CommonUtils.showLongToast(MyApplication.getContext(), "conversation is null");
				 }else{
					 
					 // 带上图书编号先发一条消息给客服
					 if(!bookId.equals("0") ){
						 // The send's result is only logged, and opening the chat below doesn't
						 // depend on it.
						 YWMessage message = g.d(bookId);
						 conversation.g().a(message, 1000L, new IWxCallback() {
							
							@Override
							public void onSuccess(Object... result) {
							}
							
							@Override
							public void onProgress(int progress) {
								System.out.println("YWTrackUtilinit: onProgress+ "+progress);
							}
							
							@Override
							public void onError(int code, String info) {
								System.out.println("YWTrackUtilinit: onProgress+ "+code+" arg1"+info);
							}});
					 }
					 
					 
					 // The chat intent is built from a new contact with the same name and id as
					 // the one used for the conversation.
					 mIYWContact = new EServiceContact("示例书店客服", 0);

					 if(IMManager.getInstance().getIMKit()!=null){
							
							startActivity(IMManager.getInstance().getIMKit().getChattingActivityIntent(mIYWContact));
							// Finishing removes this relay screen, so leaving the chat doesn't
							// return to it.
							finish();
						}else{
							CommonUtils.showLongToast(MyApplication.getContext(), 
									"客服系统异常，退出重登试试。若依旧无法使用可联系客服电话或QQ：4000000000 ");
						}
				 }
				  
			}
		}   
	}
}
