// Stand-in for the Pangle (TT) SDK's ad loader. A load answers on the main thread with an ad, or
// with an error when the slot has no code id. The ads' views are plain coloured views reading
// "Ad": shown once attached to a window, clicked when tapped; a splash times out after 3 s. A
// rewarded video shows nothing and plays its events in order: shown, completed, reward verified,
// closed; it is shown once, a second show is a video error. The reward's verification passes
// unless a test has called setNextRewardVerified(false) for the next rewarded video shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class TTAdNative {

    private static final long SPLASH_MILLIS = 3000;

    public interface SplashAdListener {
        void onError(int code, String msg);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private static volatile boolean nextRewardVerified = true;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void setNextRewardVerified(boolean verified) {
        nextRewardVerified = verified;
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(40006, "code id is empty");
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd() {
                private AdInteractionListener interaction;
                private final View view = adView(0xFF1565C0, v -> {
                    interaction.onAdShow(v, 1);
                    // The time-over comes 3 s after each attach, and the view has no skip control;
                    // Pangle's splash view has a skip button that reports onAdSkip, which never
                    // comes here.
                    handler.postDelayed(() -> interaction.onAdTimeOver(), SPLASH_MILLIS);
                }, v -> interaction.onAdClicked(v, 1));

                @Override
                public View getSplashView() {
                    return view;
                }

                @Override
                public void setSplashInteractionListener(AdInteractionListener listener) {
                    interaction = listener;
                }
            });
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(40006, "code id is empty");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd() {
                private RewardAdInteractionListener interaction;
                private boolean shown;

                @Override
                public void showRewardVideoAd(Activity activity) {
                    if (shown) {
                        handler.post(() -> interaction.onVideoError());
                        return;
                    }
                    shown = true;
                    boolean verified = nextRewardVerified;
                    nextRewardVerified = true;
                    handler.post(() -> interaction.onAdShow());
                    handler.post(() -> interaction.onVideoComplete());
                    handler.post(() -> interaction.onRewardVerify(verified, slot.rewardAmount, slot.rewardName, 0, ""));
                    handler.post(() -> interaction.onAdClose());
                }

                @Override
                public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                    interaction = listener;
                }
            };
            // Load and cached are answered in the same task; Pangle reports the cache only once
            // the video file has been downloaded.
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(40006, "code id is empty");
                return;
            }
            TTNativeExpressAd ad = new TTNativeExpressAd() {
                private ExpressAdInteractionListener interaction;
                private final View view = adView(0xFF2E7D32, v -> interaction.onAdShow(v, 1),
                        v -> interaction.onAdClicked(v, 1));

                // The view needs no render step; a Pangle express ad's view is drawn only after
                // render(), reported through onRenderSuccess.
                @Override
                public View getExpressAdView() {
                    // The accepted size is in dp; 0 leaves that side to the content.
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                            slot.expressWidth > 0 ? dp(slot.expressWidth) : ViewGroup.LayoutParams.MATCH_PARENT,
                            slot.expressHeight > 0 ? dp(slot.expressHeight) : ViewGroup.LayoutParams.WRAP_CONTENT));
                    return view;
                }

                @Override
                public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
                    interaction = listener;
                }
            };
            listener.onNativeExpressAdLoad(Collections.singletonList(ad));
        });
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * A coloured view reading "Ad"; onShown runs (posted) each time it is attached to a window.
     */
    private View adView(int color, Consumer<View> onShown, View.OnClickListener onClick) {
        TextView view = new TextView(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                handler.post(() -> onShown.accept(this));
            }
        };
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(dp(48));
        view.setOnClickListener(onClick);
        return view;
    }
}
