/*
 * Settings screen that shows the installed version in the update row, marks that row with a "New"
 * badge when a newer version exists, and handles back, cache clearing, a manual update check,
 * notification settings and logout. After the views are bound, initView wires the clicks and
 * creates a VersionChecker holding mHandler. The badge is added only when the checker sends
 * message code 1 to that handler.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.im.sample.IMManager;
import com.selmerix.task.VersionChecker;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.AppUpdater;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.UiCommonTools;
import com.selmerix.utils.UserConfigTools;
import com.selmerix.widgets.BadgeView;

public class SelmerixClientSettingsIndex extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set when the activity is constructed; used for toasts, the version lookup, badge creation
	 * and intents.
	 */
	private Context context = this;
	private Button btn_selmerixClientSetting_logout;
	private TextView tv_settings_nowVersion;
	private ImageView im_goBack;
	private RelativeLayout rl_mySelmerix_ClearnCache;
	private RelativeLayout rl_mySelmerix_checkUpdate, rl_mySelmerix_NofitySetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selmerix_client_settings);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_selmerixClientSetting_logout = (Button) findViewById(R.id.btn_selmerixClientSetting_logout);
		rl_mySelmerix_ClearnCache = (RelativeLayout) findViewById(R.id.rl_mySelmerix_ClearnCache);
		rl_mySelmerix_checkUpdate = (RelativeLayout) findViewById(R.id.rl_mySelmerix_checkUpdate);
		rl_mySelmerix_NofitySetting = (RelativeLayout) findViewById(R.id.rl_mySelmerix_NofitySetting);
		tv_settings_nowVersion = (TextView) findViewById(R.id.tv_settings_nowVersion);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	/**
	 * Built on the first update notice and reused for later ones rather than built again.
	 */
	BadgeView newBadge = null;

	@Override
	protected void initView() {
		btn_selmerixClientSetting_logout.setOnClickListener(this);
		rl_mySelmerix_ClearnCache.setOnClickListener(this);
		im_goBack.setOnClickListener(this);
		rl_mySelmerix_checkUpdate.setOnClickListener(this);
		rl_mySelmerix_NofitySetting.setOnClickListener(this);
		// For a version name of 1.2 the label reads 检测更新 (当前版本 1.2).
		String nowVersion = "检测更新 (" + "当前版本 "
				+ CommonUtils.getAppVersionName(context) + ")";
		tv_settings_nowVersion.setText(nowVersion);
		// Runs after the views are bound, because the handler puts its badge on
		// rl_mySelmerix_checkUpdate.
		displayNewVersionText();
	}

	/*
	 * 显示最新版本提示
	 */
	VersionChecker versionChecker = null;

	private void displayNewVersionText() {
		// mHandler's checkFinish case reads versionChecker, so versionChecker must be assigned before
		// the checker can post that message.
		versionChecker = new VersionChecker(context, mHandler);

	}

	/**
	 * The only message code the handler acts on; messages with any other what value pass through
	 * the switch unhandled.
	 */
	private final int checkFinish = 1;
	/**
	 * A Handler built with no looper argument binds to the thread that creates the activity, so
	 * badge changes run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case checkFinish:
				// No badge is added when no update is available, and an existing badge is left
				// unchanged.
				if (versionChecker.isUpdateAvailable()) {
					if (newBadge == null) {
						newBadge = new BadgeView(context,
								rl_mySelmerix_checkUpdate);
					}
					// Sets the text "New" in white on red at the top right of the row; the three
					// numbers are passed through unchanged.
					UiCommonTools.setBadge(rl_mySelmerix_checkUpdate, "New",
							newBadge, UiCommonTools.BadgeViewPosition.POSITION_TOP_RIGHT,
							Color.WHITE, Color.RED, 10, 50, 20,
							UiCommonTools.BadgeViewShowType.show);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_goBack:
			finish();
			break;
		case R.id.rl_mySelmerix_ClearnCache:
			// Clears the image loader's memory and disc caches. The success toast is
			// shown without any result check.
			UserConfigTools.clearImageCache();
			CommonUtils.showLongToast(context, "缓存清除成功!");
			break;
		case R.id.rl_mySelmerix_checkUpdate:
			// Runs a separate check through AppUpdater with a null second argument, apart from the
			// VersionChecker used for the badge.
			new AppUpdater(context, null).checkUpdate();
			break;
		case R.id.rl_mySelmerix_NofitySetting:
			startActivity(new Intent(context, NofitySettingAcitivity.class));
			break;
		case R.id.btn_selmerixClientSetting_logout:
			UserConfigTools.logout(context);
			// Success is judged by re-reading the login state after logout. The IM session is
			// closed and the screen left only once the user is no longer logged in.
			if (UserConfigTools.isLoggedIn(context)) {
				CommonUtils.showLongToast(context, "退出失败,请重试!");
			} else {
				CommonUtils.showLongToast(context, "已退出");
				IMManager.getInstance().logout();
				finish();
			}
			break;
		}
	}

}
