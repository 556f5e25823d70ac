// Stand-in for the Sigmob ad SDK's splash ad. loadAdOnly answers on the main thread: loaded, or
// an error for an empty placement id. showAd puts a coloured view reading "Ad" into the
// container, reports it presented, a tap as a click, and closes it after 3 s (the view leaves the
// container unless the request disabled that).
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {

    private static final long SPLASH_MILLIS = 3000;

    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        handler.post(() -> {
            if (TextUtils.isEmpty(request.placementId)) {
                listener.onSplashAdFailToLoad(new WindAdError(600100, "placement id is empty"), request.placementId);
                return;
            }
            ready = true;
            listener.onSplashAdSuccessLoad();
        });
    }

    public void showAd(ViewGroup container) {
        ready = false;
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFEF6C00);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> listener.onSplashAdClicked());
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(listener::onSplashAdSuccessPresent);
        handler.postDelayed(() -> {
            if (!request.disableAutoHideAd) {
                container.removeView(view);
            }
            listener.onSplashClosed();
        }, SPLASH_MILLIS);
    }

    public boolean isReady() {
        return ready;
    }
}
