/*
 * Connects QQ sign-in to the SDK's account backend, both for logging in and for binding a QQ
 * account. init builds the Tencent client from the qq_app_id resource. login and bindPhone then
 * start QQ authorization with the same listener, whose result handleLoginResult parses and stores
 * on the client before fetchUserInfo sends the access token to NetworkManager. loginWithToken
 * skips QQ and sends a saved uid and server token straight to the backend. The shared channelType
 * field, set as each flow starts, picks both the backend call and whether loginCallback or
 * completionCallback gets the outcome, so a flow started before the previous one answers redirects
 * that earlier answer.
 */
package com.cyvatix.sdk.inner.account.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqChannel extends BaseAccountChannel {

    /**
     * Null until init runs; isInitialized is just this null test.
     */
    private Tencent tencentApi;
    /**
     * One listener serves both the direct login call and the results replayed from
     * onActivityResult. Every failure goes through onError, so it reaches whichever callback
     * channelType currently selects.
     */
    IUiListener qqListener = new DefaultUiListener() {
        @Override
        public void onCancel() {
            QqChannel.this.onError(-1,"qq登入取消");
        }

        @Override
        public void onComplete(Object value) {
            // 登录成功后的回调
            if (value == null) {
                QqChannel.this.onError(-1,"qq token 为空");
                return;
            }
            handleLoginResult((JSONObject) value);
        }

        @Override
        public void onError(UiError e) {
            QqChannel.this.onError(-1,"qq登入错误：" + e.errorDetail);
        }
    };


    /**
     * Receives the answer of every NetworkManager call in this class and forwards it to
     * dispatchSuccess or onError, so channelType at answer time decides which callback is told.
     */
    final Func<AccountInfo> accountCallback = new Func<AccountInfo>() {
        @Override
        public void onSuccess(AccountInfo result) {
            QqChannel.this.dispatchSuccess(result);
        }

        @Override
        public void onFailure(int type, String message) {
            QqChannel.this.onError(type, message);
        }
    };

    /**
     * Holder idiom: the instance is built the first time getInstance touches QqHolder, and the JVM
     * runs that class initialization once.
     */
    static class QqHolder {
        static QqChannel instance = new QqChannel();
    }

    public static QqChannel getInstance() {
        return QqHolder.instance;
    }

    private QqChannel() {
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // Kept for fetchUserInfo, which is reached from the listener and has no activity of its
        // own.
        appContext = activity.getApplicationContext();

        String appId = ResourceUtils.getStringByName(activity ,"qq_app_id");
        // The suffix is appended with no dot, so package "a.b" gives authority "a.bfileprovider".
        String authority = activity.getPackageName() + "fileprovider";
        this.tencentApi = Tencent.createInstance(appId,
                activity.getApplicationContext(), authority);
    }

    /**
     * Only forwards to onError, so failures reported from outside follow the same channelType
     * routing.
     */
    public void reportFailure(int type, String message) {
        onError(type, message);
    }

    @Override
    public void login(Activity activity, Bundle param, Func<AccountInfo> cb) {
        super.login(activity, param, cb);
        // This check comes before channelType is set, so the error is routed by the value the
        // previous flow left.
        if (!isInitialized()) {
            onError(-1,"qq 账号系统未初始化");
            return;
        }
        this.channelType = 0;
        // The result reaches qqListener either directly or through onActivityResult below.
        tencentApi.login(activity, "all", qqListener);
    }

    @Override
    public void loginWithToken(Activity activity, Bundle param, Func<AccountInfo> cb) {
        super.loginWithToken(activity, param, cb);
        // As in login, channelType is not yet updated when this error is routed.
        if (param == null) {
            onError(-1,"qq token 为空");
            return;
        }

        this.channelType = 0;
        // Bundle.get returns Object; a non-String value throws ClassCastException, and a missing
        // key passes null on to the backend.
        String uid = (String)param.get("uid");
        String token = (String)param.get("server_sign_in_token");
        // Uses no QQ SDK call, so it works even when init never ran.
        NetworkManager.getInstance().loginByThirdTokenType3(activity, uid,token, accountCallback);
    }

    @Override
    public void bindPhone(Activity activity, Bundle param, Func<Void> cb) {
        super.bindPhone(activity, param, cb);

        // Binding reuses the QQ login flow. Value 1 makes fetchUserInfo call bindQqAccount, and
        // success reports null to completionCallback.
        this.channelType = 1;
        tencentApi.login(activity, "all", qqListener);
    }

    /**
     * JSONObject.getString throws when a key is missing, and the catch turns that into the same
     * "qq token 为空" failure as empty values. The token and openid are stored on the client before
     * fetchUserInfo starts the backend call.
     */
    public void handleLoginResult(JSONObject resultObject) {
        try {

            LogUtils.error("initOpenidAndToken");
            String accessToken = resultObject.getString("access_token");
            String expiresIn = resultObject.getString("expires_in");
            String openId = resultObject.getString("openid");
            // All three values must be non-empty; one empty value fails the whole result.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                tencentApi.setAccessToken(accessToken, expiresIn);
                tencentApi.setOpenId(openId);
                fetchUserInfo(accessToken);
            } else {
                reportFailure(-1,"qq token 为空");
            }
        } catch (Exception e) {
            reportFailure(-1,"qq token 为空");
        }
    }

    public boolean isInitialized() {
        return tencentApi != null;
    }

    // channelType 0 为登录，1 为绑定
    @Override
    public void onError(int code, String msg) {
        // A null callback, or a channelType other than 0 or 1, drops the error without a trace.
        if (channelType == 0) {
            if (loginCallback == null) return;
            loginCallback.onFailure(code, msg);
        } else if (channelType == 1) {
            if (completionCallback == null) return;
            completionCallback.onFailure(code, msg);
        }
    }

    /**
     * The bind branch reports null because that flow's callback is typed Func<Void> and carries no
     * account.
     */
    public void dispatchSuccess(AccountInfo info) {
        if (channelType == 0) {
            if (loginCallback == null) return;
            loginCallback.onSuccess(info);
        } else if (channelType == 1) {
            if (completionCallback == null) return;
            completionCallback.onSuccess(null);
        }
    }

    /**
     * token is the QQ access token from handleLoginResult; any other channelType makes no call, so
     * no callback ever fires.
     */
    public void fetchUserInfo(String token) {
        if (channelType == 0) {
            NetworkManager.getInstance().loginByQq(appContext, token, accountCallback);
        } else if (channelType == 1) {
            NetworkManager.getInstance().bindQqAccount(appContext, token, accountCallback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are passed to the Tencent SDK; results reach qqListener
        // here only if the host activity forwards its own onActivityResult.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }
}
