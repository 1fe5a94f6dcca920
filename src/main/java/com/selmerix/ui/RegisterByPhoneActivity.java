/*
 * Registers an account tied to a mobile number in two steps, then logs the new user in. The
 * verify-code button checks the number and runs SendVerifyCodeTask, which asks SoapApi to send a
 * code. The register button reads all fields into instance strings, validates them, and runs
 * RegisterByPhoneTask with the password hashed by md5Hex. After a successful registration, a
 * LoginManager is built with the plain password and myHandler. The handler's case 0 reads the
 * login result and closes the screen unless that result is an error JSON. The fields declared near
 * the end are shared by the click handlers, both tasks and the handler.
 */
package com.selmerix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nanchangyoulu.R;
import com.selmerix.api.MemberService;
import com.selmerix.api.SoapApi;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.task.LoginManager;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.EditTextValidator;
import com.selmerix.utils.ErrorTools;
import com.selmerix.widgets.AutoClearEditText;

/**
 * 手机验证码注册
 * 
 */
public class RegisterByPhoneActivity extends BaseActivity {

	private Button btnGetVerifyCode;
	private Button btnRegisterByPhone;

	private AutoClearEditText etMobileNumber;
	private AutoClearEditText et_verifyCode;
	private AutoClearEditText et_email;
	private AutoClearEditText et_password;
	private AutoClearEditText et_rpt_password;
	private AutoClearEditText et_nickname;
	private ImageView im_goBack;

