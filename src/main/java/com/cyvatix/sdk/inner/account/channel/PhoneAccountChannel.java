/*
 * Singleton account channel for phone-number accounts. It covers login with an auth code, login
 * with a server sign-in token and binding a phone number, and each passes the caller's callback to
 * a NetworkManager request. Only loginWithToken keeps the callback in the inherited field, so
 * onError can report a missing Bundle to it.
 */
package com.cyvatix.sdk.inner.account.channel;

import android.app.Activity;
import android.os.Bundle;

import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.mediation.interfaces.Func;

/**
 * Description: 手机号登录
 *
 */
public class PhoneAccountChannel extends BaseAccountChannel{

    @Override
    public void login(Activity activity, Bundle extras, Func<AccountInfo> loginCallback) {
        appContext = activity.getApplicationContext();
        // Missing keys become empty strings and are sent as they are. The callback goes straight
        // to NetworkManager and is not stored.
        String phoneNum = extras.getString("phone_number", "");
        String authCode = extras.getString("auth_code", "");

        NetworkManager.getInstance().loginByMobile(activity.getApplicationContext(), phoneNum, authCode, loginCallback);
    }

    @Override
    public void loginWithToken(Activity activity, Bundle extras, Func<AccountInfo> loginCallback) {
        super.loginWithToken(activity, extras, loginCallback);

        // onError reports to the loginCallback that super stored.
        if (extras == null){
            // A null Bundle stops here with code -1, and no request is made.
            onError(-1, "phone token 为空");
            return;
        }

        // Missing keys yield null. A value of any type other than String throws ClassCastException
        // at the cast.
        String phoneNumber = (String) extras.get("phone_number");
        String signInToken = (String) extras.get("server_sign_in_token");

        NetworkManager.getInstance().loginByMobileToken(activity, phoneNumber, signInToken, loginCallback);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // Does nothing when no login callback has been stored.
        if (loginCallback == null) return;
        loginCallback.onFailure(errCode, errMsg);
    }

    public void bindPhone(final Activity activity, Bundle extras, final Func<Void> completionCallback) {
        super.bindPhone(activity, extras, completionCallback);

        // Unlike loginWithToken, extras is not checked here, so it must be non-null.
        String phoneNum = extras.getString("phone_number", "");
        String authCode = extras.getString("auth_code", "");

        NetworkManager.getInstance().bindMobile(activity, phoneNum, authCode, completionCallback);
    }

    private PhoneAccountChannel() {}

    static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which the JVM does only once, on the first
         * getInstance call.
         */
        static PhoneAccountChannel INSTANCE = new PhoneAccountChannel();
    }

    public static PhoneAccountChannel getInstance() {
        return PhoneAccountChannel.InstanceHolder.INSTANCE;
    }
}
