// Stand-in for the Sigmob ad SDK's rewarded video. loadAd answers on the main thread: preloaded
// then loaded, or an error for an empty placement id. show plays the video's events in order on
// the main thread (started, ended, closed with a complete reward), or a play error when nothing is
// ready; an ad is shown once.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

public class WindRewardedVideoAd {

    private final WindRewardAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.placementId;
        handler.post(() -> {
            if (TextUtils.isEmpty(id)) {
                listener.onVideoAdLoadError(new WindAdError(600100, "placement id is empty"), id);
                return;
            }
            listener.onVideoAdPreLoadSuccess(id);
            ready = true;
            listener.onVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String id = request.placementId;
        if (!ready) {
            handler.post(() -> listener.onVideoAdPlayError(new WindAdError(600200, "ad is not ready"), id));
            return;
        }
        ready = false;
        handler.post(() -> listener.onVideoAdPlayStart(id));
        handler.post(() -> listener.onVideoAdPlayEnd(id));
        handler.post(() -> listener.onVideoAdClosed(new WindRewardInfo(true), id));
    }
}
