// Stand-in for QQ's Connect SDK (not served from a registry). There is no QQ app here: login
// starts this stand-in's AuthActivity for the result (request code 11101), which answers at once
// as a user who agrees, and onActivityResultData, reached through the host activity's
// onActivityResult, hands the answer's JSON (access_token, expires_in, openid) to the listener.
// A cancelled result (RESULT_CANCELED) is reported as onCancel, a result without an answer as
// onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;

    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Gives no instance without an app id.
     */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return TextUtils.isEmpty(appId) ? null : new Tencent(appId);
    }

    /**
     * scope is ignored in this stub, while the SDK's login asks for the permissions that scope
     * names.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(AuthActivity.EXTRA_APP_ID, appId);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(e.toString()));
        }
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * requestCode is ignored in this stub, so any result is read as a login answer, while the SDK
     * answers only for its own request codes.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String answer = data == null ? null : data.getStringExtra(AuthActivity.EXTRA_ANSWER);
        if (answer == null) {
            listener.onError(new UiError("no login answer"));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(answer));
        } catch (JSONException e) {
            listener.onError(new UiError(e.toString()));
        }
        return true;
    }
}
