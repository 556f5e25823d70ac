// Stand-in for the Mintegral ad SDK's interstitial (full-screen) video. load answers on the main
// thread: loaded, then video loaded, or a failure for an empty unit id. show plays the video's
// events in order on the main thread (shown, completed, closed), or a show failure when nothing is
// ready; an ad is shown once.
package com.mbridge.msdk.interstitialvideo.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBInterstitialVideoHandler {

    private final String unitId;
    private final MBridgeIds ids;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialVideoListener listener;
    private boolean ready;

    public MBInterstitialVideoHandler(Activity activity, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onVideoLoadFail(ids, "unit id is empty");
                return;
            }
            listener.onLoadSuccess(ids);
            ready = true;
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing is played here and every show ends as a complete view; the real SDK plays the video
     * and reports what the user actually watched.
     */
    public void show() {
        if (!ready) {
            handler.post(() -> listener.onShowFail(ids, "ad is not ready"));
            return;
        }
        ready = false;
        handler.post(() -> listener.onAdShow(ids));
        handler.post(() -> listener.onVideoComplete(ids));
        handler.post(() -> listener.onAdClose(ids, new RewardInfo(true)));
    }
}
