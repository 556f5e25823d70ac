/*
 * Wraps the SDK's server calls for accounts (login, registration, binding, SMS codes, password
 * reset, real-name checks), payment, ad sources and ad events, and the floating-buoy data, behind
 * one lazily created instance from getInstance. Except checkVideoUrl, which sends a HEAD request,
 * each call puts request fields in a JSONObject and passes it with an endpoint path to
 * HttpHelper.postSignedRequest. The reply comes back in a DefaultApiCallback whose Bundle carries
 * the int "code" (0 means success) and "msg", next to the parsed body whose "data" object holds
 * the results. Results go to a Func or an HgAdRequestCallback; a few methods post them to the main
 * thread through mainHandler, the rest call back straight from handleResponse. User-scoped calls
 * read the uid from SdkConfig.getInstance().getUserInfo() when they are called, and several logins
 * report a server rejection through onSuccess with an AccountInfo holding only an error Bundle.
 */
package com.cyvatix.sdk.inner.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.cyvatix.opensdk.entity.OrderInfo;
import com.cyvatix.sdk.inner.account.ui.v1.DialogController;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.bean.FileBean;
import com.cyvatix.sdk.inner.hgads.nativead.AdInfo;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.SpUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.AdConfig;
import lorrolio.ChannelData;
import lorrolio.DefaultApiCallback;
import lorrolio.GameInfo;
import lorrolio.HttpHelper;
import lorrolio.SdkConfig;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求管理类
 */
public class NetworkManager {

    static {
        MediaType.parse("text/plain;charset=utf-8");
    }

