/*
 * Sends the SDK's HTTP requests through one shared OkHttp client, built at class load with
 * 10-second timeouts and the platform's default certificate and hostname checks. postSignedRequest
 * adds device and app fields to the caller's JSON. It signs the API path, the JSON text and the
 * key from SdkConfig with MD5, then posts the JSON as Base64 text to the base URL joined with that
 * path. sendHeadRequest sends a bare HEAD request. Both hand the caller's callback to OkHttp,
 * which calls it asynchronously.
 */
package lorrolio;

import android.content.Context;
import android.util.Base64;

import com.cyvatix.sdk.inner.utils.DeviceUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.Md5Utils;
import com.cyvatix.sdk.inner.utils.OSUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    // 超时时间
    private static final int TIMEOUT_IN_MILLIS = 10000;

    /**
     * The setting that points the SDK's server calls and web pages at another host: its value
     * replaces each fixed host's base URL.
     */
    public static final String SERVER_URL_PROPERTY = "sdk.server.url";

    /**
     * Shared by both request methods, so any builder setting changed below applies to the signed
     * POST and to the HEAD request alike.
     */
    public static final OkHttpClient httpClient;

    // "text/plain;charset=utf-8"
    public static final MediaType textMediaType = MediaType.parse("text/plain;charset=utf-8");

    static {
        // Runs once, on first use of the class; a RuntimeException from the TLS helpers surfaces
        // as an ExceptionInInitializerError and leaves the class unusable.
        httpClient = new OkHttpClient.Builder()
                // 设置超时时间
                .readTimeout(TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
                .connectTimeout(TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
                .sslSocketFactory(createSslSocketFactory(), createTrustManager())
                .hostnameVerifier(createHostnameVerifier())
                .build();
    }


    /**
     * Passing null key managers means no client certificate is offered; any failure is rethrown
     * unchecked, which during the static block stops class initialisation.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, createTrustManagers(), new SecureRandom());  // 使用系统默认的TrustManager校验证书
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();

    }

    /**
     * enqueue returns at once and OkHttp calls back on its own worker thread; a malformed url
     * makes the builder throw before anything is sent.
     */
    public static void sendHeadRequest(String url, Callback callback) {

        Request headRequest = new Request.Builder()
                .url(url)
                .head()
                .build();

        httpClient.newCall(headRequest).enqueue(callback);
    }

    // 系统默认的TrustManagers
    private static TrustManager[] createTrustManagers() throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory fall back to the platform's default trusted
        // certificates.
        trustManagerFactory.init((KeyStore) null);
        return trustManagerFactory.getTrustManagers();
    }

    /**
     * The system's default X509 trust manager, handed to OkHttp with the socket factory: the
     * single-argument sslSocketFactory has to dig it out by reflection, which fails on JDK 9+ and
     * on some Android versions.
     */
    private static X509TrustManager createTrustManager() {
        try {
            // Takes the first manager the default factory returns and relies on it being an
            // X509TrustManager; any other type would fail the cast.
            return (X509TrustManager) createTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Changes the caller's params in place, overwriting keys with the same names, and returns
     * before any response arrives. A null device value removes its key, since JSONObject.put with
     * a null value deletes the mapping.
     */
    public static void postSignedRequest(Context context, String service, JSONObject params,
                                         DefaultApiCallback callback) throws JSONException {

        String curChannel = DeviceUtils.getChannel(context);
        String uniqueId = DeviceUtils.getUniqueId(context);
        String brandName = DeviceUtils.getBrand();
        String modelName = DeviceUtils.getModel();
        String systemVersion = DeviceUtils.getOsVersion();
        String networkType = DeviceUtils.getNetworkType(context);
        String uiVersion = OSUtils.getUiVersion();
        String curUI = OSUtils.getUiName();
        String imei = DeviceUtils.getDeviceIdOrOaid(context);
        String oaid = DeviceUtils.getOaId(context);
        String androidId = DeviceUtils.getAndroidId(context);
        String isEmulator = DeviceUtils.isEmulator(context) ? "1" : "0";

        params.put("channel", curChannel);
        params.put("deviceId", uniqueId);
        params.put("sdkVersion", "2.12.0");
        params.put("appVersion", "1");
        params.put("brand", brandName);
        params.put("model", modelName);
        params.put("isWifi", networkType);
        params.put("ui", curUI);
        params.put("uiVersion", uiVersion);
        params.put("os", "android");
        params.put("osVersion", systemVersion);
        params.put("isEmulator", isEmulator);
        params.put("imei", imei);
        params.put("oaid", oaid);
        params.put("androidId", androidId);


        String servicePath = SdkConfig.getInstance().getServicePath();
        String signKey = SdkConfig.getInstance().getSignKey();

        final StringBuilder sign = new StringBuilder();
        // Example: service "user/" with servicePath "login" gives "user/login", which becomes both
        // the URL's tail and the start of the signed text; a null servicePath appears as the text
        // "null".
        final String apiUrl = service + servicePath;
        // The system property, when set, replaces the built-in base URL; base and apiUrl are
        // joined with no separator added.
        String url = System.getProperty(SERVER_URL_PROPERTY, "https://api.service.example/") + apiUrl;
        LogUtils.error("Url=====>" + url);
        sign.append(apiUrl);
        // Appends params.toString(), the same text the body encodes below, so putting a key
        // between here and the encoding would make the signature and the body disagree.
        sign.append(params);
        sign.append(signKey);
        LogUtils.error("service = " + apiUrl + " params=====>" + params.toString());
        // Base64.DEFAULT wraps the output in lines ending with newlines; getBytes uses the
        // platform default charset, which is UTF-8 on Android.
        String encode = Base64.encodeToString(params.toString().getBytes(), Base64.DEFAULT);
        LogUtils.error("service = " + apiUrl + " Base64params=====>" + encode);

        // Lower-casing keeps the MINIAUTH header lower-case whatever case Md5Utils returns; a null
        // signKey was signed as the text "null".
        String md5 = Md5Utils.md5(sign.toString()).toLowerCase();
        LogUtils.error("sign:" + md5);
        RequestBody requestBody = RequestBody.create(textMediaType, encode);

        Request request = new Request.Builder()
                .url(url)
                .header("MINIAUTH", md5)
                .post(requestBody)
                .build();

        httpClient.newCall(request).enqueue(callback);
    }
}
