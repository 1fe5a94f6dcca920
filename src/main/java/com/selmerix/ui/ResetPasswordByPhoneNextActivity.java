/*
 * Completes a password reset for a mobile number handed over by the previous screen, using a
 * verification code and a new password typed twice. The confirm button checks that the two
 * password fields match. If they do, it disables itself and starts ResetPasswordTask, which sends
 * the number, the code, a time string with its derived secret, and the new password to
 * MemberService. The task's result re-enables the button and either shows the server's error
 * message or closes the screen.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nanchangyoulu.R;
import com.selmerix.api.MemberService;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;

/**
 * 忘记密码页面,手机找回密码
 */
public class ResetPasswordByPhoneNextActivity extends BaseActivity {
	private EditText et_verifyCodeResult;
	private EditText et_newPassword;
	private EditText et_newPasswordRepet;
	private Button btn_confirmReset;
	private ImageView im_goBack;

	private String mobile = "";
	private Context context = this; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_phone_password_next);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		et_verifyCodeResult = (EditText) this.findViewById(R.id.et_verifyCodeResult);
		et_newPassword = (EditText) this.findViewById(R.id.et_newPassword);
		et_newPasswordRepet = (EditText) this.findViewById(R.id.et_newPasswordRepet);
		btn_confirmReset = (Button) this.findViewById(R.id.btn_confirmReset);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		// The number arrives in the "data" bundle extra; without that bundle, mobile stays as the
		// empty string.
		Bundle data = getIntent().getBundleExtra("data");
		if (data != null) {
			mobile = data.getString("mobile");
		}
		btn_confirmReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only equality is checked here; this screen applies no length rule to the new
				// password.
				if(!et_newPassword.getText().toString().equals(et_newPasswordRepet.getText().toString())) {  //两次输入密码不一致
					CommonUtils.showLongToast(context, "两次密码输入不一致！");
					btn_confirmReset.setText("确认修改");
					btn_confirmReset.setClickable(true);
				} else {
					btn_confirmReset.setText("正在修改...");
					btn_confirmReset.setClickable(false);
					new ResetPasswordTask().execute();
				}
			}
		});
		im_goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	class ResetPasswordTask extends AsyncTask<Void,Void,Void> {
		String result = "";
		@Override
		protected Void doInBackground(Void... params) {
			String time = CryptoUtils.currentTimeMillisString();
			String secret = CryptoUtils.encodeSecret(time);
			// The new password is passed as typed, as the last argument after time and secret.
			result = MemberService.resetPasswordByMobile(mobile, et_verifyCodeResult.getText().toString(), time, secret, et_newPassword.getText().toString());
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Restored on both outcomes, before the result is examined.
			btn_confirmReset.setText("确认修改");
			btn_confirmReset.setClickable(true);
			if(ErrorTools.isErrorJson(this.result)) { //出现错误
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
			} else {
				CommonUtils.showShortToast(context, "密码重置成功！登录试试吧 ^_^");
				// The screen closes only after the server accepts the reset.
				finish();
			}
		}
		
	}

}
