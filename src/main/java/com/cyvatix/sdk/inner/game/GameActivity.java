/*
 * Builds the screen from resources looked up by name, then gates loading on two checks in order: a
 * non-empty address, then an active network. Each failed check goes to showError with its own
 * message. When both pass, it turns on JavaScript and DOM storage, routes main-frame load errors
 * to showError and page progress to the bar, and loads the address. showError is the single error
 * path: it hides the bar and the WebView and shows the resolved string. The WebView follows the
 * activity's resume, pause and destroy.
 */
package com.cyvatix.sdk.inner.game;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvatix.sdk.inner.utils.ResourceUtils;

/**
 * Plays an H5 game of the slide menu (a row of type "1") in a WebView. The intent carries the
 * game's address in "game_url" and its name, shown in the top bar, in "game_name". The layout is
 * "sdk_game_web"; with no address, no network or a page that fails to load, "game_error" shows the
 * matching message instead of the game.
 */
public class GameActivity extends Activity {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name, so the resource names used here must match the
        // layout.
        setContentView(ResourceUtils.getLayoutId(this, "sdk_game_web"));
        String gameUrl = getIntent().getStringExtra("game_url");
        TextView nameView = findViewById(ResourceUtils.getViewId(this, "game_name"));
        nameView.setText(getIntent().getStringExtra("game_name"));
        findViewById(ResourceUtils.getViewId(this, "game_close")).setOnClickListener(view -> finish());
        webView = findViewById(ResourceUtils.getViewId(this, "game_webview"));
        progressBar = findViewById(ResourceUtils.getViewId(this, "game_webview_progress"));
        // All three views are found before the checks below, because showError uses them and the
        // lifecycle methods use webView even when loading is skipped.
        errorView = findViewById(ResourceUtils.getViewId(this, "game_error"));
        if (TextUtils.isEmpty(gameUrl)) {
            showError("no_url");
            return;
        }
        if (!isNetworkConnected()) {
            showError("no_net");
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main page shows the error; a failed image or script leaves the
                // game on screen.
                if (request.isForMainFrame()) {
                    showError("game_error");
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // For example, 45 keeps the bar visible at 45, and 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(gameUrl);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network the call returns null, which counts as not connected.
        return info != null && info.isConnected();
    }

    private void showError(String messageName) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        errorView.setText(ResourceUtils.getStringByName(this, messageName));
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
