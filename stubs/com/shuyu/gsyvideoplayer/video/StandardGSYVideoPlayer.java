// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer. It inflates getLayoutId() into itself and
// uses the views of that layout found by id name: "thumb" (the cover, shown in every state but
// playing and paused), "title" (set from setUp), "back", "fullscreen", "bottom_progressbar" and
// "progress" (both follow the play progress), and "surface_container", where a line with the
// video's file name and its play time stands for the picture. Absent views are skipped. It draws
// no video and no seek, volume or brightness dialog: the dialog and gesture hooks are empty for
// subclasses.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Locale;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    protected View mThumbImageViewLayout;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ProgressBar mBottomProgressBar;
    protected SeekBar mProgressBar;
    protected Drawable mDialogProgressBarDrawable;
    protected Drawable mVolumeProgressDrawable;
    protected int mDialogProgressHighLightColor;
    protected int mDialogProgressNormalColor;
    private TextView mSurfaceText;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        mThumbImageViewLayout = findViewById(viewId("thumb"));
        mTitleTextView = findViewById(viewId("title"));
        mBackButton = findViewById(viewId("back"));
        mFullscreenButton = findViewById(viewId("fullscreen"));
        mBottomProgressBar = findViewById(viewId("bottom_progressbar"));
        mProgressBar = findViewById(viewId("progress"));
        View surface = findViewById(viewId("surface_container"));
        if (surface instanceof ViewGroup) {
            mSurfaceText = new TextView(context);
            mSurfaceText.setTextColor(Color.WHITE);
            mSurfaceText.setGravity(Gravity.CENTER);
            ((ViewGroup) surface).addView(mSurfaceText, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    private int viewId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /**
     * The layout inflated into the player; 0 inflates nothing. Subclasses give theirs.
     */
    public int getLayoutId() {
        // The library's standard player returns its own bundled layout here, so it has controls
        // without a subclass; this stub returns 0, and a bare player shows nothing.
        return 0;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        if (mSurfaceText != null) {
            mSurfaceText.setText("");
        }
        return super.setUp(url, cacheWithPlay, title);
    }

    public void setBottomProgressBarDrawable(Drawable drawable) {
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgressDrawable(drawable);
        }
    }

    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
        if (mProgressBar != null) {
            mProgressBar.setProgressDrawable(drawable);
            mProgressBar.setThumb(thumb);
        }
    }

    /**
     * The dialog drawables and colours are only held: the stand-in shows no dialogs.
     */
    public void setDialogProgressBar(Drawable drawable) {
        mDialogProgressBarDrawable = drawable;
    }

    public void setDialogVolumeProgressBar(Drawable drawable) {
        mVolumeProgressDrawable = drawable;
    }

    public void setDialogProgressColor(int highLightColor, int normalColor) {
        mDialogProgressHighLightColor = highLightColor;
        mDialogProgressNormalColor = normalColor;
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mSurfaceText != null) {
            // This line takes the place of the picture the library would draw: 75500 ms of 600000
            // shows as 1:15 / 10:00 after the URL's last path segment.
            mSurfaceText.setText(String.format(Locale.ROOT, "%s  %d:%02d / %d:%02d", Uri.parse(mUrl).getLastPathSegment(),
                    currentTime / 60000, currentTime / 1000 % 60, totalTime / 60000, totalTime / 1000 % 60));
        }
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
    }

    private void setThumbVisibility(int visibility) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setVisibility(visibility);
        }
    }

    /**
     * These state methods only show or hide the cover here, while the library's standard player
     * also switches its start button, loading view and top and bottom bars.
     */
    @Override
    protected void changeUiToNormal() {
        setThumbVisibility(View.VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        setThumbVisibility(View.VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        setThumbVisibility(View.INVISIBLE);
    }

    /**
     * The stand-in never buffers, so no state leads here.
     */
    protected void changeUiToPlayingBufferingShow() {
        setThumbVisibility(View.INVISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        setThumbVisibility(View.INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        setThumbVisibility(View.VISIBLE);
    }

    @Override
    protected void changeUiToError() {
        setThumbVisibility(View.VISIBLE);
    }

    /**
     * This method is empty here, whereas the library hides the control bars, start button and
     * cover in it.
     */
    protected void hideAllWidget() {
    }

    protected void onClickUiToggle() {
    }

    protected void touchDoubleUp() {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    protected void showWifiDialog() {
    }

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
    }

    protected void dismissProgressDialog() {
    }

    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    protected void dismissVolumeDialog() {
    }

    protected void showBrightnessDialog(float percent) {
    }

    protected void dismissBrightnessDialog() {
    }
}
