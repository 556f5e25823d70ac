/*
 * Connects WeChat authorization to the SDK's account backend, for logging in and for binding a
 * WeChat account. init creates and registers the IWXAPI client with the app id held in SdkConfig,
 * and registers it again each time WeChat broadcasts its refresh action. login and bindPhone send
 * the same SendAuth request and differ only in the channelType they set. The public fetchUserInfo
 * sends a token to the backend call that channelType selects, and every answer comes back through
 * accountCallback into dispatchSuccess or onError, which route it to loginCallback or
 * completionCallback.
 */
package com.cyvatix.sdk.inner.account.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.mediation.interfaces.Func;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lorrolio.SdkConfig;

public class WechatChannel extends BaseAccountChannel {

    private String appId;
    /**
     * Stays null when init finds no app id.
     */
    private IWXAPI wxApi;

    /**
     * Routes each NetworkManager answer through dispatchSuccess or onError, so channelType at
     * answer time picks the callback.
     */
    final Func<AccountInfo> accountCallback = new Func<AccountInfo>() {
        @Override
        public void onSuccess(AccountInfo result) {
            WechatChannel.this.dispatchSuccess(result);
        }

        @Override
        public void onFailure(int type, String message) {
            WechatChannel.this.onError(type, message);
        }
    };

    static class WechatHolder {
        static WechatChannel instance = new WechatChannel();
    }

    public static WechatChannel getInstance() {
        return WechatHolder.instance;
    }

    private WechatChannel() {
    }

    /**
     * Exposes the registered client to code outside this class.
     */
    public IWXAPI getWxApi() {
        return wxApi;
    }

    @Override
    public void init(Activity activity) {
        appContext = activity.getApplicationContext();
        // The WeChat app id is read from the wx_app_id resource that init stored in SdkConfig.
        appId = SdkConfig.getInstance().getWxAppId();
        // With no id, init returns before creating the client or registering the receiver.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // The third argument of createWXAPI turns on the SDK's signature check.
        wxApi = WXAPIFactory.createWXAPI(activity,appId,true);
        wxApi.registerApp(appId);
        // Each refresh broadcast registers the same app id again on the existing client.
        BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp(appId);
            }
        };
        IntentFilter refreshFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // From Android 13 a receiver must say whether other apps may reach it; WeChat is another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(refreshReceiver, refreshFilter);
        }
    }

    public void reportFailure(int type, String message) {
        onError(type, message);
    }

    @Override
    public void login(Activity activity, Bundle param, Func<AccountInfo> cb) {
        super.login(activity, param, cb);

        // Set before sendReq so a failed send is reported to loginCallback.
        channelType = 0;
        SendAuth.Req req = new SendAuth.Req();
        // Comma-separated scopes; state is a fixed value that WeChat returns with its response.
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = "none";
        // sendReq returns false when the request was not sent, and that ends the flow with a
        // failure.
        if (!wxApi.sendReq(req)) {
            reportFailure(-1,"微信授权失败");
        }
    }

    @Override
    public void loginWithToken(Activity activity, Bundle param, Func<AccountInfo> cb) {
        super.loginWithToken(activity, param, cb);

        // channelType has not been updated yet, so this error follows the previous flow's routing.
        if (param == null) {
            onError(-1,"wx token 为空");
            return;
        }

        channelType = 0;
        // A non-String value under either key throws ClassCastException; a missing key passes null
        // on.
        String uid = (String)param.get("uid");
        String token = (String)param.get("server_sign_in_token");

        // Backend call for saved WeChat tokens.
        NetworkManager.getInstance().loginByThirdTokenType4(activity, uid,token, accountCallback);
    }

    @Override
    public void bindPhone(Activity activity, Bundle param, Func<Void> cb) {
        super.bindPhone(activity, param, cb);

        // Binding sends the same authorization request. Value 1 makes fetchUserInfo call
        // bindWechatAccount.
        channelType = 1;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = "none";
        // channelType is already 1, so a failed send reaches completionCallback.
        if (!wxApi.sendReq(req)) {
            reportFailure(-1,"微信授权失败");
        }
    }

    // channelType 0 为登录，1 为绑定
    @Override
    public void onError(int code, String msg) {
        // A null callback, or a channelType other than 0 or 1, drops the error.
        if (channelType == 0) {
            if (loginCallback == null) return;
            loginCallback.onFailure(code, msg);
        } else if (channelType == 1) {
            if (completionCallback == null) return;
            completionCallback.onFailure(code, msg);
        }
    }

    public void dispatchSuccess(AccountInfo info) {
        if (channelType == 0) {
            if (loginCallback == null) return;
            loginCallback.onSuccess(info);
        } else if (channelType == 1) {
            if (completionCallback == null) return;
            // Binding reports null because the bind callback is typed Func<Void>.
            completionCallback.onSuccess(null);
        }
    }

    /**
     * Any other channelType makes no backend call, so no callback fires.
     */
    public void fetchUserInfo(String token) {
        if (channelType == 0) {
            NetworkManager.getInstance().loginWeChat(appContext, token, accountCallback);
        } else if (channelType == 1) {
            NetworkManager.getInstance().bindWechatAccount(appContext, token, accountCallback);
        }
    }
}
