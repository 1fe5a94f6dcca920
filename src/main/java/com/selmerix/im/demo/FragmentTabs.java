/*
 * Shows the user ids of the contacts known to the current account's IMKit and opens a chat with
 * whichever one is tapped. The list is rebuilt in onResume rather than onCreate, so coming back to
 * the screen reflects any change, and the click handler indexes the same contactIds list that the
 * adapter shows. It needs IMManager to hold an initialised IMKit before the screen resumes.
 */
package com.selmerix.im.demo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.nanchangyoulu.R;
import com.selmerix.im.sample.IMManager;
import com.selmerix.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：IM登录成功后打开，列出聊过天的联系人，点击进入聊天
 */
public class FragmentTabs extends BaseActivity {
	private ListView lv_im_contactList;
	private ImageView im_goBack;
	private List<String> contactIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_fragment_tabs);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		lv_im_contactList = (ListView) findViewById(R.id.lv_im_contactList);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		lv_im_contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YWIMKit imKit = IMManager.getInstance().getIMKit();
				startActivity(imKit.getChattingActivityIntent(contactIds.get(position), "YOUR_OPENIM_APPKEY"));
			}
		});
		im_goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到消息中心都刷新联系人
		contactIds.clear();
		// Runs after the clear above, so each resume starts from an empty list and ids are not
		// added twice.
		for (IYWDBContact contact : IMManager.getInstance().getIMKit().getContactService().f()) {
			contactIds.add(contact.getUserId());
		}
		// The adapter wraps contactIds itself, so any tapped position is a valid index into that
		// list.
		lv_im_contactList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, contactIds));
	}
}
