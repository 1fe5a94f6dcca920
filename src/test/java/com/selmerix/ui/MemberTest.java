/*
 * Exercises login, registration by mail or mobile, password recovery and the captchas of the login
 * and recovery screens, against the backend's store and the app's config preferences. captcha
 * reads the newest captcha from the store, and shownCaptcha waits until the screen's picture has
 * been given its guid, so a test can type the text a user would read off it. Each step waits on
 * the toast, the finishing screen or the stored value that marks the end of a background request
 * before the next step runs.
 */
package com.selmerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import backend.Store;
import cn.jpush.android.api.JPushInterface;

import com.nanchangyoulu.R;
import com.selmerix.AppTest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmerix.c.display.FadeInDisplayListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberTest extends AppTest {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Checks that the Intent targets the expected screen before building it.
	 */
	private static <T extends Activity> T open(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Mode 0 is private mode.
	 */
	private static SharedPreferences config() {
		return app().getSharedPreferences("config", 0);
	}

	/** The newest captcha the stand-in made. */
	private Store.Captcha captcha() {
		// The lock keeps the backend from adding a captcha during the loop; the last value in the
		// map's iteration order is taken as the newest.
		synchronized (backend.store) {
			Store.Captcha last = null;
			for (Store.Captcha c : backend.store.captchas.values()) {
				last = c;
			}
			return last;
		}
	}

	/**
	 * Waits until the screen's captcha picture is given the address of a captcha newer than that one (shown, or
	 * still loading); the user reads its text off it.
	 */
	private Store.Captcha shownCaptcha(Activity screen, Store.Captcha before) throws Exception {
		ImageView picture = (ImageView) screen.findViewById(R.id.iv_webVerifyCode);
		// The comparison is by identity: with null as before, any captcha counts as new.
		waitFor(() -> {
			Store.Captcha captcha = captcha();
			// A guid counts as shown once the image loader has displayed it or is loading it into
			// this picture.
			return captcha != before && (FadeInDisplayListener.displayedImageUris.toString().contains(captcha.guid)
					|| String.valueOf(ImageLoader.getInstance().getLoadingUriForView(picture)).contains(captcha.guid));
		});
		return captcha();
	}

	@Test
	public void logInFromMySelmerixStoresTheSessionAndReturnsThere() throws Exception {
		// The My tab starts the login screen by itself when there is no session.
		MySelmeRixActivity my = Robolectric.buildActivity(MySelmeRixActivity.class).setup().get();
		LoginActivity login = open(nextStarted(my), LoginActivity.class);
		type(login, R.id.et_userName, "reader@example.com");
		type(login, R.id.et_password, "reader123");
		login.findViewById(R.id.login).performClick();
		// The wait includes isVip, so the session values are in the preferences before they are
		// read.
		waitFor(() -> login.isFinishing() && "false".equals(config().getString("isVip", null)));

		Intent tab = nextStarted(login);
		// tabCode "5" brings the user back to the My tab.
		assertEquals("5", tab.getBundleExtra("data").getString("tabCode"));
		assertEquals(MySelmeRixActivity.class.getName(), StartTest.currentTab(open(tab, GoToTabActivity.class)).getComponent().getClassName());
		Store.Member reader = backend.store.memberByName("reader@example.com");
		assertEquals(reader.token, config().getString("token", null));
		assertEquals("reader@example.com", config().getString("userName", null));
		assertEquals("50001", config().getString("memberId", null));
	}

	@Test
	public void logInFromTheCartTabReturnsToTheCart() throws Exception {
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		LoginActivity login = open(nextStarted(cart), LoginActivity.class);
		type(login, R.id.et_userName, "reader@example.com");
		type(login, R.id.et_password, "reader123");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> login.isFinishing());
		Intent tab = nextStarted(login);
		assertEquals(ShoppingCartActivity.class.getName(), StartTest.currentTab(open(tab, GoToTabActivity.class)).getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordBringsTheCaptchaWhichTheNextLoginMustPass() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_userName, "13800000001");
		type(login, R.id.et_password, "wrong-password");
		login.findViewById(R.id.login).performClick();
		// The failed login makes the backend issue a captcha tied to the typed user name, and the
		// captcha area becomes visible.
		Store.Captcha first = shownCaptcha(login, null);
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_wrapAllWebVerifyCode).getVisibility());
		assertEquals("登录失败!原因：用户名或密码错误", lastToast());
		assertEquals("13800000001", first.username);

		type(login, R.id.et_password, "reader123");
		// The right password with a wrong captcha still fails and brings a fresh captcha.
		type(login, R.id.et_verifyCodeResult, "wrong");
		login.findViewById(R.id.login).performClick();
		Store.Captcha second = shownCaptcha(login, first);
		assertEquals("验证码错误", lastToast());
		assertFalse(login.isFinishing());

		// The second captcha's own text lets the login finish, with result code 1 and the token as
		// the result's data.
		type(login, R.id.et_verifyCodeResult, second.verifyCode);
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(config().getString("token", null), shadowOf(login).getResultIntent().getStringExtra("data"));
		// a mobile login still stores the account key the later calls send as userName
		assertEquals("reader@example.com", config().getString("userName", null));
	}

	@Test
	public void registerWithEmailRefusesANameAlreadyRegistered() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		RegisterActivity register = open(nextStarted(login), RegisterActivity.class);
		type(register, R.id.et_register_userName, "reader@example.com");
		type(register, R.id.et_register_nickName, "新读者");
		type(register, R.id.et_register_password, "secret1");
		type(register, R.id.et_register_repeatpwd, "secret1");
		register.findViewById(R.id.btn_register).performClick();
		// The first try with a registered mail leaves the screen open; the second, with a new
		// mail, finishes it.
		waitFor(() -> "该邮箱已注册".equals(lastToast()));
		assertFalse(register.isFinishing());

		type(register, R.id.et_register_userName, "new@example.com");
		register.findViewById(R.id.btn_register).performClick();
		waitFor(register::isFinishing);
		assertEquals("恭喜您,注册成功!", lastToast());
		Store.Member member = backend.store.memberByName("new@example.com");
		// The store keeps the MD5 hex of the password, not the password itself.
		assertEquals(Store.md5Hex("secret1"), member.password);
		assertEquals("新读者", member.nickname);
	}

	@Test
	public void registerWithMobileAndItsSmsCodeThenIsLoggedIn() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.tv_registerByPhone).performClick();
		RegisterByPhoneActivity phone = open(nextStarted(register), RegisterByPhoneActivity.class);
		type(phone, R.id.etMobileNumber, "13900000002");
		phone.findViewById(R.id.btnGetVerifyCode).performClick();
		waitFor(() -> "验证码发送成功!请注意查收...".equals(lastToast()));
		// "0000" is expected to differ from the code sent, so no member may be created.
		type(phone, R.id.et_verifyCode, "0000");
		type(phone, R.id.et_nickname, "手机读者");
		type(phone, R.id.et_password, "secret2");
		type(phone, R.id.et_rpt_password, "secret2");
		phone.findViewById(R.id.btnRegisterByPhone).performClick();
		waitFor(() -> "短信验证码错误".equals(lastToast()));
		assertEquals(null, backend.store.memberByName("13900000002"));

		// The right code is read from the store's SMS codes for that number.
		type(phone, R.id.et_verifyCode, backend.store.smsCodes.get("13900000002"));
		phone.findViewById(R.id.btnRegisterByPhone).performClick();
		// Registering by phone also signs in; the wait on isVip ensures the session values are
		// stored.
		waitFor(() -> phone.isFinishing() && config().getString("isVip", null) != null);
		Store.Member member = backend.store.memberByName("13900000002");
		assertEquals(member.token, config().getString("token", null));
		assertEquals("13900000002", config().getString("userName", null));
		// the push alias and the IM login (the stand-ins keep them across tests; this member is new)
		assertEquals(String.valueOf(member.memberId), JPushInterface.getAlias());
		// The IM key checked is "m" followed by the new member's id.
		assertTrue(com.alibaba.mobileim.d.isOnline("m" + member.memberId));
	}

	@Test
	public void recoverAPasswordByMailOrBySmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.find_password).performClick();
		Intent findIntent = nextStarted(login);
		// The same Intent later opens a second recovery screen for the SMS path, whose captcha
		// must be newer than the mail one.
		FindPasswordActivity byMail = open(findIntent, FindPasswordActivity.class);
		Store.Captcha mailCaptcha = shownCaptcha(byMail, null);
		type(byMail, R.id.et_username, "reader@example.com");
		type(byMail, R.id.et_verifyCodeResult, mailCaptcha.verifyCode);
		// A mail user name makes the next step send a reset mail and finish the screen.
		byMail.findViewById(R.id.btn_findPassword_next).performClick();
		waitFor(byMail::isFinishing);
		assertEquals("已向您的邮箱发送了密码重置邮件，请前往邮箱进行重置密码操作！", lastToast());
		assertTrue(backend.store.resetMails.contains("reader@example.com"));

		FindPasswordActivity bySms = open(findIntent, FindPasswordActivity.class);
		Store.Captcha first = shownCaptcha(bySms, mailCaptcha);
		type(bySms, R.id.et_username, "13800000001");
		type(bySms, R.id.et_verifyCodeResult, "wrong");
		bySms.findViewById(R.id.btn_findPassword_next).performClick();
		Store.Captcha second = shownCaptcha(bySms, first);
		assertEquals("验证码错误", lastToast());
		type(bySms, R.id.et_verifyCodeResult, second.verifyCode);
		bySms.findViewById(R.id.btn_findPassword_next).performClick();
		waitFor(bySms::isFinishing);

		// After the captcha, a mobile user name leads to this screen, which needs the SMS code the
		// store recorded for 13800000001.
		ResetPasswordByPhoneNextActivity reset = open(nextStarted(bySms), ResetPasswordByPhoneNextActivity.class);
		String code = backend.store.smsCodes.get("13800000001");
		assertNotNull(code);
		type(reset, R.id.et_verifyCodeResult, code);
		type(reset, R.id.et_newPassword, "newpass1");
		type(reset, R.id.et_newPasswordRepet, "newpass1");
		reset.findViewById(R.id.btn_confirmReset).performClick();
		waitFor(reset::isFinishing);
		assertEquals("密码重置成功！登录试试吧 ^_^", lastToast());
		assertEquals(Store.md5Hex("newpass1"), backend.store.memberByName("13800000001").password);
	}

	@Test
	public void aCaptchaThatCannotBeFetchedSaysSoOnceAndComesOnTappingReload() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// 网络不通：请求连不上
		System.setProperty("http.proxyPort", "1");
		ActivityController<FindPasswordActivity> find = Robolectric.buildActivity(FindPasswordActivity.class).setup();
		FindPasswordActivity screen = find.get();
		waitFor(() -> "网络连接失败,请重试!".equals(lastToast()));
		// The real sleep lets background threads end, and advance runs the delayed UI work; after
		// both, exactly one toast and one dialog must have been shown, the dialog already closed.
		Thread.sleep(300);
		advance(300);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The saved port is restored before the reload.
		System.setProperty("http.proxyPort", port);
		// 载入中离开又回来，又取一张
		synchronized (backend.store) {
			// Holding the store's lock keeps the reload's request from being answered until pause
			// and resume have run.
			screen.findViewById(R.id.tv_reloadWebverifyCode).performClick();
			find.pause().resume();
		}
		shownCaptcha(screen, null);
		// No dialog may be left showing after the interrupted and the new load.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}