    /**
     * Bound to the main Looper, so Runnables posted here run on the UI thread whatever thread
     * handleResponse runs on. getBindThirdList, getGameList, getSideVideoList and verifyRealName
     * use it to deliver results; a Handler given an explicit Looper can be built on any thread, so
     * creating it in the singleton's construction is fine.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 激活接口
     */
    public synchronized void activateAd(final Context context,
                                        final Func<JSONObject> callback) {
        // Activation call to sdk/ad/active/. The request carries isActivate and a fixed platId of
        // "1". On code 0 the whole data object goes to the callback unchanged. A missing data
        // object, or a nonzero code, becomes onFailure(-1, ...); the nonzero case passes the
        // server msg, or "" when the Bundle has none.
        JSONObject json = new JSONObject();
        // 判断用户首次进入需要发送激活命令
        boolean isFirst = SpUtils.contains(context, "isFirst");
        try {
            // isActivate is "1" exactly when SpUtils.contains reports the "isFirst" key as
            // present, and "0" otherwise.
            json.put("isActivate", isFirst ? "1" : "0");
            json.put("platId", "1");
            // The synchronized modifier guards only building and handing off the request;
            // handleResponse below is not synchronized, so its body runs under the lock only if
            // HttpHelper calls it back before postSignedRequest returns.
            HttpHelper.postSignedRequest(context, "sdk/ad/active/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 获取成功
                        // A reply with no body, or a body without a "data" object, gives null here
                        // and is treated as a failure even though code was 0.
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }
                        if (null != callback) callback.onSuccess(dataObj);
                    } else {
                        String msg = bundle.getString("msg", "");
                        if (null != callback) callback.onFailure(-1, msg);
                    }
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, the request is not sent and the callback is never
            // invoked; the only trace is this log line and the stack trace.
            LogUtils.error("initSDK#exception: msg = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 注册
     *
     * @param context
     * @param username
     * @param passwd
     */
    public synchronized void register(final Context context,
                                      String username,
                                      String passwd,
                                      final Func<String> callback) {
        // Registers a username/password pair at sdk/user/reg/. On success only data.uid goes to
        // the callback; optString yields "" when uid is absent, so success can carry an empty
        // string. A missing data object or a nonzero code fails with -1, the latter with the
        // server msg.
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("passwd", passwd);
            HttpHelper.postSignedRequest(context, "sdk/user/reg/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 获取成功
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }
                        String uid = dataObj.optString("uid");
                        if (null != callback) callback.onSuccess(uid);
                    } else {
                        String msg = bundle.getString("msg", "");
                        if (null != callback) callback.onFailure(-1, msg);
                    }
                }
            });
        } catch (JSONException e) {
            // The catch path reports a fixed message instead of a server msg, because no request
            // was sent.
            callback.onFailure(-1, "注册失败。");
        }
    }

    /**
     * 发送心跳
     */
    public synchronized void sendHeartbeat(Context context, final Func<Bundle> callback) {
        // Heartbeat to sdk/user/timing/ for the current uid. Success and server rejection both
        // arrive through onSuccess(Bundle): success holds only code 0, a rejection holds the error
        // code, a title and the content text. onFailure is used only when a rejection comes
        // without a data object, or when building the JSON fails.
        JSONObject json = new JSONObject();
        try {
            String uid = SdkConfig.getInstance().getUserInfo().getUid();
            boolean autoLogin = SdkConfig.getInstance().getUserInfo().isAutoLogin();
            json.put("uid", uid);
            // loginCheck is "1" only while the stored user is flagged for auto-login; the flag is
            // cleared just below, so the first heartbeat after an auto-login sends "1" and every
            // later one sends "0".
            json.put("loginCheck", autoLogin ? "1" : "0");
            if (autoLogin) {
                // The flag is cleared before the request goes out, so even if this heartbeat
                // fails, the next one will not send loginCheck=1 again.
                SdkConfig.getInstance().getUserInfo().setAutoLogin(false);
            }
            HttpHelper.postSignedRequest(context, "sdk/user/timing/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    // data is read before the code test but is needed only on the failure branch;
                    // a successful heartbeat with no data still succeeds.
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    Bundle b = new Bundle();
                    if (code == 0) {
                        // The success Bundle carries nothing but code 0; callers tell success from
                        // rejection by this value alone.
                        b.putInt("code", code);
                        if (null != callback) callback.onSuccess(b);
                    } else {
                        // A rejection without data gives no error code or popup title, so it falls
                        // back to onFailure(-1, ...) instead of a Bundle.
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }
                        // 提示错误用户
                        String title = "";
                        // Example: a reply with code 7, msg "x" and data
                        // {"error":1002,"popupWindow":{"title":"t"}} yields a Bundle with
                        // code=1002, title="t", content="x". Without "error" the code becomes -1;
                        // without popupWindow the title stays "".
                        int errCode = dataObj.optInt("error", -1);
                        String msg = bundle.getString("msg", "");
                        JSONObject popupWindow = dataObj.optJSONObject("popupWindow");
                        if (popupWindow != null) {
                            title = popupWindow.optString("title", "");
                        }
                        b.putInt("code", errCode);
                        b.putString("title", title);
                        b.putString("content", msg);
                        // A rejected heartbeat is still delivered through onSuccess; callers must
                        // read the Bundle's code instead of relying on onFailure.
                        if (null != callback) callback.onSuccess(b);
                    }
                }
            });
        } catch (JSONException e) {
            callback.onFailure(-1, "心跳包发送失败。");
        }
    }

    /**
     * 微信登录
     *
     * @param context
     * @param code
     * @param callback
     */
    public synchronized void loginWeChat(final Context context, final String code, final Func<AccountInfo> callback) {

        // WeChat login: posts the authorization code to sdk/user/vxLogin/ and builds an
        // AccountInfo of type 4. Any reply without a data object fails at once, whatever its code;
        // a rejection with data arrives through onSuccess as an AccountInfo that carries only an
        // error Bundle.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            HttpHelper.postSignedRequest(context, "sdk/user/vxLogin/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    // This local code is the server status. Inside the callback it hides the
                    // method's code parameter, which is the WeChat authorization code already
                    // sent.
                    int code = bundle.getInt("code");
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    // The data check comes before the code test, so even an error reply needs a
                    // data object to reach the popup-Bundle path below.
                    if (dataObj == null) {
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }
                    Bundle b = new Bundle();
                    if (code == 0) { // 获取成功
                        String uid = dataObj.optString("uid");
                        String token = dataObj.optString("token");
                        String mobile = dataObj.optString("mobile");
                        String nickName = dataObj.optString("nickName");
                        String profile = dataObj.optString("profile");
                        String realName = dataObj.optString("realName");
                        String idCard = dataObj.optString("idCard");
                        String adult = dataObj.optString("adult");
                        String sex = dataObj.optString("sex");
                        String realNameType = dataObj.optString("realNameType");
                        String loginToken = dataObj.optString("loginToken");
                        // optString turns a numeric 1 into "1", so isReg is true for 1 or "1" and
                        // false for anything else, absent included.
                        boolean isReg = TextUtils.equals(dataObj.optString("isReg"), "1");
                        boolean temporaryAccount = TextUtils.equals(dataObj.optString("temporaryAccount"), "1");

                        AccountInfo accountInfo = new AccountInfo();
                        // Account type 4 is also what loginByThirdTokenType4 passes to
                        // loginByThirdToken. The returned loginToken is stored as extraData and
                        // the response mobile as the login nickname; adult is true only when the
                        // response says "1".
                        accountInfo.setAccountType(4).setUnbound(temporaryAccount).setRegister(isReg).setUid(uid).setExtraData(loginToken).setToken(token).setLoginNickName(mobile).setNickName(nickName).setProfilePic(profile).setPhone(realName).setRealName(idCard).setSex(sex).setAdult(TextUtils.equals(adult, "1")).setEmail(realNameType);
                        b.putInt("code", code);
                        // The Bundle with code 0 is attached so success and rejection both carry a
                        // code that callers can read the same way.
                        accountInfo.setBundle(b);
                        if (null != callback) {
                            callback.onSuccess(accountInfo);
                        }
                    } else {
                        // 提示错误用户
                        String title = "";
                        // Same error mapping as in sendHeartbeat: data.error (default -1) becomes
                        // the Bundle code, popupWindow.title the title, and the server msg the
                        // content.
                        int errCode = dataObj.optInt("error", -1);
                        String msg = bundle.getString("msg", "");
                        JSONObject popupWindow = dataObj.optJSONObject("popupWindow");
                        if (popupWindow != null) {
                            title = popupWindow.optString("title", "");
                        }
                        b.putInt("code", errCode);
                        b.putString("title", title);
                        b.putString("content", msg);
                        if (null != callback) {
                            // This AccountInfo holds only the error Bundle; uid, token and the
                            // other fields keep whatever defaults AccountInfo gives them, so
                            // callers must check the Bundle's code before using them.
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setBundle(b);
                            callback.onSuccess(accountInfo);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            callback.onFailure(-1, "登入失败。");
        }

    }


    /**
     * 一键登录
     *
     * @param context
     * @param accessCode 一键登录的 accessCode
     * @param callback
     */
    public synchronized void loginOneKey(final Context context, String accessCode, final Func<AccountInfo> callback) {

        // One-tap mobile login with the accessCode, posted to sdk/user/mobileOneKeyLogin/. Reply
        // handling matches loginWeChat step for step; only the account type set on success
        // differs.
        try {
            JSONObject json = new JSONObject();
            json.put("accessCode", accessCode);
            HttpHelper.postSignedRequest(context, "sdk/user/mobileOneKeyLogin/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    if (dataObj == null) {
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }
                    Bundle b = new Bundle();
                    if (code == 0) { // 获取成功
                        String uid = dataObj.optString("uid");
                        String token = dataObj.optString("token");
                        String mobile = dataObj.optString("mobile");
                        String nickName = dataObj.optString("nickName");
                        String profile = dataObj.optString("profile");
                        String realName = dataObj.optString("realName");
                        String idCard = dataObj.optString("idCard");
                        String adult = dataObj.optString("adult");
                        String sex = dataObj.optString("sex");
                        String realNameType = dataObj.optString("realNameType");
                        String loginToken = dataObj.optString("loginToken");
                        boolean isReg = TextUtils.equals(dataObj.optString("isReg"), "1");
                        boolean temporaryAccount = TextUtils.equals(dataObj.optString("temporaryAccount"), "1");

                        AccountInfo accountInfo = new AccountInfo();
                        // Account type 5 matches what loginByThirdTokenType5, and so
                        // loginByServerBundle, pass on to loginByThirdToken.
                        accountInfo.setAccountType(5).setUnbound(temporaryAccount).setRegister(isReg).setUid(uid).setExtraData(loginToken).setToken(token).setLoginNickName(mobile).setNickName(nickName).setProfilePic(profile).setPhone(realName).setRealName(idCard).setSex(sex).setAdult(TextUtils.equals(adult, "1")).setEmail(realNameType);
                        b.putInt("code", code);
                        accountInfo.setBundle(b);
                        if (null != callback) {
                            callback.onSuccess(accountInfo);
                        }
                    } else {
                        // 提示错误用户
                        String title = "";
                        int errCode = dataObj.optInt("error", -1);
                        String msg = bundle.getString("msg", "");
                        JSONObject popupWindow = dataObj.optJSONObject("popupWindow");
                        if (popupWindow != null) {
                            title = popupWindow.optString("title", "");
                        }
                        b.putInt("code", errCode);
                        b.putString("title", title);
                        b.putString("content", msg);
                        if (null != callback) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setBundle(b);
                            callback.onSuccess(accountInfo);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            callback.onFailure(-1, "手机一键登入失败。");
        }

    }

    /**
     * 微信登录后端登录
     *
     * @param context
     * @param uid
     * @param loginToken
     * @param callback
     */
    public synchronized void loginByThirdTokenType4(final Context context, String uid, String loginToken, final Func<AccountInfo> callback) {
        // Fixes the login type at 4 so the AccountInfo from a stored WeChat uid/loginToken pair
        // has the same type as one from loginWeChat.
        loginByThirdToken(context, 4, uid, loginToken, callback);
    }

    /**
     * 游客登录
     *
     * @param context
     * @param callback
     */
    public synchronized void loginVisitor(final Context context, final Func<AccountInfo> callback) {

        // Visitor login sends an empty body to sdk/user/visitorLogin/. Unlike the other logins, a
        // nonzero code goes to onFailure with a fixed text, so no error Bundle, popup title or
        // server msg reaches the caller.
        JSONObject json = new JSONObject();
        try {
            // 游客登录
            HttpHelper.postSignedRequest(context, "sdk/user/visitorLogin/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    if (dataObj == null) {
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }
                    Bundle b = new Bundle();
                    if (code == 0) { // 获取成功
                        String uid = dataObj.optString("uid");
                        String token = dataObj.optString("token");
                        String mobile = dataObj.optString("mobile");
                        String nickName = dataObj.optString("nickName");
                        String profile = dataObj.optString("profile");
                        String realName = dataObj.optString("realName");
                        String idCard = dataObj.optString("idCard");
                        String adult = dataObj.optString("adult");
                        String sex = dataObj.optString("sex");
                        String realNameType = dataObj.optString("realNameType");
                        boolean temporaryAccount = TextUtils.equals(dataObj.optString("temporaryAccount"), "1");

                        AccountInfo accountInfo = new AccountInfo();
                        // Account type 2. This chain sets neither register nor extraData, because
                        // the visitor reply handled here reads no isReg or loginToken.
                        accountInfo.setAccountType(2).setUnbound(temporaryAccount).setUid(uid).setToken(token).setLoginNickName(mobile).setNickName(nickName).setProfilePic(profile).setPhone(realName).setRealName(idCard).setSex(sex).setAdult(TextUtils.equals(adult, "1")).setEmail(realNameType);
                        b.putInt("code", code);
                        accountInfo.setBundle(b);
                        if (null != callback) {
                            callback.onSuccess(accountInfo);
                        }
                    } else {
                        // The server msg in the Bundle is not passed on; every visitor rejection
                        // looks the same to the caller.
                        if (null != callback) callback.onFailure(-1, "登入失败");
                    }
                }
            });
        } catch (JSONException e) {
            if (null != callback) callback.onFailure(-1, "登入失败");
        }
    }

    /**
     * 绑定第三方账号（plat=1）
     *
     * @param context
     * @param accessToken
     * @param callback
     */
    public synchronized void bindWechatAccount(final Context context, String accessToken, final Func<AccountInfo> callback) {
        // plat "1" selects the account kind for sdk/user/bindThr/; bindThirdAccount adds the
        // current uid and sends the request.
        JSONObject json = new JSONObject();
        try {
            json.put("plat", "1");
            json.put("access_token", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached even if a put above threw, in which case bindThirdAccount gets a partly filled
        // object.
        bindThirdAccount(context, json, callback);
    }

    /**
     * 获取验证码(type=2)
     *
     * @param context
     * @param mobile
     * @param callback
     */
    public void sendMobileCode(final Context context,
                               String mobile,
                               final Func<Integer> callback) {

        // SMS code request of type "2"; the sending and reply parsing are shared with
        // sendMobileCodeType3 and sendMobileCodeWithUid through sendSmsRequest.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("type", "2");
            // sendSmsRequest declares JSONException, so a failure while posting also lands in the
            // catch below and is reported as a fixed message.
            sendSmsRequest(context, json, callback);
        } catch (JSONException e) {
            callback.onFailure(-1, "获取失败。");
            e.printStackTrace();
        }
    }

    /**
     * 登录
     *
     * @param context
     * @param mobile
     * @param mobileToken
     * @param callback
     */
    public synchronized void loginByMobileToken(final Context context, String mobile, String mobileToken, final Func<AccountInfo> callback) {

        // Login with a saved mobile number and mobileToken at sdk/user/mobileTokenLogin/. On every
        // failure path (no data, nonzero code, JSON error) the saved "account_token" entry is
        // removed from SpUtils; success leaves it untouched. Rejections with data arrive through
        // onSuccess as an error-only AccountInfo.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("mobileToken", mobileToken);
            HttpHelper.postSignedRequest(context, "sdk/user/mobileTokenLogin/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");

                    if (dataObj == null) {
                        // The stored token is removed before the callback runs, so a caller that
                        // retries from onFailure already sees no saved token.
                        SpUtils.remove(context, "account_token");
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }
                    Bundle b = new Bundle();
                    if (code == 0) { // 获取成功
                        String uid = dataObj.optString("uid");
                        String token = dataObj.optString("token");
                        String mobileNo = dataObj.optString("mobile");
                        String mToken = dataObj.optString("mobileToken");
                        // isReg is read as an int here; optInt returns 0 when the key is missing,
                        // so the account counts as registered only when the value is 1.
                        int isReg = dataObj.optInt("isReg");
                        String nickName = dataObj.optString("nickName");
                        String profile = dataObj.optString("profile");
                        String realName = dataObj.optString("realName");
                        String idCard = dataObj.optString("idCard");
                        String adult = dataObj.optString("adult");
                        String sex = dataObj.optString("sex");
                        String realNameType = dataObj.optString("realNameType");
                        boolean temporaryAccount = TextUtils.equals(dataObj.optString("temporaryAccount"), "1");


                        AccountInfo accountInfo = new AccountInfo();
                        // Account type 1, also used by loginByMobile. The mobile passed in goes to
                        // extra, the mobile the server returns becomes the login nickname, and the
                        // returned mobileToken is kept as extraData, so a later call can log in
                        // again through this method.
                        accountInfo.setAccountType(1).setUnbound(temporaryAccount).setUid(uid).setToken(token).setExtra(mobile).setLoginNickName(mobileNo).setExtraData(mToken).setRegister(isReg == 1).setNickName(nickName).setProfilePic(profile).setPhone(realName).setRealName(idCard).setSex(sex).setAdult(TextUtils.equals(adult, "1")).setEmail(realNameType);

                        b.putInt("code", code);
                        accountInfo.setBundle(b);
                        if (null != callback) {
                            callback.onSuccess(accountInfo);
                        }
                    } else {
                        // 提示错误用户
                        SpUtils.remove(context, "account_token");
                        // The saved token was removed on the line above, so a rejected token login
                        // also forgets the stored token before the error Bundle is built.
                        String title = "";
                        int errCode = dataObj.optInt("error", -1);
                        String msg = bundle.getString("msg", "");
                        JSONObject popupWindow = dataObj.optJSONObject("popupWindow");
                        if (popupWindow != null) {
                            title = popupWindow.optString("title", "");
                        }
                        b.putInt("code", errCode);
                        b.putString("title", title);
                        b.putString("content", msg);

                        if (null != callback) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setBundle(b);
                            callback.onSuccess(accountInfo);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // The catch path also clears the stored token, so the token is gone on every path that
            // does not end in success.
            SpUtils.remove(context, "account_token");
            callback.onFailure(-1, "登入失败。");
        }
    }

    /**
     * 支付状态查询
     *
     * @param context
     * @param orderId
     * @param callback
     */
    public void queryPayResult(final Context context,
                               String orderId,
                               final Func<Void> callback) {
        // A toast appears before the request is sent, whatever the outcome.
        DialogController.getInstance().showToast("获取支付结果...");
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            // Every outcome except a state code of 1 is reported with the same fixed text, so
            // callers cannot tell a pending payment from a failed request.
            HttpHelper.postSignedRequest(context, "sdk/pay/query/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) {// 获取成功
                        // The result sits in a top-level "state" object of the reply, not under
                        // "data" as in the other calls.
                        JSONObject stateObj = callbackOk == null ? null : callbackOk.optJSONObject("state");
                        if (stateObj == null) {
                            if (null != callback) callback.onFailure(-1, "stateObj is null");
                            return;
                        }
                        // Example: {"state":{"code":1}} leads to onSuccess(null);
                        // {"state":{"code":0}}, or a state without code (optInt gives 0), leads to
                        // onFailure.
                        int stateCode = stateObj.optInt("code"); // 1 表示支付成功
                        String msg = stateObj.optString("msg");

                        if (stateCode == 1) {
                            callback.onSuccess(null);
                        } else {
                            callback.onFailure(-1, "微信支付未到账");
                        }
                    } else {
                        callback.onFailure(-1, "微信支付未到账");
                    }
                }
            });
        } catch (JSONException e) {
            callback.onFailure(-1, "微信支付查询支付结果出错。");
        }
    }

    /**
     * 获取验证码请求
     *
     * @param context
     * @param json
     * @param callback
     * @throws JSONException
     */
    private void sendSmsRequest(Context context, JSONObject json, final Func<Integer> callback) throws JSONException {

        // Posts a prepared SMS request to sdk/user/sms/. The three public senders differ only in
        // the "type" value, and uid for type 1, that they put in json. On success the callback
        // gets the deadline number from data; a missing data object or a nonzero code fails with
        // -1.
        HttpHelper.postSignedRequest(context, "sdk/user/sms/", json, new DefaultApiCallback() {
            @Override
            public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                int code = bundle.getInt("code");
                if (code == 0) { // 获取成功
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    if (dataObj == null) {
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }
                    // optInt yields 0 when deadline is missing or not a number, so a success with
                    // no deadline reaches the caller as 0.
                    int deadline = dataObj.optInt("deadline");
                    if (null != callback) callback.onSuccess(deadline);
                } else {// 获取失败
                    String msg = bundle.getString("msg", "");
                    if (null != callback) callback.onFailure(-1, msg);
                }
            }
        });
    }

    /**
     * 请求广告源列表
     *
     * @param context
     * @param siteId
     * @param adRequestCallback
     */
    public synchronized void requestNativeAdSource(final Context context,
                                              String siteId,
                                              @NonNull final HgAdRequestCallback adRequestCallback) {
        // The ad-source request methods all forward unchanged to fetchAdSource.
        fetchAdSource(context, siteId, adRequestCallback);
    }

    /**
     * 登录
     *
     * @param context
     * @param uid
     * @param loginToken
     * @param callback
     */
    public synchronized void loginByThirdTokenType3(final Context context, String uid, String loginToken, final Func<AccountInfo> callback) {
        // Fixes the login type at 3, the same account type loginByQq assigns, before delegating to
        // the shared third-party token login.
        loginByThirdToken(context, 3, uid, loginToken, callback);
    }

    /**
     * 绑定第三方账号（plat=2）
     *
     * @param context
     * @param accessToken
     * @param callback
     */
    public synchronized void bindQqAccount(final Context context, String accessToken, final Func<AccountInfo> callback) {
        // plat "2" selects the account kind for sdk/user/bindThr/; the uid is added inside
        // bindThirdAccount.
        JSONObject json = new JSONObject();
        try {
            json.put("plat", "2");
            json.put("access_token", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bindThirdAccount(context, json, callback);
    }

    /**
     * 绑定手机号
     *
     * @param context
     * @param mobile
     * @param loginToken
     * @param callback
     */
    public synchronized void bindMobile(final Context context, String mobile, String loginToken, final Func<Void> callback) {
        // The uid is read before the request is built, so the phone is bound to whichever user
        // SdkConfig holds at this moment; the loginToken argument goes out under the key "code".
        String uid = SdkConfig.getInstance().getUserInfo().getUid();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("mobile", mobile);
            json.put("code", loginToken);
            HttpHelper.postSignedRequest(context, "sdk/user/bindMobile/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    // Success has no payload, so onSuccess gets null; a nonzero code forwards the
                    // server msg.
                    int code = bundle.getInt("code");
                    if (code == 0) { // 获取成功
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    } else {
                        String msg = bundle.getString("msg", "");
                        if (null != callback) {
                            callback.onFailure(-1, msg);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            callback.onFailure(-1, "绑定失败。");
        }
    }

    /**
     * 请求广告源列表
     *
     * @param context
     * @param siteId
     */
    public synchronized void requestSplashAdSource(final Context context,
                                              String siteId,
                                              @NonNull final HgAdRequestCallback adRequestCallback) {
        fetchAdSource(context, siteId, adRequestCallback);
    }

    /**
     * 获取绑定三方列表
     *
     * @param context
     * @param callback
     */
    public synchronized void getBindThirdList(final Context context, final Func<List<ChannelData>> callback) {
        // Fetches the current user's linked accounts from sdk/user/getBindThrList/ and turns each
        // list entry into a ChannelData. The finished list is posted to the main thread. A missing
        // data object, a missing or empty list, or a nonzero code goes to onFailure instead.
        String uid = SdkConfig.getInstance().getUserInfo().getUid();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            HttpHelper.postSignedRequest(context, "sdk/user/getBindThrList/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    bundle.getString("msg");
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    if (dataObj == null) {
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }

                    // data is required before the code is tested, so an error reply without data
                    // reports "dataObj is null" instead of the fixed failure text below.
                    if (code == 0) { // 获取成功
                        JSONArray list = dataObj.optJSONArray("list");
                        // An empty list counts as a failure, so a successful reply always hands
                        // over at least one entry.
                        if (list == null || list.length() == 0) {
                            if (null != callback) callback.onFailure(-1, "获取绑定信息失败");
                            return;
                        }
                        // 三方列表
                        final List<ChannelData> channelDataList = new ArrayList<>();
                        ChannelData channelData;
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject obj = list.optJSONObject(i);
                            if (obj != null) {
                                // This per-entry uid hides the method's uid variable; each
                                // ChannelData takes the uid from its own list entry.
                                String uid = obj.optString("uid");
                                String plat = obj.optString("plat");
                                channelData = new ChannelData();
                                // plat maps to a ChannelData type: "0" gives 1 with the mobile as
                                // content, "1" gives 4 and "2" gives 3, each with a nickname as
                                // remark. These type values match the account types set by
                                // loginByMobile, loginWeChat and loginByQq.
                                if (TextUtils.equals(plat, "0")) { // 手机
                                    String mobile = obj.optString("mobile");
                                    channelData.setType(1);
                                    channelData.setTitle(uid);
                                    channelData.setContent(mobile);
                                } else if (TextUtils.equals(plat, "1")) { // 微信
                                    channelData.setType(4);
                                    String extend = obj.optString("extend");
                                    String nickName = "";
                                    try {
                                        // "extend" holds JSON as a string. Example: extend
                                        // "{\"nickName\":\"abc\"}" gives remark "abc"; an empty or
                                        // non-JSON extend throws here, and the remark stays "".
                                        JSONObject jsonObject = new JSONObject(extend);
                                        nickName = jsonObject.optString("nickName");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    channelData.setTitle(uid);
                                    channelData.setRemark(nickName);
                                } else if (TextUtils.equals(plat, "2")) { // qq
                                    channelData.setType(3);
                                    String extend = obj.optString("extend");
                                    String nickName = "";
                                    try {
                                        JSONObject jsonObject = new JSONObject(extend);
                                        nickName = jsonObject.optString("nickName");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    channelData.setTitle(uid);
                                    channelData.setRemark(nickName);
                                }
                                // Entries whose plat is none of "0", "1" or "2" are still added,
                                // with no type, title or content set; non-object entries were
                                // skipped above.
                                channelDataList.add(channelData);
                            }
                        }
                        // 回调到主线程
                        if (callback != null) mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(channelDataList);
                            }
                        });

                    } else {
                        if (null != callback) callback.onFailure(-1, "获取绑定信息失败");
                    }
                }
            });
        } catch (JSONException e) {
            if (null != callback) callback.onFailure(-1, "登入失败");
        }
    }

    /**
     * 修改密码的验证
     *
     * @param context
     * @param username
     * @param mobile
     * @param code
     * @param callback
     */
    public synchronized void matchAccountByMobile(final Context context, String username, String mobile, String code, final Func<String> callback) {
        // Checks that the username, mobile and SMS code belong together at
        // sdk/user/matchAccountMobile/. On success it returns data.editPwToken, which is the token
        // resetPassword sends with the new password.
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("mobile", mobile);
            json.put("code", code);
            HttpHelper.postSignedRequest(context, "sdk/user/matchAccountMobile/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 获取成功
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }
                        String editPwToken = dataObj.optString("editPwToken");
                        // optString gives "" when editPwToken is absent, so a success with no
                        // token still reaches onSuccess.
                        if (null != callback) callback.onSuccess(editPwToken);
                    } else {
                        String msg = bundle.getString("msg", "");
                        if (null != callback) callback.onFailure(-1, msg);
                    }
                }
            });
        } catch (JSONException e) {
            callback.onFailure(-1, "验证失败");
        }
    }

    /**
     * 请求广告源列表
     *
     * @param context
     * @param siteId
     * @param adRequestCallback 用于加载广告的回调
     */
    public synchronized void requestFullScreenVideoAdSource(final Context context,
                                              String siteId,
                                              @NonNull final HgAdRequestCallback adRequestCallback) {
        fetchAdSource(context, siteId, adRequestCallback);
    }


    /**
     * 重置密码
     *
     * @param context
     * @param username
     * @param passwd
     * @param editPwToken
     * @param callback
     */
    public synchronized void resetPassword(final Context context, String username, String passwd, String editPwToken, final Func<Void> callback) {
        // Sets a new password for username at sdk/user/resetPwd/, sending the editPwToken from
        // matchAccountByMobile. Success carries no data (onSuccess(null)); a nonzero code forwards
        // the server msg.
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("passwd", passwd);
            json.put("editPwToken", editPwToken);
            HttpHelper.postSignedRequest(context, "sdk/user/resetPwd/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 获取成功
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    } else {
                        String msg = bundle.getString("msg", "");
                        if (null != callback) {
                            callback.onFailure(-1, msg);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            callback.onFailure(-1, "修改密码失败");
        }

    }

    /**
     * 绑定第三方账号
     *
     * @param context
     * @param json
     * @param callback
     */
    public synchronized void bindThirdAccount(final Context context, JSONObject json, final Func<AccountInfo> callback) {

        // Adds the current uid to json and posts it to sdk/user/bindThr/. The wrappers
        // bindWechatAccount, bindQqAccount and bindPhoneAuthAccount supply plat and access_token.
        // The caller's JSONObject gains the uid field.
        try {
            String uid = SdkConfig.getInstance().getUserInfo().getUid();
            json.put("uid", uid);
            HttpHelper.postSignedRequest(context, "sdk/user/bindThr/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    // getString without a default returns null when the Bundle has no msg, so
                    // onFailure can receive a null message.
                    String msg = bundle.getString("msg");
                    if (code == 0) { // 绑定成功
                        if (null != callback) {
                            // Although the callback is typed for AccountInfo, a successful bind
                            // delivers null; there is no account data to read here.
                            callback.onSuccess(null);
                        }
                    } else {
                        if (null != callback) {
                            // Unlike most methods here, the failure passes the server's own code,
                            // not -1, so callers can tell rejection reasons apart.
                            callback.onFailure(code, msg);
                        }
                    }
                }
            });

        } catch (JSONException e) {
            callback.onFailure(-1, "第三方账号绑定失败。");
        }
    }

    /**
     * 请求广告源
     *
     * @param context
     * @param siteId
     * @param callback
     */
    private void fetchAdSource(final Context context,
                               String siteId,
                               @NonNull final HgAdRequestCallback callback) {

        // Shared by all the request...AdSource methods: posts the siteId to sdk/ad/sourceList/ and
        // passes the data object's JSON text to HgAdRequestCallback.onSuccess, leaving the parsing
        // to the caller. Failures pass only a message string.
        try {

            JSONObject param = new JSONObject();
            param.put("siteId", siteId);

            //获取广告列表
            HttpHelper.postSignedRequest(context, "sdk/ad/sourceList/", param, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    if (code == 0) {
                        // A non-null JSONObject prints as at least "{}", so in practice this
                        // branch turns on whether data exists.
                        if (dataObj != null && !TextUtils.isEmpty(dataObj.toString())) {
                            // 获取广告源列表后通知上层
                            callback.onSuccess(dataObj.toString());
                        } else {
                            callback.onFailure("没有获取广告源");
                        }
                    } else {
                        // The failure text comes from data.msg, not from the Bundle's msg; with no
                        // data object the fixed text "GET_AD_FAIL" is used, and a data object
                        // without msg gives "".
                        String msg = dataObj == null ? "GET_AD_FAIL" : dataObj.optString("msg");
                        callback.onFailure(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure("获取广告出错！");
        }
    }

    /**
     * 登录
     *
     * @param context
     * @param username
     * @param passwd
     * @param callback
     */
    public synchronized void loginByPassword(final Context context, String username, String passwd, final Func<AccountInfo> callback) {

        // Username/password login at sdk/user/login/, giving an AccountInfo of type 0. Rejections
        // with data come back through onSuccess as an error-only AccountInfo; a reply without data
        // fails whatever its code.
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("passwd", passwd);
            HttpHelper.postSignedRequest(context, "sdk/user/login/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    if (dataObj == null) {
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }
                    Bundle b = new Bundle();
                    if (code == 0) { // 获取成功
                        String uid = dataObj.optString("uid");
                        String token = dataObj.optString("token");
                        String mobile = dataObj.optString("mobile");
                        String nickName = dataObj.optString("nickName");
                        String profile = dataObj.optString("profile");
                        String realName = dataObj.optString("realName");
                        String idCard = dataObj.optString("idCard");
                        String adult = dataObj.optString("adult");
                        String sex = dataObj.optString("sex");
                        String realNameType = dataObj.optString("realNameType");
                        boolean temporaryAccount = TextUtils.equals(dataObj.optString("temporaryAccount"), "1");

                        AccountInfo accountInfo = new AccountInfo();
                        // Type 0 is set only here. This chain has no setRegister or setExtraData,
                        // because the reply handled here reads no isReg or loginToken.
                        accountInfo.setAccountType(0).setUnbound(temporaryAccount).setUid(uid).setToken(token).setLoginNickName(mobile).setNickName(nickName).setProfilePic(profile).setPhone(realName).setRealName(idCard).setSex(sex).setAdult(TextUtils.equals(adult, "1")).setEmail(realNameType);
                        b.putInt("code", code);
                        accountInfo.setBundle(b);
                        if (null != callback) {
                            callback.onSuccess(accountInfo);
                        }
                    } else {
                        // 提示错误用户
                        String title = "";
                        // Error mapping as in the other logins: data.error (default -1) becomes
                        // the Bundle code, the popup title the title and the server msg the
                        // content.
                        int errCode = dataObj.optInt("error", -1);
                        String msg = bundle.getString("msg", "");
                        JSONObject popupWindow = dataObj.optJSONObject("popupWindow");
                        if (popupWindow != null) {
                            title = popupWindow.optString("title", "");
                        }
                        b.putInt("code", errCode);
                        b.putString("title", title);
                        b.putString("content", msg);

                        if (null != callback) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setBundle(b);
                            callback.onSuccess(accountInfo);
                        }
                    }
                }
            });

        } catch (JSONException e) {
            callback.onFailure(-1, "登入失败。");
        }
    }

    /**
     * 广告监测事件
     *
     * @param context
     * @param adResEntity
     * @param callback
     */
    public synchronized void reportAdCompleted(final Context context,
                                               AdConfig adResEntity,
                                               @NonNull final HgAdRequestCallback callback) {

        // Reports that an ad finished, using only its reqId, at sdk/ad/adWatchedNotify/. A null
        // config or an empty reqId fails at once without a request. The callback receives fixed
        // text strings, not server data.
        if (adResEntity == null) {
            callback.onFailure("HgAdEntity id is null");
            return;
        }
        String reqId = adResEntity.getReqId();

        // 判空
        if (TextUtils.isEmpty(reqId)) {
            callback.onFailure("HgAdEntity.reqId id is null");
            return;
        }

        try {
            JSONObject param = new JSONObject();
            param.put("reqId", reqId);
            // The request parameters are written at error level through LogUtils, as in the other
            // ad report methods.
            LogUtils.error("list:" + param.toString());
            HttpHelper.postSignedRequest(context, "sdk/ad/adWatchedNotify/", param, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 回调监测成功
                        // The strings passed on only report the outcome; callers must not parse
                        // them.
                        callback.onSuccess("ad report event onAdCompleted success");
                    } else {
                        callback.onFailure("ad report event onAdCompleted failed");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e.toString());
        }
    }

    /**
     * 获取广告源列表
     *
     * @param context
     * @param siteId
     * @param adRequestCallback
     */
    public synchronized void requestRewardedVideoAdSource(final Context context,
                                              String siteId,
                                              @NonNull final HgAdRequestCallback adRequestCallback) {
        fetchAdSource(context, siteId, adRequestCallback);
    }

    /**
     * 广告上报事件
     *
     * @param context
     * @param adResEntity
     * @param callback
     */
    public synchronized void reportAdShown(final Context context,
                                           AdConfig adResEntity,
                                           @NonNull final HgAdRequestCallback callback) {

        // Reports that an ad was shown, at sdk/ad/adShowNotify/. Unlike the completed and clicked
        // reports, it needs both reqId and typeId and fails at once, without a request, when
        // either is empty.
        if (adResEntity == null) {
            callback.onFailure("HgAdEntity id is null");
            return;
        }
        String reqId = adResEntity.getReqId();
        String typeId = adResEntity.getTypeId();

        // 判空
        if (TextUtils.isEmpty(reqId)) {
            callback.onFailure("HgAdEntity.reqId id is null");
            return;
        }

        // typeId is checked only after reqId, so when both are empty the caller gets the reqId
        // message.
        if (TextUtils.isEmpty(typeId)) {
            callback.onFailure("HgAdEntity.typeId id is null");
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("reqId", reqId);
            param.put("typeId", typeId);
            LogUtils.error("list:" + param.toString());
            HttpHelper.postSignedRequest(context, "sdk/ad/adShowNotify/", param, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 回调监测成功
                        callback.onSuccess("ad report event onAdOpened success");
                    } else {
                        callback.onFailure("ad report event onAdOpened failed");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e.toString());
        }
    }

    /**
     * 获取支付通道列表
     *
     * @param context
     * @param money
     * @param callback
     */
    public synchronized void getPayChannel(final Context context, String money, final Func<Bundle> callback) {
        // Asks sdk/pay/channel/ which payment route applies to this amount for the current uid.
        // Success and server rejection both come back through onSuccess(Bundle); only a reply
        // without data, or a JSON error, reaches onFailure.
        JSONObject json = new JSONObject();
        try {
            String uid = SdkConfig.getInstance().getUserInfo().getUid();
            json.put("money", money);
            json.put("uid", uid);
            HttpHelper.postSignedRequest(context, "sdk/pay/channel/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    if (dataObj == null) {
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }

                    Bundle b = new Bundle();
                    if (code == 0) { // 获取成功
                        b.putInt("code", code);
                        String orderChannel = dataObj.optString("orderChannel");
                        // orderChannel "1" means the reply lists channels under "way". Example:
                        // way {"a":{},"b":{}} gives payType "1" and payChannels ["a","b"], in the
                        // order wayObj.keys() returns them; only the keys are kept, not their
                        // values.
                        if (TextUtils.equals(orderChannel, "1")) {
                            // 表示支持哪些支付通道接口
                            b.putString("payType", "1");
                            JSONObject wayObj = dataObj.optJSONObject("way");
                            // With orderChannel "1" but no "way" object, the Bundle carries
                            // payType "1" and no payChannels array, so callers must allow for a
                            // missing array.
                            if (wayObj != null) {
                                List<String> ways = new ArrayList<>();
                                for (Iterator<String> it = wayObj.keys(); it.hasNext(); ) {
                                    String key = it.next();
                                    ways.add(key);
                                }
                                String[] array = ways.toArray(new String[]{});
                                b.putStringArray("payChannels", array);
                            }
                        } else if (TextUtils.equals(orderChannel, "2")) {
                            // orderChannel "2" gives payType "2" and no channel list. Any other
                            // value leaves payType out entirely, and the Bundle holds only code 0.
                            b.putString("payType", "2");
                        }
                        if (null != callback) callback.onSuccess(b);

                    } else {
                        // 提示错误用户
                        String title = "";
                        int errCode = dataObj.optInt("error", -1);
                        String msg = bundle.getString("msg", "");
                        JSONObject popupWindow = dataObj.optJSONObject("popupWindow");
                        if (popupWindow != null) {
                            title = popupWindow.optString("title", "");
                        }
                        b.putInt("code", errCode);
                        b.putString("title", title);
                        b.putString("content", msg);
                        // A rejection goes through onSuccess, so callers must read the Bundle's
                        // code to tell it from a channel list.
                        if (null != callback) callback.onSuccess(b);
                    }
                }
            });
        } catch (JSONException e) {
            callback.onFailure(-1, "获取支付状态失败。");
        }
    }

    /* region 浮标接口 */

    /**
     * 获取游戏列表
     *
     * @param context
     * @param page
     * @param callback
     */
    public void getGameList(Context context, String page, final Func<List<GameInfo>> callback) {
        // Fetches one page of the buoy game list, 50 per page, from buoy/data/gameList/ and maps
        // each entry to a GameInfo. Both the list and a server error message are posted to the
        // main thread, but a missing data object or list fails directly from handleResponse.
        // Exceptions in the outer block are only printed, so the callback then gets no answer.
        try {
            JSONObject json = new JSONObject();
            json.put("page", page);
            json.put("num", 50);
            HttpHelper.postSignedRequest(context, "buoy/data/gameList/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 获取成功
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }

                        final List<GameInfo> gameInfoList = new ArrayList<>();
                        JSONArray list = dataObj.optJSONArray("list");
                        // Only a missing list is an error; an empty array succeeds with an empty
                        // list.
                        if (list == null) {
                            if (null != callback) callback.onFailure(-1, "列表为空");
                            return;
                        }
                        GameInfo gameInfo;
                        int length = list.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = list.optJSONObject(i);
                            String gsId = obj.optString("gsId");
                            String icon = obj.optString("icon");
                            String gameName = obj.optString("gameName");
                            String title = obj.optString("title");
                            String url = obj.optString("url");
                            String appId = obj.optString("appId");
                            // The server field "img" is stored as the image.
                            String image = obj.optString("img");
                            String video = obj.optString("video");
                            String type = obj.optString("type");

                            gameInfo = new GameInfo();
                            gameInfo.setGsId(gsId);
                            gameInfo.setAppId(appId);
                            gameInfo.setIcon(icon);
                            gameInfo.setGameName(gameName);
                            gameInfo.setTitle(title);
                            gameInfo.setType(type);
                            gameInfo.setUrl(url);
                            gameInfo.setImage(image);
                            gameInfo.setVideo(video);
                            // videoFlag is derived, not read: 1 when the entry has a non-empty
                            // video link, 0 otherwise. Example: video "" gives 0, video "v.mp4"
                            // gives 1.
                            gameInfo.setVideoFlag(TextUtils.isEmpty(video) ? 0 : 1);
                            gameInfoList.add(gameInfo);
                        }

                        // 回调到主线程
                        if (callback != null) mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(gameInfoList);
                            }
                        });
                    } else {
                        // msg is captured by the Runnable below, so it must stay effectively
                        // final.
                        String msg = bundle.getString("msg", "");
                        if (callback != null) mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(-1, msg);
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录
     *
     * @param context
     * @param mobile
     * @param code
     * @param callback
     */
    public synchronized void loginByMobile(final Context context, String mobile, String code, final Func<AccountInfo> callback) {

        // Login with mobile number and SMS code at sdk/user/mobileLogin/. Result mapping matches
        // loginByMobileToken (account type 1, mobileToken kept as extraData), but no stored token
        // is cleared on failure here.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("code", code);
            HttpHelper.postSignedRequest(context, "sdk/user/mobileLogin/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    Bundle b = new Bundle();
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    if (dataObj == null) {
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }
                    if (code == 0) { // 获取成功
                        String uid = dataObj.optString("uid");
                        String token = dataObj.optString("token");
                        String mobileNo = dataObj.optString("mobile");
                        String mToken = dataObj.optString("mobileToken");
                        int isReg = dataObj.optInt("isReg");
                        String nickName = dataObj.optString("nickName");
                        String profile = dataObj.optString("profile");
                        String realName = dataObj.optString("realName");
                        String idCard = dataObj.optString("idCard");
                        String adult = dataObj.optString("adult");
                        String sex = dataObj.optString("sex");
                        String realNameType = dataObj.optString("realNameType");
                        boolean temporaryAccount = TextUtils.equals(dataObj.optString("temporaryAccount"), "1");


                        AccountInfo accountInfo = new AccountInfo();
                        // The mobileToken returned here is kept as extraData, the value
                        // loginByMobileToken takes as its mobileToken argument for a later login
                        // without an SMS code.
                        accountInfo.setAccountType(1).setUnbound(temporaryAccount).setUid(uid).setToken(token).setExtra(mobile).setLoginNickName(mobileNo).setExtraData(mToken).setRegister(isReg == 1).setNickName(nickName).setProfilePic(profile).setPhone(realName).setRealName(idCard).setSex(sex).setAdult(TextUtils.equals(adult, "1")).setEmail(realNameType);
                        b.putInt("code", code);
                        accountInfo.setBundle(b);
                        if (null != callback) {
                            callback.onSuccess(accountInfo);
                        }
                    } else {
                        // 提示错误用户
                        String title = "";
                        // Error mapping as in the other logins; the rejection comes back through
                        // onSuccess with an error-only AccountInfo.
                        int errCode = dataObj.optInt("error", -1);
                        String msg = bundle.getString("msg", "");
                        JSONObject popupWindow = dataObj.optJSONObject("popupWindow");
                        if (popupWindow != null) {
                            title = popupWindow.optString("title", "");
                        }
                        b.putInt("code", errCode);
                        b.putString("title", title);
                        b.putString("content", msg);

                        if (null != callback) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setBundle(b);
                            callback.onSuccess(accountInfo);
                        }
                    }
                }
            });

        } catch (JSONException e) {
            callback.onFailure(-1, "登入失败。");
        }
    }

    /**
     * 实名认证
     *
     * @param context
     * @param uid
     * @param realName
     * @param idCard
     * @param func
     */
    public void verifyRealName(final Context context, String uid, String realName, String idCard, final Func<Boolean> func) {
        // Submits name and ID number for the given uid to sdk/user/realName/. On success it shows
        // the server msg as a toast and returns whether data.adult equals "1", both on the main
        // thread. Failures call func.onFailure directly from handleResponse with the server msg.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("realName", realName);
            json.put("idCard", idCard);
            HttpHelper.postSignedRequest(context, "sdk/user/realName/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    // Read once and reused: the toast on success and both failure paths show this
                    // same server text, which is "" when absent.
                    final String msg = bundle.getString("msg", "");
                    if (code == 0) { // 获取成功
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            // A code-0 reply with no data still fails, carrying the server msg
                            // instead of a fixed text.
                            if (null != func) func.onFailure(-1, msg);
                            return;
                        }
                        // Adult status is true only for the exact value "1"; a missing field gives
                        // false, not a failure.
                        final Boolean isAdult = TextUtils.equals(dataObj.optString("adult"), "1");
                        // Toast must be shown from a thread with a Looper, so the toast and the
                        // success callback are posted together to the main thread, the toast
                        // first.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                if (null != func) func.onSuccess(isAdult);
                            }
                        });
                    } else {
                        if (null != func) func.onFailure(-1, msg);
                    }
                }
            });
        } catch (JSONException e) {
            func.onFailure(-1, "实名认证失败！");
        }
    }

    /**
     * 创建订单（way=10）
     *
     * @param context
     * @param orderInfo
     * @param callback
     */
    public synchronized void createOrderWay10(final Context context, OrderInfo orderInfo, final Func<Bundle> callback) {

        // Creates an order for payment route way "10" at sdk/pay/createOrder/. The request carries
        // the current uid and source tag and copies the game's order and role details from
        // orderInfo. Success returns the payment URL, its referer and the server orderId in a
        // Bundle. A nonzero code or a JSON error gives a fixed failure text.
        JSONObject json = new JSONObject();
        try {
            String uid = SdkConfig.getInstance().getUserInfo().getUid();
            // userName is taken from the source tag of the stored user, not from orderInfo.
            String userName = SdkConfig.getInstance().getUserInfo().getSourceTag();
            json.put("uid", uid);
            json.put("userName", userName);
            json.put("money", orderInfo.getPrice());
            // orderChannel "1" is sent by both createOrderWay10 and createOrderWay3; only the way
            // value and the expected reply field differ.
            json.put("orderChannel", "1");
            json.put("way", "10");
            json.put("cpOrder", orderInfo.getCpOrderId());
            json.put("goodsID", orderInfo.getProductId());
            json.put("goodsName", orderInfo.getProductName());
            json.put("roleID", orderInfo.getRoleId());
            json.put("roleName", orderInfo.getRoleName());
            json.put("roleLevel", orderInfo.getRoleLevel());
            json.put("extension", orderInfo.getExtension());
            json.put("notifyURL", orderInfo.getNotifyURL());
            json.put("serverId", orderInfo.getServerId());
            json.put("serverName", orderInfo.getServerName());
            HttpHelper.postSignedRequest(context, "sdk/pay/createOrder/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 获取成功
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }
                        String payURL = dataObj.optString("payURL");
                        String referer = dataObj.optString("referer");
                        String orderId = dataObj.optString("orderId");
                        // An empty payURL with code 0 is reported with -2, separate from the -1
                        // used for request and server errors, so callers can tell the two apart.
                        if (TextUtils.isEmpty(payURL)) {
                            callback.onFailure(-2, "支付payURL为空");
                        } else {
                            Bundle b = new Bundle();
                            b.putString("url", payURL);
                            // The reply field is spelled "referer" but is stored under the key
                            // "referrer"; readers of this Bundle must use "referrer".
                            b.putString("referrer", referer);
                            b.putString("orderId", orderId);
                            if (null != callback) {
                                callback.onSuccess(b);
                            }
                        }
                    } else {
                        callback.onFailure(-1, "创建订单状态失败。");
                    }
                }
            });

        } catch (JSONException e) {
            callback.onFailure(-1, "创建订单状态失败。");
        }
    }

    /**
     * 请求广告源列表
     *
     * @param context
     * @param siteId
     * @param adRequestCallback
     */
    public synchronized void requestBannerAdSource(final Context context,
                                              String siteId,
                                              @NonNull final HgAdRequestCallback adRequestCallback) {
        fetchAdSource(context, siteId, adRequestCallback);
    }

    /**
     * 广告上报事件
     *
     * @param context
     * @param listId
     * @param callback
     */
    public synchronized void reportAdList(final Context context,
                                          String listId,
                                          List<AdConfig> adEntities,
                                          @NonNull final HgAdRequestCallback callback) {

        // Uploads the outcome of a batch of ad sources, identified by listId, to sdk/ad/listSub/.
        // An empty listId, or a null or empty list, fails at once without a request. The callback
        // receives only fixed text strings.
        if (TextUtils.isEmpty(listId)) {
            callback.onFailure("adList id is empty");
            return;
        }

        if (adEntities == null || adEntities.size() == 0) {
            callback.onFailure("ad entities is empty");
            return;
        }

        // 队列数据传递
        try {
            JSONObject param = new JSONObject();
            // Each non-null entry becomes {"sourceId","state","reqId"}, and the array is sent as
            // JSON text inside the "adList" field, not as a nested array. Example: two configs,
            // one with state null, give a string such as [{"sourceId":..,"state":"0",..},{..}].
            JSONArray adList = new JSONArray();
            for (AdConfig adEntity : adEntities) {
                // Null entries are skipped, so a list made only of nulls still sends an "adList"
                // of "[]".
                if (adEntity == null) continue;
                JSONObject adJson = new JSONObject();
                adJson.put("sourceId", adEntity.getSourceId());
                // A missing state is sent as "0", so every entry carries a state field.
                adJson.put("state", adEntity.getState() == null ? "0" : adEntity.getState());
                adJson.put("reqId", adEntity.getReqId());
                adList.put(adJson);
            }
            // 广告列表转化成json字符串上传
            param.put("adList", adList.toString());
            param.put("listId", listId);

            // The uid is optional here: it is added only when user info exists and its uid is
            // non-empty, so the batch is reported even before login.
            AccountInfo accountInfo = SdkConfig.getInstance().getUserInfo();
            if (accountInfo != null) {
                String uid = accountInfo.getUid();
                if (!TextUtils.isEmpty(uid)) param.put("uid", uid);
            }

            LogUtils.error("list:" + param.toString());
            HttpHelper.postSignedRequest(context, "sdk/ad/listSub/", param, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 广告序列上报成功
                        callback.onSuccess("ad report success");
                    } else {
                        callback.onFailure("ad report failed");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e.toString());
        }
    }

    /**
     * 请求广告源列表
     *
     * @param context
     * @param siteId
     * @param adRequestCallback
     */
    public synchronized void requestInterstitialAdSource(final Context context,
                                              String siteId,
                                              @NonNull final HgAdRequestCallback adRequestCallback) {
        fetchAdSource(context, siteId, adRequestCallback);
    }

    /**
     * 获取侧边栏视频
     *
     * @param context
     * @param callback
     */
    public void getSideVideoList(Context context, final Func<List<GameInfo>> callback) {
        // Fetches the side-panel video list from buoy/data/sideVideoList/ with an empty body.
        // Parsing, the videoFlag rule and main-thread delivery match getGameList, so both return
        // GameInfo lists of the same shape.
        try {
            JSONObject json = new JSONObject();
            HttpHelper.postSignedRequest(context, "buoy/data/sideVideoList/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 获取成功
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }

                        final List<GameInfo> gameInfoList = new ArrayList<>();

                        JSONArray list = dataObj.optJSONArray("list");
                        if (list == null) {
                            if (null != callback) callback.onFailure(-1, "列表为空");
                            return;
                        }
                        GameInfo gameInfo;
                        int length = list.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = list.optJSONObject(i);
                            String gsId = obj.optString("gsId");
                            String icon = obj.optString("icon");
                            String gameName = obj.optString("gameName");
                            String title = obj.optString("title");
                            String url = obj.optString("url");
                            String appId = obj.optString("appId");
                            String image = obj.optString("img");
                            String video = obj.optString("video");
                            String type = obj.optString("type");
                            gameInfo = new GameInfo();
                            gameInfo.setGsId(gsId);
                            gameInfo.setAppId(appId);
                            gameInfo.setIcon(icon);
                            gameInfo.setGameName(gameName);
                            gameInfo.setTitle(title);
                            gameInfo.setType(type);
                            gameInfo.setUrl(url);
                            gameInfo.setImage(image);
                            gameInfo.setVideo(video);
                            // As in getGameList, videoFlag is 1 exactly when the entry's video
                            // link is non-empty.
                            gameInfo.setVideoFlag(TextUtils.isEmpty(video) ? 0 : 1);
                            gameInfoList.add(gameInfo);
                        }

                        // 回调到主线程
                        if (callback != null) mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(gameInfoList);
                            }
                        });
                    } else {
                        String msg = bundle.getString("msg", "");
                        if (callback != null) mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(-1, msg);
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告监测事件
     *
     * @param context
     * @param adResEntity
     * @param callback
     */
    public synchronized void reportAdClicked(final Context context,
                                             AdConfig adResEntity,
                                             @NonNull final HgAdRequestCallback callback) {

        // Reports an ad click with only the reqId at sdk/ad/adClickNotify/. The checks and
        // callbacks follow reportAdCompleted; only the endpoint and the result strings differ.
        if (adResEntity == null) {
            callback.onFailure("HgAdEntity id is null");
            return;
        }
        String reqId = adResEntity.getReqId();

        // 判空
        if (TextUtils.isEmpty(reqId)) {
            callback.onFailure("HgAdEntity.reqId id is null");
            return;
        }

        try {
            JSONObject param = new JSONObject();
            param.put("reqId", reqId);
            LogUtils.error("list:" + param.toString());
            HttpHelper.postSignedRequest(context, "sdk/ad/adClickNotify/", param, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 回调监测成功
                        callback.onSuccess("ad report event onAdClicked success");
                    } else {
                        callback.onFailure("ad report event onAdClicked failed");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e.toString());
        }
    }

    /**
     * 检查视频原生广告的视频链接是否可访问
     *
     * @param nativeAd
     * @param callback
     */
    public synchronized void checkVideoUrl(final AdInfo nativeAd, final Func<AdInfo> callback) {

        // Checks that a native ad's video link responds before it is used, through
        // HttpHelper.sendHeadRequest instead of a signed API call. On success the same AdInfo is
        // handed back; every failure uses the same fixed text.
        if (nativeAd == null) {
            if (null != callback) {
                callback.onFailure(-1, "非法视频链接");
            }
            return;
        }


        // 发送视频链接检查请求
        HttpHelper.sendHeadRequest(nativeAd.getPlayUrl(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and non-200 replies give the same message, so callers cannot tell
                // an unreachable host from a bad status.
                if (null != callback) {
                    callback.onFailure(-1, "非法视频链接");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as valid. Example: 204 or 404 both fail here, even though
                // 204 is a success status.
                if (response.code() == 200) {
                    if (null != callback) {
                        // Results come from the OkHttp Callback methods, not through mainHandler,
                        // so the thread they run on depends on HttpHelper.sendHeadRequest.
                        callback.onSuccess(nativeAd);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure(-1, "非法视频链接");
                    }
                }
            }
        });
    }

    /**
     * 视频原生广告点击上报事件
     *
     * @param nativeAd
     * @param callback
     */
    public synchronized void reportVideoClick(final Context context,
                                              final AdInfo nativeAd,
                                              @NonNull final HgAdRequestCallback callback) {

        // Reports a click on a native video ad at sdk/video/click/, using its videoId and
        // videoType. A null ad, or an empty value in either field, fails at once without a
        // request.
        if (nativeAd == null) {
            callback.onFailure("AdResEntity id is null");
            return;
        }

        String videoType = nativeAd.getVideoType();
        String videoId = nativeAd.getVideoId();

        // 判空
        if (TextUtils.isEmpty(videoType) || TextUtils.isEmpty(videoId)) {
            // One combined message covers both fields, so callers cannot tell which one was empty.
            callback.onFailure("AdResEntity.videoType or AdResEntity.videoId is null");
            return;
        }

        try {
            JSONObject param = new JSONObject();
            param.put("videoId", videoId);
            param.put("videoType", videoType);

            LogUtils.error("list:" + param.toString());
            HttpHelper.postSignedRequest(context, "sdk/video/click/", param, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 回调监测成功
                        callback.onSuccess("ad report event hgNativeAdClick success");
                    } else {
                        callback.onFailure("ad report event hgNativeAdClick failed");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e.toString());
        }
    }

    /**
     * 创建订单（way=3）
     *
     * @param context
     * @param orderInfo
     * @param callback
     */
    public synchronized void createOrderWay3(final Context context, OrderInfo orderInfo, final Func<Bundle> callback) {

        // Creates an order for payment route way "3". The request fields are the same as in
        // createOrderWay10, but success returns an opaque payData string with the orderId instead
        // of a URL.
        JSONObject json = new JSONObject();
        try {
            String uid = SdkConfig.getInstance().getUserInfo().getUid();
            String userName = SdkConfig.getInstance().getUserInfo().getSourceTag();
            json.put("uid", uid);
            json.put("userName", userName);
            json.put("money", orderInfo.getPrice());
            json.put("orderChannel", "1");
            json.put("way", "3");
            json.put("cpOrder", orderInfo.getCpOrderId());
            json.put("goodsID", orderInfo.getProductId());
            json.put("goodsName", orderInfo.getProductName());
            json.put("roleID", orderInfo.getRoleId());
            json.put("roleName", orderInfo.getRoleName());
            json.put("roleLevel", orderInfo.getRoleLevel());
            json.put("extension", orderInfo.getExtension());
            json.put("notifyURL", orderInfo.getNotifyURL());
            json.put("serverId", orderInfo.getServerId());
            json.put("serverName", orderInfo.getServerName());

            HttpHelper.postSignedRequest(context, "sdk/pay/createOrder/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 获取成功
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }
                        // payData is passed on as received; an empty value with code 0 fails with
                        // -2, as an empty payURL does in createOrderWay10.
                        String payData = dataObj.optString("payData");
                        String orderId = dataObj.optString("orderId");
                        if (TextUtils.isEmpty(payData)) {
                            callback.onFailure(-2, "支付payData为空");
                        } else {
                            Bundle b = new Bundle();
                            b.putString("payData", payData);
                            b.putString("orderId", orderId);
                            if (null != callback) {
                                callback.onSuccess(b);
                            }
                        }
                    } else {
                        callback.onFailure(-1, "创建订单状态失败。");
                    }
                }
            });

        } catch (JSONException e) {
            callback.onFailure(-1, "创建订单状态失败。");
        }
    }

    /**
     * 点击浮标上报
     *
     * @param context
     */
    public void reportBuoyClick(Context context) {

        // Reports a tap on the floating buoy with an empty body; the reply is ignored, so the
        // caller never learns the outcome.
        try {
            HttpHelper.postSignedRequest(context, "buoy/event/click/", new JSONObject(), new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载监测
     *
     * @param context
     * @param gsId
     * @param appId
     * @param callback
     */
    public void reportDownloadEvent(final Activity context, String gsId, String appId, final Func<Bundle> callback) {
        // Reports a game download from the buoy to buoy/event/dl/, sending gsId, appId and a fixed
        // dl_platId of "1". On success the Bundle holds the point and xp_game_num strings from
        // data, the same shape as getBuoyUserInfo returns. Unlike most buoy calls, an exception
        // here is also passed to the callback.
        try {
            JSONObject json = new JSONObject();
            json.put("gs_id", gsId);
            json.put("dl_appId", appId);
            json.put("dl_platId", "1");
            HttpHelper.postSignedRequest(context, "buoy/event/dl/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) {
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }
                        // Both values are kept as strings through optString, so a missing field
                        // shows up as "", not as 0.
                        String point = dataObj.optString("point");
                        String xpGameNum = dataObj.optString("xp_game_num");
                        Bundle b = new Bundle();
                        b.putString("point", point);
                        b.putString("xp_game_num", xpGameNum);
                        if (null != callback) callback.onSuccess(b);
                    } else {
                        String msg = bundle.getString("msg", "");
                        if (null != callback) callback.onFailure(-1, msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) callback.onFailure(-1, e.toString());
        }
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param callback
     */
    public void getBuoyUserInfo(Context context, final Func<Bundle> callback) {
        // Reads the buoy user's point and xp_game_num from buoy/data/userInfo/ with an empty body;
        // no uid is added here. Exceptions in the outer block are only printed, so the callback
        // may get no answer.
        try {
            JSONObject json = new JSONObject();
            HttpHelper.postSignedRequest(context, "buoy/data/userInfo/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) {
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }
                        String point = dataObj.optString("point");
                        String xpGameNum = dataObj.optString("xp_game_num");
                        Bundle b = new Bundle();
                        b.putString("point", point);
                        b.putString("xp_game_num", xpGameNum);
                        if (null != callback) callback.onSuccess(b);
                    } else {
                        String msg = bundle.getString("msg", "");
                        if (null != callback) callback.onFailure(-1, msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下载列表
     *
     * @param context
     * @param page
     * @param callback
     */
    public void getGameFileList(Context context, String page, final Func<ArrayList<FileBean>> callback) {
        // Fetches a page of the same buoy/data/gameList/ endpoint as getGameList, but 10 per page,
        // and maps each entry to a FileBean for the download list. The result is passed to the
        // callback directly from handleResponse, not through mainHandler.
        try {
            JSONObject json = new JSONObject();
            json.put("page", page);
            json.put("num", 10);
            HttpHelper.postSignedRequest(context, "buoy/data/gameList/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    if (code == 0) { // 获取成功
                        JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                        if (dataObj == null) {
                            if (null != callback) callback.onFailure(-1, "dataObj is null");
                            return;
                        }

                        final ArrayList<FileBean> fileBeanList = new ArrayList();
                        JSONArray list = dataObj.optJSONArray("list");
                        if (list == null) {
                            if (null != callback) callback.onFailure(-1, "列表为空");
                            return;
                        }
                        int length = list.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = list.optJSONObject(i);
                            String gsId = obj.optString("gsId");
                            String gameName = obj.optString("gameName");
                            String img = obj.optString("img");
                            String url = obj.optString("url");
                            String integral = obj.optString("integral");
                            String appId = obj.optString("appId");
                            String isActive = obj.optString("isActive");
                            String title = obj.optString("title");
                            String video = obj.optString("video");
                            String type = obj.optString("type");
                            final FileBean fileBean = new FileBean();
                            // The id is the position within this page, so ids run from 0 to 9 on
                            // every page; page 2's first item also gets id 0, and ids are unique
                            // only within one result list.
                            fileBean.setId(i);
                            fileBean.setAppId(appId);
                            fileBean.setImgUrl(img);
                            fileBean.setDownLoadUrl(url);
                            fileBean.setGameName(gameName);
                            fileBean.setGsId(gsId);
                            fileBean.setIntegral(integral);
                            fileBean.setIsActive(isActive);
                            // Each bean starts with progress status 0 whatever the server sends,
                            // so download progress is always tracked locally.
                            fileBean.setProgressStatus(0);
                            fileBean.setTitle(title);
                            fileBean.setVideoUrl(video);
                            fileBean.setType(type);
                            fileBeanList.add(fileBean);
                        }

                        // 回调列表信息
                        LogUtils.error("result:" + fileBeanList);
                        if (null != callback) callback.onSuccess(fileBeanList);
                    } else {
                        String msg = bundle.getString("msg", "");
                        if (null != callback) callback.onFailure(-1, msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* endregion */

    /**
     * 获取网络管理类
     *
     * @return
     */
    public static NetworkManager getInstance() {
        // InstanceHolder is loaded on the first call, so the instance and its constructor work are
        // created only once and only when first needed; the JVM's class initialization makes this
        // safe across threads without locking.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is initialized; an exception escaping the constructor fails
         * that initialization, and getInstance then throws.
         */
        static NetworkManager instance = new NetworkManager();
    }

    private NetworkManager() {
        // 使用系统默认的证书管理器初始化 SSLContext
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The default setup is expected to yield exactly one X509TrustManager; any other
            // result is refused.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                // IllegalStateException is not among the caught types, so it escapes the
                // constructor and with it the first getInstance call.
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The null key managers mean no client certificate is presented; the last argument
            // makes the platform choose the default SecureRandom.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            e.printStackTrace();
        }

        new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .hostnameVerifier(new StrictHostnameVerifier())
                .build();
    }


    /**
     * 广告源接口回调
     */
    @Keep
    public interface HgAdRequestCallback {
        /**
         * For fetchAdSource the result is the data object's JSON text; for the report methods it
         * is a fixed status phrase. Callers must know which call they made to read it.
         */
        void onSuccess(String result);

        /**
         * Receives either a fixed text, a server-supplied message, or an exception's toString,
         * depending on which method failed.
         */
        void onFailure(String message);
    }

    /**
     * 使用系统默认规则校验主机名
     */
    class StrictHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on each call, so a later change made through
            // HttpsURLConnection.setDefaultHostnameVerifier takes effect here too.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * 发送验证验证码(type=3)
     *
     * @param context
     * @param mobile
     * @param callback
     */
    public void sendMobileCodeType3(final Context context,
                                    String mobile,
                                    final Func<Integer> callback) {
        // SMS code request of type "3", sent through the same sendSmsRequest path as
        // sendMobileCode; only the type value differs.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("type", "3");
            sendSmsRequest(context, json, callback);
        } catch (JSONException e) {
            callback.onFailure(-1, "获取失败。");
            e.printStackTrace();
        }
    }

    /**
     * 通过服务器授权信息登录
     *
     * @param context
     * @param bundle
     * @param callback
     */
    public synchronized void loginByServerBundle(final Context context, Bundle bundle, final Func<AccountInfo> callback) {
        // Both keys default to "", so a Bundle without them still sends a login with empty uid and
        // token; the bundle itself must not be null.
        String token = bundle.getString("server_sign_in_token", "");
        String uid = bundle.getString("uid", "");
        // 后端用户登录接口，通过服务器授权信息登录
        loginByThirdTokenType5(context, uid, token, callback);
    }

    /**
     * 登录
     *
     * @param context
     * @param loginType
     * @param uid
     * @param loginToken
     * @param callback
     */
    public synchronized void loginByThirdToken(final Context context, final int loginType, String uid, String loginToken, final Func<AccountInfo> callback) {

        // Shared login with a uid and loginToken at sdk/user/thrTokenLogin/, used by the Type3,
        // Type4 and Type5 wrappers. loginType is copied into the AccountInfo so the result matches
        // the login path it came from. As in loginByMobileToken, every failure path removes
        // "account_token" from SpUtils.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("loginToken", loginToken);
            HttpHelper.postSignedRequest(context, "sdk/user/thrTokenLogin/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    int code = bundle.getInt("code");
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    if (dataObj == null) {
                        // Clearing the saved token when data is missing means the next start does
                        // not retry the same token.
                        SpUtils.remove(context, "account_token");
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }
                    Bundle b = new Bundle();
                    if (code == 0) { // 获取成功
                        String uid = dataObj.optString("uid");
                        String token = dataObj.optString("token");
                        String mobile = dataObj.optString("mobile");
                        String nickName = dataObj.optString("nickName");
                        String profile = dataObj.optString("profile");
                        String realName = dataObj.optString("realName");
                        String idCard = dataObj.optString("idCard");
                        String adult = dataObj.optString("adult");
                        String sex = dataObj.optString("sex");
                        String realNameType = dataObj.optString("realNameType");
                        // This loginToken from the reply hides the parameter; the token stored as
                        // extraData is the server's current one, not the one sent.
                        String loginToken = dataObj.optString("loginToken");
                        boolean isReg = TextUtils.equals(dataObj.optString("isReg"), "1");
                        boolean temporaryAccount = TextUtils.equals(dataObj.optString("temporaryAccount"), "1");

                        AccountInfo accountInfo = new AccountInfo();
                        // loginType is the only value that differs between the wrappers. Example:
                        // loginByThirdTokenType4 gives type 4, the same type loginWeChat sets.
                        accountInfo.setAccountType(loginType).setUnbound(temporaryAccount).setRegister(isReg).setUid(uid).setExtraData(loginToken).setToken(token).setLoginNickName(mobile).setNickName(nickName).setProfilePic(profile).setPhone(realName).setRealName(idCard).setSex(sex).setAdult(TextUtils.equals(adult, "1")).setEmail(realNameType);
                        b.putInt("code", code);
                        accountInfo.setBundle(b);
                        if (null != callback) {
                            callback.onSuccess(accountInfo);
                        }
                    } else {
                        // 提示错误用户
                        SpUtils.remove(context, "account_token");
                        // The saved token was removed on the line above; the error Bundle is then
                        // built in the same way as in the other logins and returned through
                        // onSuccess.
                        String title = "";
                        int errCode = dataObj.optInt("error", -1);
                        String msg = bundle.getString("msg", "");
                        JSONObject popupWindow = dataObj.optJSONObject("popupWindow");
                        if (popupWindow != null) {
                            title = popupWindow.optString("title", "");
                        }
                        b.putInt("code", errCode);
                        b.putString("title", title);
                        b.putString("content", msg);

                        if (null != callback) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setBundle(b);
                            callback.onSuccess(accountInfo);
                        }
                    }
                }
            });


        } catch (JSONException e) {
            // A JSON error also clears the saved token, so only a success leaves it in place.
            SpUtils.remove(context, "account_token");
            callback.onFailure(-1, "登入失败。");
        }
    }

    /**
     * 发送验证验证码
     *
     * @param context
     * @param uid
     * @param mobile
     * @param callback
     */
    public void sendMobileCodeWithUid(final Context context,
                                      String uid,
                                      String mobile,
                                      final Func<Integer> callback) {

        // SMS code request of type "1", the only variant that also sends a uid; sending and reply
        // parsing are shared through sendSmsRequest.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("uid", uid);
            json.put("type", "1");
            sendSmsRequest(context, json, callback);
        } catch (JSONException e) {
            callback.onFailure(-1, "获取失败。");
            e.printStackTrace();
        }
    }

    /**
     * 登录
     *
     * @param context
     * @param uid
     * @param loginToken
     * @param callback
     */
    public synchronized void loginByThirdTokenType5(final Context context, String uid, String loginToken, final Func<AccountInfo> callback) {
        // Fixes the login type at 5, the same type loginOneKey assigns; loginByServerBundle also
        // ends up here.
        loginByThirdToken(context, 5, uid, loginToken, callback);
    }

    /**
     * 绑定第三方账号（plat=4）
     *
     * @param context
     * @param accessToken
     * @param callback
     */
    public synchronized void bindPhoneAuthAccount(final Context context, String accessToken, final Func<AccountInfo> callback) {
        // plat "4" selects the account kind for the shared bind call, with the uid added in
        // bindThirdAccount; a failed put still lets the partly filled object through.
        JSONObject json = new JSONObject();
        try {
            json.put("plat", "4");
            json.put("access_token", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bindThirdAccount(context, json, callback);
    }

    /**
     * QQ 登录
     *
     * @param context
     * @param accessToken
     * @param callback
     */
    public synchronized void loginByQq(final Context context, String accessToken, final Func<AccountInfo> callback) {
        // QQ login at sdk/user/qqLogin/ giving an AccountInfo of type 3. Reply handling matches
        // loginWeChat: a reply without data fails whatever its code, and a rejection comes back
        // through onSuccess as an error-only AccountInfo.
        JSONObject json = new JSONObject();
        try {
            // QQ login sends only the access token. Binding a QQ account instead goes through
            // bindQqAccount, which also sends plat and the current uid.
            json.put("access_token", accessToken);
            HttpHelper.postSignedRequest(context, "sdk/user/qqLogin/", json, new DefaultApiCallback() {
                @Override
                public void handleResponse(Bundle bundle, JSONObject callbackOk) {
                    // data is required before the code is read, so an error reply without data
                    // reports "dataObj is null".
                    int code = bundle.getInt("code");
                    JSONObject dataObj = callbackOk == null ? null : callbackOk.optJSONObject("data");
                    if (dataObj == null) {
                        if (null != callback) callback.onFailure(-1, "dataObj is null");
                        return;
                    }
                    Bundle b = new Bundle();
                    if (code == 0) { // 获取成功
                        String uid = dataObj.optString("uid");
                        String token = dataObj.optString("token");
                        String mobile = dataObj.optString("mobile");
                        String nickName = dataObj.optString("nickName");
                        String profile = dataObj.optString("profile");
                        String realName = dataObj.optString("realName");
                        String idCard = dataObj.optString("idCard");
                        String adult = dataObj.optString("adult");
                        String sex = dataObj.optString("sex");
                        String realNameType = dataObj.optString("realNameType");
                        String loginToken = dataObj.optString("loginToken");
                        boolean isReg = TextUtils.equals(dataObj.optString("isReg"), "1");
                        boolean temporaryAccount = TextUtils.equals(dataObj.optString("temporaryAccount"), "1");

                        AccountInfo accountInfo = new AccountInfo();
                        // Account type 3 matches loginByThirdTokenType3, so a later login with the
                        // returned uid and loginToken gives the same account type.
                        accountInfo.setAccountType(3).setUnbound(temporaryAccount).setRegister(isReg).setUid(uid).setExtraData(loginToken).setToken(token).setLoginNickName(mobile).setNickName(nickName).setProfilePic(profile).setPhone(realName).setRealName(idCard).setSex(sex).setAdult(TextUtils.equals(adult, "1")).setEmail(realNameType);
                        b.putInt("code", code);
                        accountInfo.setBundle(b);
                        if (null != callback) {
                            callback.onSuccess(accountInfo);
                        }
                    } else {
                        // 提示错误用户
                        String title = "";
                        // Same error mapping as the other logins: data.error (default -1), the
                        // popup title and the server msg fill the Bundle delivered through
                        // onSuccess.
                        int errCode = dataObj.optInt("error", -1);
                        String msg = bundle.getString("msg", "");
                        JSONObject popupWindow = dataObj.optJSONObject("popupWindow");
                        if (popupWindow != null) {
                            title = popupWindow.optString("title", "");
                        }
                        b.putInt("code", errCode);
                        b.putString("title", title);
                        b.putString("content", msg);
                        if (null != callback) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setBundle(b);
                            callback.onSuccess(accountInfo);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            callback.onFailure(-1, "登入失败。");
        }
    }
}
