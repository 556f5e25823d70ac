// Stand-in for the carrier one-click sign-in SDK (not served from a registry). There is no
// carrier gateway here: the environment counts as usable once the app's SDK key is set and the
// device's SIM is ready, and the sign-in page is this stand-in's plain AuthPageActivity. Its
// login button gives the listener a token "<subscriber id>.<hex time>" ("600000"), the
// subscriber id being fixed for this key and app package; its back or return button is the user's
// cancel ("700000"), told to the UI-click listener and as a failed token.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    static final String CODE_SUCCESS = "600000";
    static final String CODE_FAILED = "600001";
    static final String CODE_CANCEL = "700000";

    private static PhoneNumberAuthHelper instance;

    private Context context;
    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private String sdkInfo;
    final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    AuthUIConfig uiConfig = new AuthUIConfig();
    AuthPageActivity page;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        instance.context = context.getApplicationContext();
        return instance;
    }

    static PhoneNumberAuthHelper getInstance() {
        return instance;
    }

    public void setAuthSDKInfo(String sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    /**
     * The type argument is never read here, unlike the SDK, which uses it to choose between
     * sign-in and number checking.
     */
    public void checkEnvAvailable(int type) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (TextUtils.isEmpty(sdkInfo)) {
            tokenFailed(CODE_FAILED, "SDK key not set");
        } else if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            tokenFailed(CODE_FAILED, "no SIM ready");
        } else if (authListener != null) {
            authListener.onTokenSuccess(ret(CODE_SUCCESS, "environment usable", null));
        }
    }

    /**
     * Opens the sign-in page; the token comes when the user taps its login button.
     */
    public void getLoginToken(Context context, int timeout) {
        if (TextUtils.isEmpty(sdkInfo)) {
            tokenFailed(CODE_FAILED, "SDK key not set");
            return;
        }
        // The timeout is never read here, so the page waits for the user as long as it is open,
        // unlike the SDK, which fails the token request once the timeout has passed.
        Intent intent = new Intent(context, AuthPageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            tokenFailed(CODE_FAILED, e.toString());
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public void hideLoginLoading() {
        if (page != null) {
            page.hideLoading();
        }
    }

    /**
     * No views are registered from layout XML in this stand-in, so there is nothing to remove.
     */
    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegistViewConfig(String key, AuthRegisterViewConfig config) {
        viewConfigs.put(key, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    void onLoginClicked(Context page) {
        String subscriber = UUID.nameUUIDFromBytes((sdkInfo + "@" + page.getPackageName()).getBytes()).toString();
        if (authListener != null) {
            authListener.onTokenSuccess(ret(CODE_SUCCESS, "", subscriber + "." + Long.toHexString(System.currentTimeMillis())));
        }
    }

    void onCancelled(Context page) {
        if (uiClickListener != null) {
            uiClickListener.onClick(CODE_CANCEL, page, "{}");
        }
        tokenFailed(CODE_CANCEL, "user cancelled");
    }

    private void tokenFailed(String code, String msg) {
        if (authListener != null) {
            authListener.onTokenFailed(ret(code, msg, null));
        }
    }

    private static String ret(String code, String msg, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.putOpt("token", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
