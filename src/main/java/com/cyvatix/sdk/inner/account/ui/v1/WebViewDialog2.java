/*
 * Shows a page for a named service inside a dialog and returns to the dialog it was opened from.
 * onCreate configures the inherited WebView, reads title, service and sourceDialog from the params
 * and starts the load, which posts to the host given by root(). The WebViewClient catches that
 * exact host request and replaces it with its own signed POST to the host plus service plus
 * service path. It sends base64 device details and feeds the reply back as the page. Close, and
 * back once the history is empty, reopen the source dialog by its DIALOG_TYPE name.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvatix.sdk.inner.account.ui.v1.DialogController.DIALOG_TYPE;
import com.cyvatix.sdk.inner.utils.DeviceUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.Md5Utils;

import lorrolio.HttpHelper;
import lorrolio.SdkConfig;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewDialog2 extends WebViewDialog implements View.OnClickListener {

    /**
     * Path segment appended to the host for the signed request, and also the first part of the
     * signed text.
     */
    private String service;
    /**
     * Name of a DIALOG_TYPE constant to reopen on close; null or empty means just dismiss.
     */
    private String sourceDialog;

    public WebViewDialog2(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v){
        // Close always leaves; back first walks the WebView history and leaves only when there is
        // nothing to go back to.
        if (v == closeButton) {
            returnToSourceDialog();
        } else if (v == backButton) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                returnToSourceDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The WebView is configured before the params are read, so the client and its intercept
        // are in place before the first load.
        configureWebView(webView);

        Map<String, Object> params = getParams();
        if (params == null) {
            return;
        }
        title = (String) params.get("title");
        // A missing title shows as blank text.
        titleView.setText(title == null ? "" : title);
        service = (String)params.get("service");
        sourceDialog = (String)params.get("sourceDialog");
        LogUtils.error("WebViewDialog"+" "+" mService "+service);
        // Starts the load; the request that reaches the intercept below is for root() itself.
        loadUrl(root() + service);
    }

    @Override
    public void show(){
        super.show();

        // Sizing is applied after super.show(), and a null window keeps the default size.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams winAttr = window.getAttributes();
        Configuration configuration = getContext().getResources().getConfiguration();
        // Portrait fills the screen with 50 px side and 100 px top and bottom padding on the decor
        // view; landscape uses a fixed 1000 px width at full height with 10 px top and bottom
        // padding.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            winAttr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            winAttr.height = ViewGroup.LayoutParams.MATCH_PARENT;
            winAttr.gravity = Gravity.CENTER;
            window.getDecorView().setPadding(50, 100, 50, 100);
        } else {
            winAttr.width = 1000;
            winAttr.height = ViewGroup.LayoutParams.MATCH_PARENT;
            winAttr.gravity = Gravity.CENTER;
            window.getDecorView().setPadding(0, 10, 0, 10);
        }
        window.setAttributes(winAttr);
    }

    private void returnToSourceDialog(){

        // A null or empty source only dismisses; with a source set, the switch is left to the
        // controller's showDialog.
        if (TextUtils.isEmpty(sourceDialog)) {
            dismiss();
            return;
        } else {
            // enum DIALOG_TYPE
            DIALOG_TYPE type;
            try {
                // valueOf needs the exact constant name, such as PHONE_SIGN_IN; any other text
                // throws, and the dialog simply stays open.
                type = DIALOG_TYPE.valueOf(sourceDialog);
                DialogController.getInstance().showDialog(getOwnerActivity(), type);
            } catch (IllegalArgumentException e) {
                return;
            }
        }
    }

    /**
     * Collects device details into the JSON that the intercept both signs and sends. A
     * JSONException is printed, and the fields added so far are still returned.
     */
    private JSONObject buildCommonParams() {
        Context context = getContext();
        String deviceId = DeviceUtils.getUniqueId(context);
        String brand = DeviceUtils.getBrand();
        String model = DeviceUtils.getModel();
        String osVersion = DeviceUtils.getOsVersion();
        String isWifi = DeviceUtils.getNetworkType(context);
        String imei = DeviceUtils.getDeviceIdOrOaid(context);
        String oaid = DeviceUtils.getOaId(context);
        String androidId = DeviceUtils.getAndroidId(context);
        String isSimulator = DeviceUtils.isEmulator(context) ? "1" : "0";

        JSONObject params = new JSONObject();
        try {
            params.put("deviceId", deviceId);
            params.put("sdkVersion", "2.12.0");
            params.put("appVersion", "1");
            params.put("brand", brand);
            params.put("model", model);
            params.put("isWifi", isWifi);
            params.put("os", "android");
            params.put("osVersion", osVersion);
            params.put("isEmulator", isSimulator);
            params.put("imei", imei);
            params.put("oaid", oaid);
            params.put("androidId", androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    // region init WebView
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void configureWebView(final WebView webView) {
        // JavaScript is on and caching is off, so each visit fetches the page again; file and
        // content access are allowed, while file-URL pages get no file or cross-origin access.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Disable the fading edges
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVisibility(android.view.View.VISIBLE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // WebView的下载监听与处理
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLenght) {
                // 开始下载
                LogUtils.debug("download:开始下载");
                try {
                    Uri uri = Uri.parse(url);
                    LogUtils.error("NotSupportURL:" + uri.toString());
                    Intent intent = new Intent("android.intent.action.VIEW",uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    webView.getContext().startActivity(intent);
                } catch (Exception e){
                    LogUtils.error("DownLoadEorror:" + e.toString());
                }
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                // The progress bar is shown on page start and hidden on finish, both posted
                // through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run(){
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                super.onPageStarted(view, url, favicon);
                handler.post(new Runnable() {
                    @Override
                    public void run(){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl){
                // On a load error the WebView is hidden, leaving the dialog with no page content.
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error){
                // Any TLS certificate error cancels the load instead of going ahead.
                handler.cancel();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url){
                // Only a request whose URL equals root() exactly is replaced; every other resource
                // loads normally.
                if (!TextUtils.equals(url, root())){
                    return super.shouldInterceptRequest(view, url);
                }
                try {
                    JSONObject params = buildCommonParams();
                    String version = SdkConfig.getInstance().getServicePath();
                    String signKey = SdkConfig.getInstance().getSignKey();
                    StringBuilder signSource = new StringBuilder();
                    // The signed text is service, then service path, then the params JSON text,
                    // then the sign key; for example, service pay/ with path v1 signs pay/v1
                    // followed by the JSON and the key.
                    signSource.append(service+version);
                    signSource.append(params);
                    signSource.append(signKey);
                    LogUtils.error("shouldInterceptRequest + Url=====>"+url);
                    LogUtils.error("shouldInterceptRequest service = "+service+version + " params=====>"+params.toString());
                    // The body is the same JSON text encoded as Base64 with DEFAULT flags, which
                    // breaks long output into lines.
                    String base64Params = android.util.Base64.encodeToString(params.toString().getBytes(), android.util.Base64.DEFAULT);
                    LogUtils.error("shouldInterceptRequest base64Params = "+base64Params);
                    // The sign is the lowercase MD5 hex and travels in the MINIAUTH header.
                    String sign = Md5Utils.md5(signSource.toString()).toLowerCase();
                    LogUtils.error("shouldInterceptRequest sign = "+sign);
                    RequestBody parameters = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), base64Params);
                    Request postRequest = new Request.Builder()
                            .url(url+service+version)
                            .post(parameters)
                            .header("MINIAUTH", sign)
                            .build();
                    // The call runs synchronously on the WebView's request thread, and its body
                    // stream is passed straight to the page as text/html, in the server's charset
                    // or UTF-8.
                    Response response = HttpHelper.httpClient.newCall(postRequest).execute();
                    MediaType contentType = response.body().contentType();
                    return new WebResourceResponse(
                            "text/html", contentType == null ? "utf-8" : contentType.charset(StandardCharsets.UTF_8).name(), response.body().byteStream());
                } catch(Exception e) {
                    // Any failure falls back to the default load of the original URL.
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                LogUtils.debug("WebView:" + url);
                // http and https links load in this WebView, and other schemes go to a VIEW
                // intent; true is always returned, so the WebView never loads the URL on its own.
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    view.loadUrl(url);
                }else{
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        webView.getContext().startActivity(intent);
                    } catch (Exception e){
                        LogUtils.error("LoadUrlError:" + e.toString());
                    }
                }
                return true;
            }
        });
    }

    /** The pages' host: the API's base URL setting, as HttpHelper reads it. */
    private static String root() {
        // Read on every call, so a change to the property applies to the next load and intercept;
        // the fixed default is used only when the property is unset.
        return System.getProperty(HttpHelper.SERVER_URL_PROPERTY, "https://mini.gamesdk.example/");
    }

    // 加载网页
    protected void loadUrl(final String url){

        // WebView calls must run on the main thread, so the post goes through the main looper; the
        // POST targets root() so that the intercept above takes it over.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                webView.postUrl(root(),"".getBytes());
            }
        });
    }
    // endregion

}
