// Stand-in for the carrier one-click sign-in SDK (not served from a registry): a result as JSON
// {"code", "msg", "token"}. "600000" is success, "700000" the user's cancel.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    /**
     * Only code and token are read here, while the SDK's TokenRet also carries the message and
     * other fields.
     */
    private String code;
    private String token;

    /**
     * Null when the text is not such a JSON object.
     */
    public static TokenRet fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            TokenRet ret = new TokenRet();
            ret.code = object.optString("code");
            ret.token = object.optString("token");
            return ret;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
