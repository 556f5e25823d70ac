/*
 * Base for the HTTP callbacks of the SDK's API calls. It turns both transport failures and
 * responses into one Bundle and hands it, with the parsed JSON, to handleResponse. A failure gives
 * code -1, the exception text and no JSON. A response is Base64-decoded, parsed and judged only by
 * its state object, never by the HTTP status.
 */
package lorrolio;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns OkHttp results into a Bundle with "code" and "msg" plus the parsed JSON. code is 0 only
 * when state.code is "1", otherwise -1. Both paths run on OkHttp's callback thread.
 */
public abstract class ApiResponseCallback implements Callback {

    @Override
    public void onFailure(@NonNull Call call, IOException e) {
        LogUtils.error("onFailure: msg = " + e.toString());
        Bundle callbackBundle = new Bundle();
        callbackBundle.putInt("code", -1);
        callbackBundle.putString("msg", e.toString());
        handleResponse(callbackBundle, null);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        Bundle callbackBundle = new Bundle();
        int code = -1;
        String msg = "";
        JSONObject jsonObject = null;
        try {
            // With no body, code stays -1, msg stays empty and handleResponse gets a null JSON.
            if (response.body() != null) {
                // bytes() reads the whole body. An IOException from it leaves this method, so
                // handleResponse is not called on that path.
                String originContent = new String(response.body().bytes());
                LogUtils.error("originContent = "+originContent);
                // The body is Base64 text whose decoded form is the JSON. Bad Base64 throws
                // IllegalArgumentException, which is caught below.
                String content = new String(Base64.decode(originContent, Base64.DEFAULT));
                LogUtils.error("decode content = "+content);
                LogUtils.error("onResponse: content = " + content);
                jsonObject = new JSONObject(content);
                JSONObject state = jsonObject.optJSONObject("state");
                if (state != null) {
                    // optString also turns a numeric code into text, so
                    // {"state":{"code":1,"msg":"ok"}} gives code 0 and msg "ok". Any other code,
                    // or a missing state object, keeps -1.
                    String str = state.optString("code", "");
                    msg = state.optString("msg", "");
                    if (TextUtils.equals(str, "1")) {
                        code = 0;
                    }
                }
            }

        } catch (JSONException | IllegalArgumentException e) {
            // On a parse error code stays -1 and msg carries the exception text.
            msg = e.toString();
            LogUtils.error("onResponse: statusMsg = " + msg);
        }
        callbackBundle.putInt("code", code);
        callbackBundle.putString("msg", msg);
        // The JSON is passed whenever it parsed, even when code is -1.
        handleResponse(callbackBundle, jsonObject);
    }

    public abstract void handleResponse(Bundle retParams, JSONObject jsonObject);
}
