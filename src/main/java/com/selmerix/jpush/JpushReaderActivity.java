/*
 * Shows the title and alert text of a JPush notification passed in the launching intent. Both are
 * rendered as HTML. Views are bound in findViewById before initView fills them. The back button
 * closes the screen and opens tab "01" through CommonUtils.
 */
package com.selmerix.jpush;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nanchangyoulu.R;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;

/**
 * 消息内容展示界面
 *
 */
public class JpushReaderActivity extends BaseActivity {
	private Context context = JpushReaderActivity.this;
	private TextView tv_msgTitle, tv_msgContent; // 标题、内容
	private ImageView im_goBack; // 返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById can bind the views.
		setContentView(R.layout.activity_jpushreader);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tv_msgTitle = (TextView) findViewById(R.id.tv_msgTitle);
		tv_msgContent = (TextView) findViewById(R.id.tv_msgContent);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		if (getIntent() != null) {
			// Title and content are read from JPushInterface extras placed in the bundle.
			Bundle bundle = getIntent().getExtras();
			// 通知标题
			String title = bundle
					.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			// 通知内容
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);

			// 消息标题
			tv_msgTitle.setText(Html.fromHtml(title));
			// 消息内容
			tv_msgContent.setText(Html.fromHtml(content));
		}

		// 返回
		im_goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes this screen, then asks CommonUtils to open tab "01".
				JpushReaderActivity.this.finish();
				CommonUtils.openTab(context, "01");
			}
		});
	}
}
