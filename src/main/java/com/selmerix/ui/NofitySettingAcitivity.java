/*
 * Lets the user turn IM notification sound, vibration and quiet mode on or off. Each checkbox
 * starts from NotifyPrefs and is checked only when the stored value is 1. Every change writes back
 * 1 or 0 and then reapplies all three settings to the IMKit.
 */
package com.selmerix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nanchangyoulu.R;
import com.selmerix.im.sample.NotificationInitSampleHelper;
import com.selmerix.im.sample.NotifyPrefs;
import com.selmerix.ui.base.BaseActivity;

/**
 * 消息通知设置：声音、振动、免打扰
 */
public class NofitySettingAcitivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private CheckBox chk_notify_sound, chk_notify_vibration, chk_notify_quiet;
	private ImageView im_goBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nofity_setting);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		chk_notify_sound = (CheckBox) findViewById(R.id.chk_notify_sound);
		chk_notify_vibration = (CheckBox) findViewById(R.id.chk_notify_vibration);
		chk_notify_quiet = (CheckBox) findViewById(R.id.chk_notify_quiet);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		// States are set before the listeners are attached, so loading them does not trigger
		// writes or a reapply.
		chk_notify_sound.setChecked(NotifyPrefs.getSound() == 1);
		chk_notify_vibration.setChecked(NotifyPrefs.getVibration() == 1);
		chk_notify_quiet.setChecked(NotifyPrefs.getQuiet() == 1);
		chk_notify_sound.setOnCheckedChangeListener(this);
		chk_notify_vibration.setOnCheckedChangeListener(this);
		chk_notify_quiet.setOnCheckedChangeListener(this);
		im_goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked maps to 1 and unchecked to 0, the same encoding that initView and
		// NotificationInitSampleHelper test with == 1.
		int value = isChecked ? 1 : 0;
		// Dispatches on view id; an id outside the three cases stores nothing but still triggers
		// the reapply below.
		switch (buttonView.getId()) {
		case R.id.chk_notify_sound:
			NotifyPrefs.setSound(value);
			break;
		case R.id.chk_notify_vibration:
			NotifyPrefs.setVibration(value);
			break;
		case R.id.chk_notify_quiet:
			NotifyPrefs.setQuiet(value);
			break;
		}
		// 设置即时生效
		NotificationInitSampleHelper.init();
	}
}
