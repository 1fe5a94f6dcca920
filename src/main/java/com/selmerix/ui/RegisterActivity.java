/*
 * Collects email, nickname, password and repeated password for account registration, checks them
 * on the UI thread and, once all checks pass, submits them from a background task. The register
 * click copies the four field values into shared instance strings, shows the loading view and
 * disables the button, and the RegisterTask later reads those same strings. The password is hashed
 * with md5Hex before it is sent, together with a time string and a secret derived from it. A reply
 * that ErrorTools treats as an error restores the form; any other reply closes the activity.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.MemberService;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.EditTextValidator;
import com.selmerix.utils.ErrorTools;
import com.selmerix.widgets.AutoClearEditText;

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseActivity{
	private AutoClearEditText et_register_userName;
	private AutoClearEditText et_register_password;
	private AutoClearEditText et_register_repeatpwd;
	private AutoClearEditText et_register_nickName;
	private Button btn_register;
	private TextView tv_registerByPhone;
	private LinearLayout loadLayout;
	private ImageView im_goBack;
	/**
	 * Shared between the click handler, which fills them, and RegisterTask, which sends them.
	 */
	private String email = "", password = "", repeatpwd = "" ,nickname =  "";
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// findViewById must run before initView, because initView attaches listeners to the views
		// fetched here.
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {
		btn_register = (Button) findViewById(R.id.btn_register);
		et_register_nickName = (AutoClearEditText) findViewById(R.id.et_register_nickName);
		et_register_userName = (AutoClearEditText) findViewById(R.id.et_register_userName);
		et_register_password = (AutoClearEditText) findViewById(R.id.et_register_password);
		et_register_repeatpwd = (AutoClearEditText) findViewById(R.id.et_register_repeatpwd);
		tv_registerByPhone = (TextView) findViewById(R.id.tv_registerByPhone);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
		
	}
	@Override
	protected void initView() {
		btn_register.setOnClickListener(new View.OnClickListener() {
			
			// Shows the loading view and disables the button before validating; each failing
			// branch below undoes this, while a full pass leaves both as they are until
			// RegisterTask finishes.
			@Override
			public void onClick(View v) {
				//显示加载条
				loadLayout.setVisibility(View.VISIBLE);
				//注册按钮设置为不可点击
				btn_register.setClickable(false);
				//获取用户信息
				email = et_register_userName.getText()+"";
				nickname = et_register_nickName.getText()+"";
				password = et_register_password.getText()+"";
				repeatpwd = et_register_repeatpwd.getText()+"";
				//验证用户输入的注册信息是否有误
				if(!CommonUtils.isEmail(email)) {
					et_register_userName.setShakeAnimation();
					et_register_userName.setError(Html.fromHtml("<font color='red'>邮箱格式错误！</font>"));
					loadLayout.setVisibility(View.GONE);
					btn_register.setClickable(true);
				} else if(!(password.length()>=6)) {
					// Only hiding the loading view depends on the validator's result; with no
					// braces, the button is re-enabled whenever this branch is taken.
					if(!EditTextValidator.validatePassword(password, et_register_password, context, true))
						loadLayout.setVisibility(View.GONE);
					btn_register.setClickable(true);
				}else if(!(nickname.length()>=1)) {
					if(!EditTextValidator.validateNickname(nickname, et_register_nickName, context, false))
						loadLayout.setVisibility(View.GONE);
					btn_register.setClickable(true);
				} else if(!password.equals(repeatpwd)){//两次密码输入不一致
					et_register_repeatpwd.setShakeAnimation();
					et_register_repeatpwd.setError(Html.fromHtml("<font color='red'>两次密码不一致！</font>"));
					loadLayout.setVisibility(View.GONE);
					btn_register.setClickable(true);
				} else {
				//验证通过,执行注册操作
					new RegisterTask().execute();
				}
			}
		});
		im_goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//跳转至手机注册Activity
		tv_registerByPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivity(RegisterByPhoneActivity.class);
				// This screen is finished after opening the phone flow, so going back from there
				// does not return here.
				finish();
			}
		});
	}
	
	class RegisterTask extends AsyncTask<Void,Void,Void> {
		/**
		 * Written by doInBackground and read in onPostExecute as this.result, since the Void
		 * parameter there has the same name.
		 */
		String result ="";
		@Override
		protected Void doInBackground(Void... params) {
			//注册
				String time = CryptoUtils.currentTimeMillisString();
				String secret = CryptoUtils.encodeSecret(time);
				// Overwrites the shared password field with its hash, and that hash is what
				// registerMember receives.
				password = CryptoUtils.md5Hex(password);
				result = MemberService.registerMember(email, password, nickname, time, secret);
				return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.println("注册 onPostExecute");
			// On error the form is restored for another try; on success the screen closes without
			// logging in.
			if(ErrorTools.isErrorJson(this.result)) {
				CommonUtils.showLongToast(context,ErrorTools.getErrorMessage(this.result));
				loadLayout.setVisibility(View.GONE);
				btn_register.setClickable(true);
				System.out.println("注册失败 onPostExecute");
			} else {
				CommonUtils.showLongToast(context,"恭喜您,注册成功!");
				finish();
			}
		}
	}
}