	private Context context = this;
	private String mobile = "";
	/**
	 * Set only after registration succeeds; myHandler reads its result in case 0, which relies on
	 * this field being assigned before login() is called.
	 */
	private LoginManager loginTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_by_phone);

		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		// 获取验证码
		btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
		// 确认注册
		btnRegisterByPhone = (Button) findViewById(R.id.btnRegisterByPhone);
		// 手机
		etMobileNumber = (AutoClearEditText) findViewById(R.id.etMobileNumber);
		// 验证码
		et_verifyCode = (AutoClearEditText) findViewById(R.id.et_verifyCode);
		// 邮箱
		et_email = (AutoClearEditText) findViewById(R.id.et_email);
		// 密码
		et_password = (AutoClearEditText) findViewById(R.id.et_password);
		// 重复密码
		et_rpt_password = (AutoClearEditText) findViewById(R.id.et_rpt_password);
		// 昵称
		et_nickname = (AutoClearEditText) findViewById(R.id.et_nickname);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {

		// 获取验证码
		btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
			
			// Disables the button before validating so a second tap cannot start another send; it
			// is re-enabled here on an invalid number, or in SendVerifyCodeTask.onPostExecute
			// otherwise.
			@Override
			public void onClick(View v) {
				//验证码码按钮设置为不可点击，并显示发送中...
				btnGetVerifyCode.setClickable(false);
				btnGetVerifyCode.setText("发送中...");
				//获取手机号码
				mobile = etMobileNumber.getText().toString();
				// The number is kept in the shared mobile field because SendVerifyCodeTask reads
				// that field instead of taking a parameter.
				if(!CommonUtils.isPhoneNumber(mobile)) {
					CommonUtils.showShortToast(context, "手机号不正确!");
					btnGetVerifyCode.setClickable(true);
					btnGetVerifyCode.setText("获取验证码");
				} else {
					new SendVerifyCodeTask().execute();
				}
			}
		});
		// 验证注册
		btnRegisterByPhone.setOnClickListener(new View.OnClickListener() {
			
			
			// Reads every field into the shared strings, re-reading the mobile number so the one
			// registered is what the field holds now. Each failing check marks its own field and
			// leaves the button untouched, so nothing needs restoring.
			@Override
			public void onClick(View v) {
				//获取验证码
				verifyCode = et_verifyCode.getText().toString();
				//获取邮箱
				email = et_email.getText().toString();
				//获取密码和确认密码
				password = et_password.getText().toString();
				String password2 = et_rpt_password.getText().toString();
				//获取昵称
				nickname = et_nickname.getText().toString();
				//获取手机号码
				mobile = etMobileNumber.getText().toString();
				//验证手机号码
				if(!CommonUtils.isPhoneNumber(mobile)){
					etMobileNumber.setShakeAnimation();
					etMobileNumber.setError(Html.fromHtml("<font color='red'>不正确的手机号！</font>"));
				} else if( ("".equals(verifyCode) || verifyCode.length()<4)){//验证验证码
					// Reached when the code is shorter than four characters, which also covers the
					// empty string: "123" lands here, while "1234" goes on.
					et_verifyCode.setShakeAnimation();
					et_verifyCode.setError(Html.fromHtml("<font color='red'>验证码长度不规范！</font>"));
				}else if(EditTextValidator.validateNickname(nickname, et_nickname, context, false)){
					// Because of ||, the repeated-password field is validated only if the first
					// field fails. Either one passing leads to the equality check, and only both
					// failing shows the length error on et_password.
					if(EditTextValidator.validatePassword(password,et_password,context,false)
					|| EditTextValidator.validatePassword(password,et_rpt_password, context,false)) {

						if(!password.equals(password2)){
							et_rpt_password.setShakeAnimation();
							et_rpt_password.setError(Html.fromHtml("<font color='red'>两次密码输入不一致！</font>"));
						} else {
							// The button stays disabled with the in-progress text until
							// RegisterByPhoneTask.onPostExecute restores it.
							btnRegisterByPhone.setText("注册中...");
							btnRegisterByPhone.setClickable(false);
							new RegisterByPhoneTask().execute();
						}
					} else {
						et_password.setError(Html.fromHtml("<font color='red'>密码长度不符合要求！</font>"));
					}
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
	
	//发送手机验证码线程
	class SendVerifyCodeTask extends AsyncTask<Void,Void,Void> {
		String result ="";
		@Override
		protected Void doInBackground(Void... params) {
			String time = CryptoUtils.currentTimeMillisString();
			String secret = CryptoUtils.encodeSecret(time);
			// mobile holds the value that passed isPhoneNumber in the click handler just before
			// this task started.
			result = SoapApi.getVerifyCode(time, secret, mobile, "A", "01",0, "请在客户端注册界面中输入验证码，继续完成注册！", "");
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//恢复获取验证码按钮
			btnGetVerifyCode.setClickable(true);
			// Restored before the result is inspected, so the user can request another code after
			// either a failure or a success.
			btnGetVerifyCode.setText("获取验证码");
			System.out.println("验证码结果:"+this.result);
			if(ErrorTools.isErrorJson(this.result)) {
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
			} else {
				CommonUtils.showLongToast(context, "验证码发送成功!请注意查收...");
			}
		}
	}
	
	class RegisterByPhoneTask extends AsyncTask<Void,Void,Void> {
		String result ="";
		@Override
		protected Void doInBackground(Void... params) {
			String time = CryptoUtils.currentTimeMillisString();
			String secret = CryptoUtils.encodeSecret(time);
			// Only the hashed password is sent; the password field itself keeps the plain text for
			// the login that follows.
			result = MemberService.registerMemberByMobile(mobile, verifyCode, email, CryptoUtils.md5Hex(password), nickname, time, secret);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Restored on both outcomes; after a success this matters only if the login then fails
			// and the screen stays open.
			btnRegisterByPhone.setText("确认注册");
			btnRegisterByPhone.setClickable(true);
			System.out.println("注册结果:" + this.result);
			//若是存在错误则显示错误信息
			if(ErrorTools.isErrorJson(this.result)) {
				CommonUtils.showLongToast(context, ErrorTools.getErrorMessage(this.result));
			} else {
				// Logs in with the mobile number and the plain password; the handler given here
				// receives the outcome.
				loginTask = new LoginManager(mobile, password, "", "", myHandler, context);
				loginTask.login();
			}
		}
	}
	String verifyCode = "";
	String email = "";
	String password = "";
	String nickname = "";
	String loginResult = "";
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is acted on; any other value falls through to the default handling.
			switch (msg.what) {
				case 0:
					// On an error result a toast is shown and the screen stays open; otherwise
					// registration and login are both done and the activity closes.
					loginResult = loginTask.getLoginResult();
					if(ErrorTools.isErrorJson(loginResult)) {
						CommonUtils.showLongToast(context, ErrorTools.getErrorMessage(loginResult));
						System.out.println("loginResult:"+loginResult);
					} else {
						finish();
					}		
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};



}
