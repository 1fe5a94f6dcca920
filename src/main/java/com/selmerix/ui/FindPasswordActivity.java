/*
 * Lets a user start a password reset for an account given as an email address or phone number,
 * guarded by an image captcha from the server. FetchVerifyCodeTask runs on each resume, image tap
 * or reload tap; it stores the captcha's guid in onlyMark and shows its image. Tapping next checks
 * the account and runs SubmitFindPasswordTask, which sends the account, onlyMark and the typed
 * code together. Both tasks sign their request with a millisecond timestamp and a secret derived
 * from it. A phone account goes on to ResetPasswordByPhoneNextActivity, while an email account
 * just closes this screen.
 */
package com.selmerix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.MemberService;
import com.selmerix.api.SoapApi;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.entity.WebVerifyCodeEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.VerifyCodeLoader;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The activity itself, used as the context for toasts, dialogs and intents, including from the
	 * inner tasks' callbacks.
	 */
	private Context context = this;
	private Button btn_findPassword_next;
	private EditText et_username;
	private ImageView iv_webVerifyCode;
	private EditText et_verifyCodeResult;
	private ImageView im_goBack;
	/**
	 * Kept so that a new fetch can dismiss a dialog still left from an earlier one; each fetch
	 * replaces it with its own.
	 */
	private ProgressDialog dialogLoadingWebVerifyCode;
	private TextView tv_reloadWebverifyCode;
	// 当前验证码的guid，提交时一并带回服务端
	private String onlyMark = "";
	/**
	 * Captured in nextClick before the submit task starts, so the task and
	 * openConfirmResetActivity use this copy rather than the live text field.
	 */
	private String username;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_find_password);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		iv_webVerifyCode = (ImageView) findViewById(R.id.iv_webVerifyCode);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
		btn_findPassword_next = (Button) findViewById(R.id.btn_findPassword_next);
		et_username = (EditText) findViewById(R.id.et_username);
		et_verifyCodeResult = (EditText) findViewById(R.id.et_verifyCodeResult);
		tv_reloadWebverifyCode = (TextView) findViewById(R.id.tv_reloadWebverifyCode);
	}

	@Override
	protected void initView() {
		iv_webVerifyCode.setOnClickListener(this);
		im_goBack.setOnClickListener(this);
		btn_findPassword_next.setOnClickListener(this);
		tv_reloadWebverifyCode.setOnClickListener(this);
	}

	/**
	 * Every call starts a new fetch. It runs on resume, on tapping the image or the reload text,
	 * and after error 10014.
	 */
	private void loadWebVerifyCode() {
		FetchVerifyCodeTask task = new FetchVerifyCodeTask();
		task.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack:
			this.finish();
			break;
		case R.id.iv_webVerifyCode:
			loadWebVerifyCode();
			break;
		case R.id.tv_reloadWebverifyCode:
			loadWebVerifyCode();
			break;
		case R.id.btn_findPassword_next:
			nextClick();
			break;
		}
	}

	/**
	 * Submits only an account that passes the email or the phone check, and the button label names
	 * the channel. The button stays unclickable until SubmitFindPasswordTask's onPostExecute
	 * restores it, so repeated taps don't start more requests meanwhile.
	 */
	private void nextClick() {
		username = et_username.getText().toString();
		if (!CommonUtils.isEmail(username) && !CommonUtils.isPhoneNumber(username)) {
			CommonUtils.showLongToast(context, "有路帐号只能是邮箱或者手机号！");
		} else {
			if(CommonUtils.isEmail(username)){
				btn_findPassword_next.setText("邮件发送中...");
			}else{
				btn_findPassword_next.setText("短信发送中...");
			}
			btn_findPassword_next.setClickable(false);
			SubmitFindPasswordTask task = new SubmitFindPasswordTask();
			task.execute();
		}
	}

	/**
	 * Passes the account under the key "mobile" inside a "data" bundle. It is called for phone
	 * accounts on success and also on error 10098, whatever form username has.
	 */
	private void openConfirmResetActivity() {
		Intent intent = new Intent(context, ResetPasswordByPhoneNextActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile", username);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	/**
	 * Fetches a fresh captcha. result holds the raw response written in doInBackground and read in
	 * onPostExecute.
	 */
	class FetchVerifyCodeTask extends AsyncTask<Void, Void, Void> {
		
		String result = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dismissing first means overlapping fetches leave one cancelable dialog on screen
			// instead of a stack of them.
			if (dialogLoadingWebVerifyCode != null) {
				dialogLoadingWebVerifyCode.dismiss();
			}
			dialogLoadingWebVerifyCode = ProgressDialog.show(context, null,
					"验证码刷新中...", true, true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			String timeStamp = CryptoUtils.currentTimeMillisString();
			String secret = CryptoUtils.encodeSecret(timeStamp);
			result = SoapApi.createWebVerifyCode(timeStamp, secret);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialogLoadingWebVerifyCode.dismiss();
			if (ErrorTools.isErrorJson(this.result)) {
				// The user fetches again by tapping the image or the reload text.
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
			} else {
				WebVerifyCodeEntity webVerifyCodeEntity = SoapApi
						.parseWebVerifyCodeEntity(this.result);
				
				// A null entity leaves onlyMark and the image at their previous values.
				if (webVerifyCodeEntity != null) {
					// onlyMark has to belong to the image now shown, because the submit sends it
					// along with the code the user read from that image.
					onlyMark = webVerifyCodeEntity.getGuid();
					VerifyCodeLoader.loadVerifyCode(webVerifyCodeEntity.getDisplayImgUrl(),
							iv_webVerifyCode,context);
				}
			}
		}

	}

	/**
	 * Submits the reset request with the current captcha guid and the typed code; onPostExecute
	 * branches on the server's error code.
	 */
	class SubmitFindPasswordTask extends AsyncTask<Void, Void, Void> {
		
		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			String time = CryptoUtils.currentTimeMillisString();
			String secret = CryptoUtils.encodeSecret(time);
			result = MemberService.sendResetPasswordVerifyCode(username,
					time, secret, onlyMark, et_verifyCodeResult.getText()
							.toString(), "请在密码找回界面输入验证码,继续找回密码！", "A", "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The button is restored before branching, so it works again after every outcome,
			// errors included.
			btn_findPassword_next.setText("下一步");
			btn_findPassword_next.setClickable(true);
			if (ErrorTools.isErrorJson(this.result)) {
				String errorCode = ErrorTools.getErrorCode(this.result);
				// Error 10098 is handled like a phone success: its message is shown and the flow
				// moves on to the reset screen.
				if ("10098".equals(errorCode)) {
					CommonUtils.showLongToast(context, ErrorTools.getErrorMessage(this.result));
					openConfirmResetActivity();
					finish();
				} else if("10014".equals(errorCode)){
					CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
					loadWebVerifyCode();
				}else{
					CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
				}
			} else {
				// nextClick submits only an account that passes one of these checks, so at least
				// one branch here runs on success.
				if (CommonUtils.isEmail(username)) {
					CommonUtils.showLongToast(context,
							"已向您的邮箱发送了密码重置邮件，请前往邮箱进行重置密码操作！");
					FindPasswordActivity.this.finish();
				}
				if (CommonUtils.isPhoneNumber(username)) {
					CommonUtils.showLongToast(context, "已向您的手机发送了验证码，请耐心等待验证码！");
					openConfirmResetActivity();
					FindPasswordActivity.this.finish();
				}
			}
		}
	}

	/**
	 * Fetching here means that coming back to this screen replaces the captcha and onlyMark, so a
	 * code typed before leaving no longer matches.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadWebVerifyCode();
	}
}
