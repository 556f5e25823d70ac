/*
 * Shows a treaty or agreement page in the dialog's WebView and sends the user back to the dialog
 * it was opened from. onCreate configures the WebView, reads the params map, then either appends
 * the service path to a given URL or builds a portal URL for the user, privacy or payment treaty.
 * In the portal case the type field set there is read later by shouldInterceptRequest, which
 * replaces a request for the bare portal root with an OkHttp POST carrying Base64-encoded device
 * details. The action and content fields, also set in onCreate, are what returnToSourceDialog
 * hands to V2DialogController when close or back is pressed.
 */
package com.cyvatix.sdk.inner.account.ui.v2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.cyvatix.sdk.inner.account.ui.v1.WebViewDialog;
import com.cyvatix.sdk.inner.utils.DeviceUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;

import lorrolio.HttpHelper;
import lorrolio.SdkConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TreatyWebDialog extends WebViewDialog {

    /**
     * Treaty name sent to the server: "userAgreement", "privacy" or "virtual" for the app-launch
     * types, "" for any other non-web type, and null for the web types or until onCreate assigns
     * it.
     */
    private String type;
    // The treaty service, as loadUserAgreement builds its path.
    private String servicePrefix = "sdk/web/userAgreement/";
    /**
     * Read from the "company" param and sent as the "company" key by buildDeviceParams; the page
     * URL built by loadUserAgreement uses the SdkConfig company name instead.
     */
    private String company;
    /**
     * Read from the "action" param and put back unchanged under "action" when returnToSourceDialog
     * reopens the source dialog.
     */
    private String action;

    public TreatyWebDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Close always leaves through returnToSourceDialog, even when the page has history.
        if (view == closeButton) {
            returnToSourceDialog();
        } else if (view == backButton) {
            // Back first walks the page's history and leaves the dialog only once the WebView is
            // at its first page.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                returnToSourceDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the params checks, so the WebView is set up even when params or its
        // "type" entry is missing and nothing is loaded.
        configureWebView(webView);
        final Map<String, Object> params = getParams();
        if (params == null) {
            return;
        }
        // The cast expects a DIALOG_TYPE; any other object stored under "type" throws
        // ClassCastException here.
        V2DialogController.DIALOG_TYPE type = (V2DialogController.DIALOG_TYPE) params.get("type");
        if (type == null) {
            return;
        }
        title = (String) params.get("title");
        titleView.setText(title != null ? title : "");
        // content holds the name of the DIALOG_TYPE that returnToSourceDialog reopens.
        content = (String) params.get("sourceDialog");
        action = (String) params.get("action");
        company = (String) params.get("company");

        // The two web treaty types load a URL supplied by the caller; every other type goes
        // through the portal branch.
        if (type == V2DialogController.DIALOG_TYPE.WEB_USER_TREATY || type == V2DialogController.DIALOG_TYPE.WEB_PRIVACY_TREATY) {
            String url = (String) params.get("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            loadTreatyUrl(url);
        } else {
            // A DIALOG_TYPE outside the three app-launch cases leaves treatyType empty, which
            // still loads a portal page with "type=" but matches none of the names
            // shouldInterceptRequest checks.
            String treatyType = "";
            if (type == V2DialogController.DIALOG_TYPE.APP_LAUNCH_USER_TREATY) {
                treatyType = "userAgreement";
            } else if (type == V2DialogController.DIALOG_TYPE.APP_LAUNCH_PRIVACY_TREATY) {
                treatyType = "privacy";
            } else if (type == V2DialogController.DIALOG_TYPE.APP_LAUNCH_PAYMENT_TREATY) {
                treatyType = "virtual";
            }
            // The field, not the local DIALOG_TYPE above, is what the request interception checks.
            this.type = treatyType;
            loadUserAgreement(treatyType);
        }
    }

    /**
     * Turns on JavaScript and wide-viewport, fit-to-screen layout, hides over-scroll and fade
     * edges, and turns caching off so each treaty load goes to the network.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);
        // Color 0 is fully transparent, so the dialog's own background shows behind the page until
        // it draws.
        webView.setBackgroundColor(0);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setUseWideViewPort(true);
        //设置是否开启缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置页面是否支持缩放
        webView.getSettings().setSupportZoom(true);
        //启动或禁用webview中对页面布局缩小以适应屏幕的支持
        webView.getSettings().setLoadWithOverviewMode(true);
        // 是否支持新窗口
        webView.getSettings().setSupportMultipleWindows(false);
        //启动或禁用webview中访问存储在外部程序的数据支持
        webView.getSettings().setAllowContentAccess(true);
        //启动或禁用WEBVIEW中访问外部存储文件支持
        webView.getSettings().setAllowFileAccess(true);
        // File URLs may not read other file URLs or cross-origin content, even though file access
        // itself is turned on just above.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Downloads are sent to whichever browser takes a browsable VIEW intent. Where none is
        // installed, startActivity throws and the download is only logged.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                LogUtils.debug("download:开始下载");
                try {
                    Uri uri = Uri.parse(url);
                    LogUtils.error("NotSupportURL:" + uri.toString());

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    webView.getContext().startActivity(browserIntent);
                } catch (Exception e) {
                    LogUtils.error("DownLoadEorror:" + e.toString());
                }
            }
        });
        // Page start and finish switch the progress bar by posting to handler rather than setting
        // it directly inside the callback.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // On a load error the whole WebView is hidden, and no callback in this class shows
                // it again.
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            // WebView calls this off the UI thread for each resource, so the blocking execute()
            // below runs on that thread and not on the UI thread.
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // Only an exact match on the portal root (the server URL property, or its default)
                // is intercepted, and only when type is one of the three treaty names; a URL with
                // any added path or query gets default handling.
                if (TextUtils.equals(url, System.getProperty(HttpHelper.SERVER_URL_PROPERTY, "https://h5.gameportal.example/"))) {
                    if (TextUtils.equals(type, "userAgreement") ||
                        TextUtils.equals(type, "privacy") ||
                        TextUtils.equals(type, "virtual")) {
                        try {
                            JSONObject params = buildDeviceParams();

                            String tail = SdkConfig.getInstance().getServicePath();
                            final String signKey = SdkConfig.getInstance().getSignKey();

                            StringBuilder builder = new StringBuilder();
                            // With servicePath "abc" the path becomes "sdk/web/userAgreement/abc",
                            // and the POST goes to the intercepted root URL followed by that path.
                            tail = servicePrefix + tail;
                            LogUtils.error("shouldInterceptRequest + Url=====>" + url);
                            builder.append(tail).append(params).append(signKey);

                            LogUtils.error("shouldInterceptRequest service = " + tail + " params=====>" + params.toString());


                            // The JSON text is turned into bytes with the platform default
                            // charset; Base64.DEFAULT inserts line breaks into long output, and
                            // that text is the whole POST body.
                            String base64Params = Base64.encodeToString(params.toString().getBytes(), Base64.DEFAULT);
                            LogUtils.error("shouldInterceptRequest base64Params = " + base64Params);


                            RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=utf-8"), base64Params);

                            Request request = new Request.Builder()
                                    .url(url + tail)
                                    .post(body)
                                    .build();

                            // execute() blocks until the response arrives; any network or parse
                            // failure is caught below, printed, and the request falls through to
                            // the default load.
                            Response response = HttpHelper.httpClient.newCall(request).execute();
                            // The charset of the response's content type is passed on, or "utf-8"
                            // when it names none. The body stream goes to WebView unread.
                            MediaType contentType = response.body().contentType();
                            return new WebResourceResponse("text/html", contentType == null ? "utf-8" : contentType.charset(StandardCharsets.UTF_8).name(), response.body().byteStream());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            // Returning true in every case means the WebView never navigates by itself: http and
            // https links are loaded into this view, and any other scheme goes to an outside
            // browsable activity, with failures only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug("WebView:" + url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component keeps the intent implicit, so the system picks
                        // the app that handles the scheme.
                        browserIntent.setComponent(null);
                        webView.getContext().startActivity(browserIntent);
                    } catch (Exception e) {
                        LogUtils.error("LoadUrlError:" + e.toString());
                    }
                }
                return true;
            }
        });
    }

    /**
     * Builds, for example, portal root (the server URL setting) + "sdk/web/userAgreement/" + servicePath +
     * "?type=privacy&company=" + the company name setting. Nothing is URL-encoded.
     */
    private void loadUserAgreement(final String type) {

        final StringBuilder builder = new StringBuilder();
        builder.append(System.getProperty(HttpHelper.SERVER_URL_PROPERTY, "https://h5.gameportal.example/"))
                .append("sdk/web/userAgreement/")
                .append(SdkConfig.getInstance().getServicePath())
                .append("?type=")
                .append(type)
                .append("&")
                .append("company=").append(SdkConfig.getInstance().getCompanyName());

        // The URL is built at once but loaded later through handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(builder.toString());
            }
        });
    }

    private void loadTreatyUrl(String url) {
        // The service path is appended directly with no separator: for a url ending in "page/" and
        // servicePath "abc", the loaded address ends in "page/abc".
        final String finalUrl = url + SdkConfig.getInstance().getServicePath();
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(finalUrl);
            }
        });
    }

    /**
     * content must exactly match a DIALOG_TYPE constant name; an empty value, or an unknown name
     * that makes valueOf throw IllegalArgumentException, only dismisses this dialog.
     */
    private void returnToSourceDialog() {

        if (TextUtils.isEmpty(content)) {
            dismiss();
            return;
        }

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("action", action);
            V2DialogController.DIALOG_TYPE type = V2DialogController.DIALOG_TYPE.valueOf(content);
            // On this path the method itself does not dismiss this dialog; showing the source
            // dialog is left to V2DialogController.
            V2DialogController.getInstance().showDialogOfType(getOwnerActivity(), type, params);
        } catch (IllegalArgumentException e) {
            dismiss();
        }
    }

    /**
     * Puts the type and company fields together with DeviceUtils identifiers and network type into
     * one JSON object; a JSONException is printed, and the object is returned with the keys put
     * before it, and Android's JSONObject drops any key whose value is null.
     */
    private JSONObject buildDeviceParams() {

        Context context = getContext();

        String uniqueId = DeviceUtils.getUniqueId(context);
        String brand = DeviceUtils.getBrand();
        String model = DeviceUtils.getModel();
        String osVersion = DeviceUtils.getOsVersion();
        String isWifi = DeviceUtils.getNetworkType(context);
        String imei = DeviceUtils.getDeviceIdOrOaid(context);
        String oaid = DeviceUtils.getOaId(context);
        String androidId = DeviceUtils.getAndroidId(context);
        // Emulator state is sent as the string "1" or "0", not as a JSON boolean.
        String isEmulator = DeviceUtils.isEmulator(context) ? "1" : "0";

        // Both version values are fixed strings in this code, not read from the installed package.
        String sdkVersion = "2.12.0";
        String appVersion = "1";
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("company", company);
            params.put("deviceId", uniqueId);
            params.put("sdkVersion", sdkVersion);
            params.put("appVersion", appVersion);
            params.put("brand", brand);
            params.put("model", model);
            params.put("isWifi", isWifi);
            params.put("os", "android");
            params.put("osVersion", osVersion);
            params.put("isEmulator", isEmulator);
            params.put("imei", imei);
            params.put("oaid", oaid);
            params.put("androidId", androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
