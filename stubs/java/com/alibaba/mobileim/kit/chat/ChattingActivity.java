// Stand-in for the Alibaba mobile IM SDK (not on a public registry): its chat screen.
// Shows the peer's id and the contents of the messages of that conversation, from the in-memory kit.
package com.alibaba.mobileim.kit.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.d;

public class ChattingActivity extends Activity {
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_PEER_ID = "peerId";
	public static final String EXTRA_APP_KEY = "appKey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userId = getIntent().getStringExtra(EXTRA_USER_ID);
		String peerId = getIntent().getStringExtra(EXTRA_PEER_ID);
		String appKey = getIntent().getStringExtra(EXTRA_APP_KEY);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(peerId);
		layout.addView(title);
		// 消息内容，一行一条
		StringBuilder contents = new StringBuilder();
		for (YWMessage message : d.b(userId, appKey).getConversationService().getConversationCreater().a(peerId).getMessages()) {
			contents.append(message.getContent()).append("\n");
		}
		TextView messages = new TextView(this);
		messages.setText(contents.toString());
		layout.addView(messages);
		setContentView(layout);
	}
}
