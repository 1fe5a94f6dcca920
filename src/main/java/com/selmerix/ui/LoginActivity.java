/*
 * Runs the login screen: onCreate reads the optional "data" and "fromWebViewActivity" bundles into
 * msg, from and resultCode. A tap on the login button hands the typed credentials, the verify-code
 * text and the current onlyMark to a new LoginManager, which is given myHandler. A what-0 message
 * makes myHandler read that manager's result string and pass it to afterLoginDo, which either
 * routes the user onward or starts VerifyCodeTask again. VerifyCodeTask also runs on every
 * onResume and on image taps; when its response parses, it stores the GUID into onlyMark and shows
 * the verify-code row, so the next login carries the fresh mark.
 */
package com.selmerix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmerix.api.MemberService;
import com.selmerix.api.SoapApi;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.entity.LoginUserInfoEntity;
import com.selmerix.entity.PhoneScreenPx;
import com.selmerix.entity.WebVerifyCodeEntity;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.task.LoginManager;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.widgets.AutoClearEditText;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_verifyCodeResult;
    private ImageView iv_webVerifyCode;
    private AutoClearEditText input_userName;
    private AutoClearEditText input_password;
    private Button btn_register;
    private Button login;
    private Button btn_goToIndex;
    private String password;                    //密码
    private String userName;                    //登陆帐号
    private Context context;
    private ProgressDialog dialog;
    private ProgressDialog dialogLoadingWebVerifyCode;
    private TextView find_password;
    private LoginUserInfoEntity mLoginUserInfoEntity = null;
    private String msg = "";
    /**
     * Empty unless the "fromWebViewActivity" bundle supplies it. After a successful login, a
     * non-empty value finishes the screen only when it equals "3".
     */
    private String resultCode = "";
    private String loginResult = "";
    private LoginManager loginManager = null;
    /**
     * GUID of the verify-code image shown last, set by VerifyCodeTask and sent with each login; it
     * stays empty until a verify-code response parses.
     */
    private String onlyMark = "";
    /**
     * Name of the calling screen; afterLoginDo compares it with "MySelmerixActivity" and
     * "ShoppingCartActivity" to pick a tab instead of returning a result.
     */
    private String from = "";                   //要从哪个模块做登陆的检测

    private LinearLayout ll_wrapAllWebVerifyCode;
    /**
     * Set true when a verify-code image is displayed and set back to false after a successful
     * login.
     */
    private boolean needWebVerifyCode = false;//是否需要Web验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        findViewById();
        initView();
        Bundle mBundle = this.getIntent().getBundleExtra("data");
        if (mBundle != null) {
            this.msg = mBundle.getString("msg");
            this.from = mBundle.getString("from");
            System.out.println("from:" + from);
            if (this.msg != null && !"".equals(this.msg)) {
                CommonUtils.showLongToast(context, this.msg);
            }
        }

        // A "fromWebViewActivity" bundle is read after "data", so its msg and from overwrite the
        // earlier values; each bundle with a non-empty msg shows its own toast.
        mBundle = this.getIntent().getBundleExtra("fromWebViewActivity");

        if (mBundle != null) {
            this.resultCode = mBundle.getString("resultCode");
            this.msg = mBundle.getString("msg");
            this.from = mBundle.getString("from");
            if (this.msg != null && !"".equals(this.msg)) {
                CommonUtils.showLongToast(context, this.msg);
            }
        }
    }

    @Override
    protected void findViewById() {
        find_password = (TextView) this.findViewById(R.id.find_password);
        input_password = (AutoClearEditText) this.findViewById(R.id.et_password);
        input_userName = (AutoClearEditText) this.findViewById(R.id.et_userName);
        btn_register = (Button) this.findViewById(R.id.btn_register);
        login = (Button) this.findViewById(R.id.login);
        btn_goToIndex = (Button) this.findViewById(R.id.btn_goToIndex);
        iv_webVerifyCode = (ImageView) this.findViewById(R.id.iv_webVerifyCode);
        ll_wrapAllWebVerifyCode = (LinearLayout) this.findViewById(R.id.ll_wrapAllWebVerifyCode);
        et_verifyCodeResult = (EditText) this.findViewById(R.id.et_verifyCodeResult);
        find_password = (TextView) this.findViewById(R.id.find_password);
    }

    @Override
    protected void initView() {
        find_password.setOnClickListener(this);
        login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_goToIndex.setOnClickListener(this);
        iv_webVerifyCode.setOnClickListener(this);
        find_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_webVerifyCode:
                // The dialog is cancelable and is dismissed by VerifyCodeTask.onPostExecute when
                // the refresh finishes.
                dialogLoadingWebVerifyCode = ProgressDialog.show(context, null,
                        "验证码刷新中...", true, true);
                CheckAndGetWebVerifyCode();
                break;
            case R.id.btn_goToIndex:
                this.finish();
                // Leaves login without setting a result and opens tab "01".
                CommonUtils.openTab(context, "01");
                break;
            case R.id.login:
                dialog = ProgressDialog.show(context, null, "登录中,请稍后...", true,
                        true);
                // The button stays unclickable until afterLoginDo runs, so a second LoginManager
                // cannot be started while one is pending.
                login.setClickable(false);
                memberLoginDo(input_userName.getText().toString(), input_password.getText().toString());
                break;

            case R.id.find_password:
                openActivity(FindPasswordActivity.class);
                break;
            case R.id.btn_register:
                openActivity(RegisterActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 登录处理
     *
     * @param userName
     * @param password
     */
    public void memberLoginDo(String userName, String password) {
        // The typed code and onlyMark both come from the latest verify-code refresh; with no code
        // shown they may be empty strings.
        String verifyCodeResult = et_verifyCodeResult.getText().toString();
        // A new manager is built on each login and kept in loginManager so myHandler can read its
        // result later.
        loginManager = new LoginManager(userName, password, onlyMark, verifyCodeResult, myHandler, context);
        loginManager.login();
    }

    /**
     * 处理登录情况的
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //登录请求完成
                    // Reads the result from the manager created by the most recent memberLoginDo
                    // call.
                    loginResult = loginManager.getLoginResult();
                    afterLoginDo(loginResult);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 处理登录完成后的情况
     */
    private void afterLoginDo(String loginResult) {
        // dialog was created by the login click just before memberLoginDo, and that is the only
        // path that leads here.
        dialog.dismiss();
        login.setClickable(true);
        // An error JSON shows its message and fetches a new verify code, so the next attempt
        // carries a current onlyMark.
        if (ErrorTools.isErrorJson(loginResult)) {
            CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(loginResult));
            CheckAndGetWebVerifyCode();
        } else {
            // If parsing yields null, nothing further happens; the button is already clickable
            // again.
            mLoginUserInfoEntity = MemberService.parseLoginUserInfo(loginResult);
            if (mLoginUserInfoEntity != null) {
                //登陆验证成功了啊！
                if (mLoginUserInfoEntity.isStatus()) {
                    needWebVerifyCode = false;
                    // Example: resultCode "3" sets result 3 with no intent and finishes. A
                    // non-empty value such as "2" matches no branch, and the screen stays open.
                    if (!"".equals(resultCode)) {
                        if (resultCode.equals("3")) {
                            setResult(3);
                            this.finish();
                        }
                    } else {
                        if (!"".equals(from)) {
                            // Both callers reopen their own tab ("5" account, "4" cart) and return
                            // without setting a result or passing the token.
                            if ("MySelmerixActivity".equals(from)) {
                                CommonUtils.openTab(context, "5");
                                finish();
                                return;
                            } else if ("ShoppingCartActivity".equals(from)) {//购物车流转过来的
                                CommonUtils.openTab(context, "4");
                                finish();
                                return;
                            }
                        }
                        // Used when from is empty or names another screen: result code 1 with the
                        // token under "data" is handed to the caller's onActivityResult.
                        Intent intent = new Intent();
                        intent.putExtra("data", mLoginUserInfoEntity.getToken());
                        setResult(1, intent);
                        this.finish();
                    }
                } else {//登录失败
                    // A status of false refreshes the verify code before showing the server's
                    // message.
                    CheckAndGetWebVerifyCode();
                    CommonUtils.showShortToast(context, "登录失败!原因：" + mLoginUserInfoEntity.getMsg());
                }
            }
        }
    }

    /**
     * 检测并且自动获取网页验证码
     */
    private void CheckAndGetWebVerifyCode() {
        // Each call starts a new task, so several can overlap, and whichever finishes last sets
        // onlyMark.
        new VerifyCodeTask().execute();
    }

    //从服务端实现验证码
    class VerifyCodeTask extends AsyncTask<Void, Void, Void> {
        /**
         * Raw server reply, written in doInBackground and read in onPostExecute on the UI thread.
         */
        String postResp = "";

        @Override
        protected Void doInBackground(Void... params) {
            // The current time string and the key derived from it by encodeSecret are sent
            // together, along with the typed user name and an empty last argument.
            String timesTamp = CryptoUtils.currentTimeMillisString();
            String key = CryptoUtils.encodeSecret(timesTamp);
            postResp = SoapApi.checkAndGetWebVerifyCode(timesTamp, key,
                    input_userName.getText().toString(), "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dialogLoadingWebVerifyCode != null)
                dialogLoadingWebVerifyCode.dismiss();
            // The reply is parsed only when "verifyCode" occurs after its first character;
            // otherwise the previous image and onlyMark stay.
            if (postResp.indexOf("verifyCode") > 0) {
                WebVerifyCodeEntity entity = SoapApi.parseWebVerifyCodeEntity(postResp);
                if (entity != null) {
                    String url = entity.getDisplayImgUrl();
                    // The GUID becomes onlyMark, which ties the next login request to this image.
                    onlyMark = entity.getGuid();
                    displayWebVerifyCode(url);
                }
            }
        }
    }

    /***
     * 展示当前网络验证码
     *
     * @param urlIn
     */
    private void displayWebVerifyCode(String urlIn) {
        // The screen width and height are appended to the image URL as scWidth and scHeight.
        PhoneScreenPx screenPx = CommonUtils.getScreenSize(context);
        this.needWebVerifyCode = true;
        ll_wrapAllWebVerifyCode.setVisibility(View.VISIBLE);
        // Appending the current time makes each request URL different, so the image loader fetches
        // a fresh image instead of reusing one keyed to an earlier URL.
        ImageLoader.getInstance().displayImage(
                urlIn + "&timesTamp" + CryptoUtils.currentTimeMillisString()
                        + "&scWidth=" + screenPx.getWidth() + "&scHeight="
                        + screenPx.getHeight(), iv_webVerifyCode,
                ImageLoaderHelper.createDefaultDisplayOptions(false),
                new FadeInDisplayListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the verify code whenever the screen comes to the foreground, including the
        // first showing after onCreate.
        CheckAndGetWebVerifyCode();
    }

    /**
     * 按下返回键时的处理
     *
     * @see android.app.Activity#onKeyDown(int, KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // If this activity is the task's root, Back opens tab "1" before finishing;
                // otherwise it only finishes.
                if (this.isTaskRoot()) {
                    CommonUtils.openTab(context, "1");
                    this.finish();
                } else {
                    this.finish();
                }
                bHandled = true;
                break;
        }
        // Keys other than Back return false without calling super.
        return bHandled;
    }
}
