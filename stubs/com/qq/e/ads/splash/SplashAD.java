// Stand-in for the Tencent GDT ad SDK's splash ad. fetchAdOnly answers on the main thread: loaded
// (valid for 30 minutes), or no ad for an empty position id. showAd puts a coloured view reading
// "Ad" into the container, reports it presented and exposed, and after 3 s takes the view out and
// reports it dismissed; a tap is a click.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final long SPLASH_MILLIS = 3000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "position id is empty"));
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFC62828);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(listener::onADPresent);
        handler.post(listener::onADExposure);
        // This stub never sends onADTick, unlike the SDK, which counts down through it while the
        // ad shows.
        handler.postDelayed(() -> {
            container.removeView(view);
            listener.onADDismissed();
        }, SPLASH_MILLIS);
    }
}
