// Stand-in for the Sigmob ad SDK's interstitial (full-screen) video. loadAd answers on the main
// thread: preloaded then loaded, or an error for an empty placement id. show plays the video's
// events in order on the main thread (started, ended, closed), or a play error when nothing is
// ready; an ad is shown once, and expires 30 minutes after it loaded.
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

public class WindInterstitialAd {

    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final WindInterstitialAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindInterstitialAdListener listener;
    private boolean ready;
    private long expiresAt;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.getPlacementId();
        handler.post(() -> {
            if (TextUtils.isEmpty(id)) {
                listener.onInterstitialAdLoadError(new WindAdError(600100, "placement id is empty"), id);
                return;
            }
            listener.onInterstitialAdPreLoadSuccess(id);
            ready = true;
            expiresAt = SystemClock.elapsedRealtime() + VALID_MILLIS;
            listener.onInterstitialAdLoadSuccess(id);
        });
    }

    public boolean isReady() {
        return ready && SystemClock.elapsedRealtime() < expiresAt;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String id = request.getPlacementId();
        if (!isReady()) {
            handler.post(() -> listener.onInterstitialAdPlayError(new WindAdError(600200, "ad is not ready"), id));
            return;
        }
        ready = false;
        handler.post(() -> listener.onInterstitialAdPlayStart(id));
        handler.post(() -> listener.onInterstitialAdPlayEnd(id));
        handler.post(() -> listener.onInterstitialAdClosed(id));
    }
}
