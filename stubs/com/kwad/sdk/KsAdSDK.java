// Stand-in for the Kuaishou ad SDK's entry point. init succeeds for a config with an app id; the
// ad manager exists only after that. A load answers on the main thread with one ad, or an error
// for a position id below 1. A shown video plays its events in order on the main thread (started,
// ended, rewarded where it has a reward, dismissed); an ad is shown once.
package com.kwad.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;

import java.util.Collections;

public class KsAdSDK {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static IAdRequestManager adManager;

    public static boolean init(Context context, SdkConfig config) {
        if (TextUtils.isEmpty(config.appId)) {
            return false;
        }
        adManager = new RequestManager();
        return true;
    }

    public static IAdRequestManager getAdManager() {
        return adManager;
    }

    private static class RequestManager implements IAdRequestManager {

        @Override
        public void loadRewardVideoAd(AdScene scene, RewardVideoAdListener listener) {
            HANDLER.post(() -> {
                if (scene.posId < 1) {
                    listener.onError(40003, "position id is invalid");
                    return;
                }
                // A position id of 1 or more always yields one ad here and no request is made; the
                // real SDK fetches ads, so a load can also fail for reasons other than the id.
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd() {
                    private boolean enabled = true;
                    private RewardAdInteractionListener interaction;

                    @Override
                    public boolean isAdEnable() {
                        return enabled;
                    }

                    @Override
                    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                        interaction = listener;
                    }

                    @Override
                    public void showRewardVideoAd(Activity activity, VideoPlayConfig config) {
                        // No video or page is shown here, and the activity and config go unused;
                        // the reward is always verified, unlike the real SDK, which rewards only a
                        // watched video.
                        enabled = false;
                        HANDLER.post(() -> interaction.onVideoPlayStart());
                        HANDLER.post(() -> interaction.onVideoPlayEnd());
                        HANDLER.post(() -> interaction.onRewardVerify());
                        HANDLER.post(() -> interaction.onPageDismiss());
                    }
                }));
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdScene scene, FullScreenVideoAdListener listener) {
            HANDLER.post(() -> {
                if (scene.posId < 1) {
                    listener.onError(40003, "position id is invalid");
                    return;
                }
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd() {
                    private boolean enabled = true;
                    private FullScreenVideoAdInteractionListener interaction;

                    @Override
                    public boolean isAdEnable() {
                        return enabled;
                    }

                    @Override
                    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
                        interaction = listener;
                    }

                    @Override
                    public void showFullScreenVideoAd(Activity activity, VideoPlayConfig config) {
                        enabled = false;
                        HANDLER.post(() -> interaction.onVideoPlayStart());
                        HANDLER.post(() -> interaction.onVideoPlayEnd());
                        HANDLER.post(() -> interaction.onPageDismiss());
                    }
                }));
            });
        }
    }
}
