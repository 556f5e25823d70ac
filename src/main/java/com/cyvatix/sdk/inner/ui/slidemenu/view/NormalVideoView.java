/*
 * A pared-down video view on top of StandardGSYVideoPlayer that just plays a clip. It empties the
 * standard UI and dialog overrides, intercepts every touch, and turns off the seek, volume and
 * brightness gestures. Playback goes through a VideoPlayerManager instance looked up by a fixed
 * key, and releaseVideos frees that same key. Lifecycle callbacks log their event. When playback
 * auto-completes, the interaction callback is told, and once playback is prepared the cover image
 * is hidden. The activity and game info are only held for callers through the getters and setters.
 */
package com.cyvatix.sdk.inner.ui.slidemenu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.inner.utils.VideoPlayerManager;
import com.cyvatix.sdk.mediation.interfaces.Func;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import lorrolio.GameInfo;

public class NormalVideoView extends StandardGSYVideoPlayer {

  private Func<Void> interactionCallback;
  /**封面图*/
  private ImageView coverImage;
  private GameInfo recommendGameBean;
  private Activity activity;

  public NormalVideoView(Context context) {
    super(context);
  }

  private void logEvent(String event) {
    LogUtils.error(event);
  }

  public Activity getActivity() {
    return activity;
  }

  /**
   * The key passed here must match the one in releaseVideos, or the manager that played the video
   * is never released. initContext runs with the application context on every call before the
   * keyed instance is returned.
   */
  @Override public GSYVideoViewBridge getGSYVideoManager() {
    VideoPlayerManager.getInstance("fedf871dad9a3c9cc8aa423363fc2d6a")
        .initContext(getContext().getApplicationContext());
    return VideoPlayerManager.getInstance("fedf871dad9a3c9cc8aa423363fc2d6a");
  }

  public Func<Void> getInteractionCallback() {
    return interactionCallback;
  }

  @Override public int getLayoutId() {
    return ResourceUtils.getLayoutId(getContext(), "sdk_layout_normal_video_view");
  }

  public GameInfo getRecommendGameBean() {
    return recommendGameBean;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  /**
   * Only auto-completion fires the callback, with a null result. A null callback is skipped, so a
   * view with no callback set still finishes quietly.
   */
  @Override public void onAutoCompletion() {
    super.onAutoCompletion();
    logEvent("onAutoCompletion");
    if(getInteractionCallback() == null)    return;
    getInteractionCallback().onSuccess(null);
  }

  @Override public void onCompletion() {
    super.onCompletion();
    logEvent("onCompletion");
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override public void onError(int what, int extra) {
    super.onError(what, extra);
    logEvent("onError, what = ");
  }

  /**
   * Hides the cover once the first frame is ready, and only if a cover image is set.
   */
  @Override public void onPrepared() {
    super.onPrepared();
    logEvent("onPrepared");
    if (coverImage != null) {
      coverImage.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Only logs. The superclass pause is not called here, and neither is the resume below.
   */
  @Override public void onVideoPause() {
    logEvent("onVideoPause");
  }

  @Override public void onVideoResume() {
    logEvent("onVideoResume");
  }


  @Override public void release() {
    super.release();
    logEvent("release");
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  @Override protected void releaseVideos() {
    VideoPlayerManager.releaseByKey("fedf871dad9a3c9cc8aa423363fc2d6a");
  }

  public void setInteractionCallback(Func<Void> interactionCallback) {
    this.interactionCallback = interactionCallback;
  }

  public void setRecommendGameBean(GameInfo recommendGameBean) {
    this.recommendGameBean = recommendGameBean;
  }

  public NormalVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * This override and the other empty ones down to touchDoubleUp keep the standard player's
   * controls, dialogs, widgets and tap toggles from ever appearing or changing.
   */
  @Override protected void changeUiToCompleteShow() {
  }

  @Override protected void changeUiToError() {
  }

  @Override protected void changeUiToNormal() {
  }

  @Override protected void changeUiToPauseShow() {
  }

  @Override protected void changeUiToPlayingBufferingShow() {
  }

  @Override protected void changeUiToPlayingShow() {
  }

  @Override protected void changeUiToPreparingShow() {
  }

  @Override protected void dismissBrightnessDialog() {
  }

  @Override protected void dismissProgressDialog() {
  }

  @Override protected void dismissVolumeDialog() {
  }

  @Override protected void hideAllWidget() {
  }

  @Override protected void onClickUiToggle() {
  }

  /**
   * Returning true takes every touch event from the child views, so no child control in the layout
   * receives taps.
   */
  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
     return true;
  }

  @Override protected void showBrightnessDialog(float percent) {
  }

  @Override protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition,
      String totalTime, int totalTimeDuration) {
  }

  @Override protected void showVolumeDialog(float deltaY, int volumePercent) {
  }

  @Override protected void showWifiDialog() {
  }

  @Override protected void touchDoubleUp() {
  }

  @Override
  protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    // Super runs first. The flags are cleared after it, so whatever gesture it chose is
    // overridden.
    super.touchSurfaceMoveFullLogic(absDeltaX,absDeltaY);
    //不给触摸屏幕，调整播放进度
    mChangePosition = false;
    //不给触摸屏幕，调整声音
    mChangeVolume = false;
    //不给触摸屏幕，调整亮度
    mBrightness = false;
  }
}
