// Stand-in for the Mintegral ad SDK's rewarded video. load answers on the main thread: loaded,
// then video loaded, or a failure for an empty unit id. show plays the video's events in order on
// the main thread (shown, completed, closed with a complete view), or a show failure when nothing
// is ready; an ad is shown once.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MBRewardVideoHandler {

    private final String unitId;
    private final MBridgeIds ids;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Activity activity, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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
     * The reward id is ignored, and every show counts as fully watched without playing anything;
     * the real SDK plays the ad and reports what was watched.
     */
    public void show(String rewardId) {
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
