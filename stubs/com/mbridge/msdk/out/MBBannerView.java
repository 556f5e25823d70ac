// Stand-in for the Mintegral ad SDK's banner view: a FrameLayout of the banner's size (dp) showing
// a coloured "Ad" text. load answers on the main thread: loaded, or a failure for an empty unit
// id. Each time the banner is on screen it logs an impression, and while it stays there it shows
// the next ad (other number and colour, another impression) every refresh-time seconds. A tap is
// a click; with the close button allowed, an "X" closes it (hidden, no more refreshes).
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MBBannerView extends FrameLayout {

    private static final int[] COLORS = {0xFF6A1B9A, 0xFF00838F};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView adView;
    private final Runnable refresh = this::showNextAd;
    private BannerSize size;
    private String unitId;
    private MBridgeIds ids;
    private int refreshSeconds;
    private BannerAdListener listener;
    private int adNumber;

    public MBBannerView(Context context) {
        super(context);
        adView = new TextView(context);
        adView.setTextColor(Color.WHITE);
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(v -> listener.onClick(ids));
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setAllowShowCloseBtn(boolean allow) {
        if (!allow) {
            return;
        }
        TextView close = new TextView(getContext());
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> {
            handler.removeCallbacks(refresh);
            setVisibility(View.GONE);
            listener.onCloseBanner(ids);
        });
        int side = dp(24);
        addView(close, new LayoutParams(side, side, Gravity.TOP | Gravity.END));
    }

    public void setRefreshTime(int seconds) {
        refreshSeconds = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only the unit id is checked here and no creative is fetched.
     */
    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onLoadFailed(ids, "unit id is empty");
                return;
            }
            setLayoutParams(new ViewGroup.LayoutParams(dp(size.width), dp(size.height)));
            listener.onLoadSuccessed(ids);
        });
    }

    public void release() {
        handler.removeCallbacks(refresh);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(refresh);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(refresh);
    }

    /**
     * Each refresh here only bumps a local counter and recolours the text; the real banner loads a
     * new creative, and it also reports leaving the app or full-screen views, which this stub
     * never does.
     */
    private void showNextAd() {
        adNumber++;
        adView.setText("Ad " + adNumber);
        adView.setBackgroundColor(COLORS[adNumber % COLORS.length]);
        listener.onLogImpression(ids);
        if (refreshSeconds > 0) {
            handler.postDelayed(refresh, refreshSeconds * 1000L);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
