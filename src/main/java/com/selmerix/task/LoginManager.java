/*
 * Logs a member in on a background thread and then, on the main thread, tells the caller's handler
 * with message 0 whatever the outcome. On a successful reply, it saves the token, member and IM
 * fields to the "config" preferences. It then starts a second task that fetches member info and
 * saves the VIP flag, sets the push alias to the member id, and logs into IM. Callers construct
 * the object and then call login(). The inner tasks share the outer context and write the outer
 * loginResult and memberInfo fields.
 */
package com.selmerix.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.selmerix.api.MemberService;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.entity.LoginUserInfoEntity;
import com.selmerix.entity.MemberInfoEntity;
import com.selmerix.im.common.Notification;
import com.selmerix.im.sample.IMManager;
import com.selmerix.im.tools.ChattingTools;
import com.selmerix.jpush.JPushAliasCallback;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

public class LoginManager {

    private String username;
    private String password;
    /**
     * Raw login reply. It keeps its initial value until the background request returns, so read it
     * only after message 0 arrives.
     */
    private String loginResult = "";
    private Context context;
    /**
     * Receives a message with what = 0 once the login request finishes, before the reply is
     * checked.
     */
    private Handler handler = null;
    /**
     * Filled by MemberInfoTask when its reply parses. It stays null before then and if parsing
     * yields nothing.
     */
    private MemberInfoEntity memberInfo;
    private String clientKey;
    private String clientSecret;

    public LoginManager(String username, String password, String clientKey,
                        String clientSecret, Handler handler, Context context) {
        this.username = username;
        this.password = password;
        this.handler = handler;
        this.context = context;
        this.clientKey = clientKey;
        this.clientSecret = clientSecret;
    }

    /**
     * Returns at once. Each call builds a new task, because an AsyncTask instance can be executed
     * only once.
     */
    public void login() {
        UserLoginTask loginTask = new UserLoginTask();
        loginTask.execute();
    }

    public String getLoginResult() {
        return loginResult;
    }

    /**
     * Forwards to JPush; the outcome of setting the alias reaches the given callback, not the
     * caller.
     */
    public static void setPushAlias(Context context, String memberId, TagAliasCallback callback) {
        JPushInterface.setAlias(context, memberId, callback);
    }

    class UserLoginTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            return requestLogin(params);
        }

        protected void onPostExecute(Void result) {
            onLoginFinished(result);
        }

        /**
         * Runs off the main thread. A fresh timestamp and the secret derived from it are sent with
         * the device MAC and the stored client key and secret.
         */
        protected Void requestLogin(Void... params) {
            String mac = CommonUtils.getWlanMac();
            String timestamp = CryptoUtils.currentTimeMillisString();
            String secret = CryptoUtils.encodeSecret(timestamp);
            // Written on the background thread and read in onPostExecute; AsyncTask makes this
            // write visible on the main thread.
            loginResult = MemberService.loginMember(username, password, mac,
                    clientKey, clientSecret, timestamp, secret,
                    "A", "");
            return null;
        }

        /**
         * Runs on the main thread. The handler is notified first, so it hears about error replies
         * and failed logins too.
         */
        protected void onLoginFinished(Void result) {
            super.onPostExecute(result);
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);

            // An error reply or a false status stores nothing and starts no follow-up work.
            if (!ErrorTools.isErrorJson(loginResult)) {
                LoginUserInfoEntity loginUserInfo = MemberService
                        .parseLoginUserInfo(loginResult);
                if (loginUserInfo.isStatus()) {
                    SharedPreferences.Editor editor = context
                            .getSharedPreferences("config", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("token", loginUserInfo.getToken());
                    editor.putString("userName", loginUserInfo.getEmail());
                    // The numeric id is turned into text by concatenation, so id 42 is stored as
                    // "42".
                    editor.putString("memberId", "" + loginUserInfo.getMemberId());
                    editor.putString("phone", loginUserInfo.getPhone());
                    editor.putString("imUserId", loginUserInfo.getImUserId());
                    editor.putString("imPassword", loginUserInfo.getImPassword());
                    editor.putString("imNick", loginUserInfo.getImNick());
                    editor.putString("imIconUrl", loginUserInfo.getImIconUrl());
                    editor.putString("imToken", loginUserInfo.getImToken());
                    // commit writes synchronously, so these values are saved before MemberInfoTask
                    // starts below.
                    editor.commit();
                    MemberInfoTask memberInfoTask = new MemberInfoTask();
                    memberInfoTask.execute();
                    setPushAlias(context, loginUserInfo.getMemberId() + "",
                            new JPushAliasCallback());
                    // IM login happens only when the reply carries an IM user id; otherwise the
                    // user is warned by toast.
                    if (loginUserInfo.getImUserId() != null) {
                        ChattingTools.initAccount(loginUserInfo.getImUserId(), "YOUR_OPENIM_APP_KEY");
                        IMManager.getInstance().login(loginUserInfo.getImUserId(), loginUserInfo.getImPassword(), "YOUR_OPENIM_APP_KEY", new IWxCallback() {
                            @Override public void onSuccess(Object... result) {
                            }

                            @Override public void onProgress(int progress) {

                            }

                            @Override public void onError(int errCode, String description) {
                                // Error code 1 is ignored; any other code is logged and its
                                // description shown to the user.
                                if (errCode != 1) {
                                    YWLog.w("openIm", "IM登录失败，错误码：" + errCode + "  错误信息：" + description);
                                    Notification.showMessage(context, description);
                                }
                            }
                        });
                    } else {
                        CommonUtils.showLongToast(context, "会员登录成功,但IM聊天系统登录失败,这将影响您使用IM聊天系统。");
                    }
                }
            }
        }
    }

    class MemberInfoTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        protected Void doInBackground(Void... params) {
            return fetchMemberInfo(params);
        }

        protected void onPostExecute(Void result) {
            onMemberInfoFetched(result);
        }

        /**
         * Runs off the main thread, using the token and user name returned by UserConfigTools.
         */
        protected Void fetchMemberInfo(Void... params) {
            response = MemberService.fetchBalanceAndPoint(
                    UserConfigTools.getToken(context),
                    UserConfigTools.getUserName(context));
            return null;
        }

        protected void onMemberInfoFetched(Void result) {
            super.onPostExecute(result);
            // An error reply or a null parse leaves the saved isVip value untouched.
            if (!ErrorTools.isErrorJson(response)) {
                memberInfo = MemberService.parseMemberInfo(response);
                if (memberInfo != null) {
                    SharedPreferences.Editor editor = context
                            .getSharedPreferences("config", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("isVip", memberInfo.getIsVip().toString());
                    editor.commit();
                }
            }
        }
    }

}
