// Stand-in for QQ's login page (QQ's Connect SDK is not served from a registry). It shows nothing
// and answers at once as a user who agrees: an openid fixed for this app id and app package, and
// an access token "<openid>.<hex time>" valid for 90 days, returned as the activity result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The Connect SDK's AuthActivity instead receives QQ's answer through the tencent<app id> scheme;
 * this one makes the answer itself.
 */
public class AuthActivity extends Activity {
    static final String EXTRA_APP_ID = "qq_app_id";
    static final String EXTRA_ANSWER = "qq_answer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        String openId = UUID.nameUUIDFromBytes((appId + "@" + getPackageName()).getBytes()).toString();
        JSONObject answer = new JSONObject();
        try {
            answer.put("openid", openId);
            answer.put("access_token", openId + "." + Long.toHexString(System.currentTimeMillis()));
            answer.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ANSWER, answer.toString()));
        finish();
    }
}
