package lorrolio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.account.ui.v1.DialogController;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class WechatPayWebDialog extends BaseDialog {

    protected WebView webView;
    /**
     * Bound to the main looper, so the delayed dismissLoading runs on the UI thread whichever
     * thread posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * url and referrer stay null if params is null or lacks those keys.
     */
    private String url;
    private String referrer;
    private ProgressBar progressBar;

    public WechatPayWebDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and view ids are resolved by name at runtime through ResourceUtils.
        this.setContentView(ResourceUtils.getLayoutId(getContext(),"sdk_wechat_pay_web"));
        this.webView = (WebView) this.findViewById(ResourceUtils.getViewId(getContext(), "wechat_pay_webview"));
        progressBar = (ProgressBar) findViewById(ResourceUtils.getViewId(getContext(), "webview_progress"));

        // The casts assume the url and referrer entries are Strings.
        Map<String, Object> params = getParams();
        if (params != null) {
            url = (String) params.get("url");
            referrer = (String) params.get("referrer");
        }
        loadUrl();

        configureWebView(this.webView);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(11)
    private void configureWebView(WebView webView) {
        // Color 0 is fully transparent, so the dialog background shows until the page paints.
        webView.setBackgroundColor(0);

        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //关闭webview中缓存
        webView.getSettings().setSupportZoom(true);   //支持缩放
        webView.getSettings().setLoadWithOverviewMode(true);  //概览模式加载页面
        webView.getSettings().setJavaScriptEnabled(true);   //启用js
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // Download links are handed to an external app via ACTION_VIEW rather than saved in place.
        // Any failure, including no matching activity, is only logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                //处理下载事件
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    webView.getContext().startActivity(intent);
                } catch (Exception e) {
                    LogUtils.error("DownLoadError:" + e.toString());
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {  //设置WebViewClient

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden after the first finished page and is never shown again in this
                // class.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url.startsWith("weixin://")) {
                    LogUtils.debug("url::" + url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        webView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.error("WeChatPayError:" + e.toString());
                    }
                    // Dismisses the shared loading indicator 1000 ms later, whether or not the
                    // launch succeeded.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogController.getInstance().dismissLoading();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error hides the whole WebView, leaving the dialog empty instead of
                // showing an error page.
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; there is no path that proceeds.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The scheme routing below runs only on API 23 and up, and older versions return
                // false so every URL loads in the WebView.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (url.startsWith("weixin://")) {
                        LogUtils.debug("url::" + url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            webView.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LogUtils.error("WeChatPayError:" + e.toString());
                        }

                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogController.getInstance().dismissLoading();
                            }
                        }, 1000);
                        return true;
                    }
                    // http and https pages load in this WebView; other schemes open their app.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        return false;
                    }
                    // Any other scheme, for example a tel: link, goes to whatever app handles it.
                    // If none does, the error is logged and the page stays.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        webView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.error("WeChatPayError:" + e.toString());
                    }
                    DialogController.getInstance().dismissLoading();
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
    }

    public void loadUrl() {
        // On Android 4.4.3 and 4.4.4, the URL is opened by a script inside a page whose base URL
        // is referrer. Other versions send referrer as an explicit Referer header on the request.
        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            webView.loadDataWithBaseURL(referrer, "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
        } else {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", referrer);
            webView.loadUrl(url, extraHeaders);
        }
    }

}
