/*
 * A video player view that plays a list of native ad videos in turn, hands itself to the caller
 * once the ad URLs are checked, and starts an APK download when tapped. bindAds looks up the cover
 * image, installs the click handler and calls loadAds. loadAds checks every URL on an IO thread,
 * then on the main thread stores the ads that passed and reports the view through
 * nativeAdCallback, or code 3 if none passed. After attachment, playCurrent plays adList at
 * currentIndex and shows a cover until onPrepared. Auto-completion moves on cyclically, errors
 * drop the failing ad, and window visibility pauses or resumes playback.
 */
package com.cyvatix.sdk.inner.hgads.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.R;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.ApkDownloader;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.VideoPlayerManager;
import com.cyvatix.sdk.mediation.interfaces.Func;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import lorrolio.MainThreadScheduler;
import lorrolio.IoScheduler;
import lorrolio.ResultConsumer;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HgNativeAdView extends StandardGSYVideoPlayer {
    private Activity activity;
    private String cacheKey;
    /**
     * Index into adList of the ad now playing, kept below adList.size() by the modulo in
     * onAutoCompletion and onError.
     */
    private int currentIndex = 0;
    private Func<View> nativeAdCallback;
    /**
     * Assigned only when loadAds gets its result, so it holds just the ads whose URL check passed;
     * playCurrent and the click handler return early while it is null or empty.
     */
    private List<AdInfo> adList;
    private ImageView coverView;
    /**
     * One ApkDownloader per videoId, so a second tap on the same ad does not start a second
     * download; entries are released and removed by downloadCallback.
     */
    private Map<String, ApkDownloader> downloadTasks = new HashMap<>();
    /**
     * Shared by every downloader this view creates; success and failure both release the task so
     * the same ad can be downloaded again later.
     */
    private Func<AdInfo> downloadCallback = new Func<AdInfo>() {

        @Override
        public void onSuccess(AdInfo adInfo) {
            releaseTask(adInfo);
        }

        private void releaseTask(AdInfo adInfo) {
            String videoId = adInfo.getVideoId();
            ApkDownloader apkDownloader = downloadTasks.get(videoId);
            if (apkDownloader != null) {
                apkDownloader.release();
                downloadTasks.remove(videoId);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // ApkDownloader reports a failure with the ad's videoId as errorMsg, the key the task
            // was registered under.
            String videoId = errorMsg;
            ApkDownloader apkDownloader = downloadTasks.get(videoId);
            if (apkDownloader != null) {
                apkDownloader.release();
                downloadTasks.remove(videoId);
            }
        }
    };


    /**
     * Returning true keeps every touch from reaching child views, so taps go to this view's own
     * click listener set in bindAds.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public HgNativeAdView(Context context) {
        super(context);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Each cacheKey has its own manager instance, and playCurrent changes cacheKey, so after
     * switching ads every player call goes to the new ad's instance; the application context is
     * set on it before it is returned.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        VideoPlayerManager.getInstance(cacheKey).initContext(getContext().getApplicationContext());
        return VideoPlayerManager.getInstance(cacheKey);
    }

    @Override
    protected void releaseVideos() {
        // Releases only the manager of the current cacheKey.
        VideoPlayerManager.releaseByKey(cacheKey);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sdk_layout_native_ad;
    }

    @Override
    public void release() {
        super.release();
        log("release");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the URL checks have not yet stored adList, playCurrent returns and nothing plays.
        playCurrent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null until bindAds has looked the cover up.
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        log("onWindowVisibilityChanged, visibility == " + (visibility == View.VISIBLE));
        // Any state other than VISIBLE, such as INVISIBLE or GONE, pauses playback.
        if (visibility == View.VISIBLE) {
            resumePlayback();
        } else {
            pausePlayback();
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        log("onCompletion");
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        //跳转下一条
        currentIndex++;
        // Wraps to the first ad after the last: with 3 ads, index 2 becomes 3, then 3 % 3 = 0.
        currentIndex %= adList.size();
        playCurrent();
        log("onAutoCompletion");
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // The failing ad is dropped from the list for good.
        adList.remove(currentIndex);
        // When the last remaining ad fails, the caller is told with code 3 and playback stops.
        if (adList.isEmpty()) {
            if (nativeAdCallback != null) {
                nativeAdCallback.onFailure(3, "hg原生广告列表为空");
            }
            return;
        }
        // Removal shifts later ads down, so the same index now names the next ad; with 3 ads and
        // index 2 failing, the size becomes 2 and 2 % 2 = 0 wraps to the first.
        currentIndex = currentIndex % adList.size();
        playCurrent();
        log("onError, what = ");
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        log("onPrepared");
        // INVISIBLE hides the cover once the video is ready while keeping its place in the layout.
        if (coverView != null) {
            coverView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVideoPause() {
        log("onVideoPause");
    }

    @Override
    public void onVideoResume() {
        log("onVideoResume");
    }

    //设置原生广告回调，用于向外部回调广告View
    public void setNativeAdCallback(Func<View> callback) {
        this.nativeAdCallback = callback;
    }

    public Func<View> getNativeAdCallback() {
        return nativeAdCallback;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // After the base drag handling, these flags are cleared so a swipe never seeks, changes
        // volume or changes brightness.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    protected void touchDoubleUp() {
        // 不需要双击暂停
    }

    /**
     * These empty overrides keep the player's own control widgets and dialogs from ever showing.
     */
    @Override
    protected void changeUiToNormal() {
    }

    @Override
    protected void changeUiToPreparingShow() {
    }

    @Override
    protected void changeUiToPlayingShow() {
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
    }

    @Override
    protected void changeUiToPauseShow() {
    }

    @Override
    protected void changeUiToCompleteShow() {
    }

    @Override
    protected void changeUiToError() {
    }

    @Override
    protected void hideAllWidget() {
    }

    @Override
    protected void showWifiDialog() {
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
    }

    @Override
    protected void dismissProgressDialog() {
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    @Override
    protected void dismissVolumeDialog() {
    }

    @Override
    protected void showBrightnessDialog(float percent) {
    }

    @Override
    protected void dismissBrightnessDialog() {
    }

    @Override
    protected void onClickUiToggle() {
    }


    /**
     * 加载原生广告
     */
    public void bindAds(@NonNull final List<AdInfo> ads) {
        // The cover must be found before loadAds starts playback so playCurrent can show it.
        coverView = findViewById(R.id.img_hg_native_cover);
        this.setIsTouchWiget(false);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log("onClick");
                // Taps before loadAds has stored the ads, or after every ad failed, do nothing.
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                AdInfo adInfo = adList.get(currentIndex);
                if (adInfo == null){
                    return;
                }
                String videoId = adInfo.getVideoId();
                if (TextUtils.isEmpty(videoId)) {
                    log("videoId为空");
                    return;
                }
                // Every tap is reported, even when a download is already running; the result is
                // only logged.
                NetworkManager.getInstance().reportVideoClick(getContext(), adInfo, new NetworkManager.HgAdRequestCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        log("reportHgNativeAdClickEvent#上报失败");
                    }

                    @Override
                    public void onSuccess(String response) {
                        log("reportHgNativeAdClickEvent#上报成功");
                    }
                });
                if (downloadTasks.containsKey(videoId)) {
                    log("任务已经在下载");
                    return;
                }
                // The downloader is built from the activity given through setActivity, and it is
                // registered under the videoId before the request so downloadCallback can find and
                // release it.
                ApkDownloader apkDownloader = new ApkDownloader(activity);
                apkDownloader.setCallback(downloadCallback);
                downloadTasks.put(videoId, apkDownloader);
                apkDownloader.requestDownload(adInfo);
            }
        });
        loadAds(ads);
    }

    private void loadAds(final List<AdInfo> adList) {
        // Checks every ad URL and emits only the ones that pass. It completes once every check has
        // answered, whether it passed or failed, and at once for an empty list.
        Flowable.create((FlowableOnSubscribe<AdInfo>) emitter -> {
            // Held in an array so the anonymous callbacks can increment it.
            final int[] counter = {0};
            final int total = adList.size();
            if (total == 0) {
                emitter.onComplete();
            }
            for (int i = 0; i < total; i++) {
                AdInfo adInfo = adList.get(i);
                NetworkManager.getInstance().checkVideoUrl(adInfo, new Func<AdInfo>() {
                    @Override
                    public void onSuccess(AdInfo adInfo) {
                        emitItem(adInfo);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        checkDone();
                    }

                    private void emitItem(AdInfo adInfo) {
                        emitter.onNext(adInfo);
                        checkDone();
                    }

                    // 所有广告都校验完后结束发射
                    private void checkDone() {
                        // Passes and failures both count. For example, with 3 ads and one failing
                        // check, 2 ads are emitted and the stream completes on the third answer.
                        counter[0]++;
                        if (counter[0] == total) {
                            emitter.onComplete();
                        }
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(IoScheduler.get())
                .toList().observeOn(MainThreadScheduler.get())
                .subscribe(new ResultConsumer<List<AdInfo>>() {
                    @Override
                    public void accept(List<AdInfo> ads) throws Throwable {
                        // toList collects the passing ads in the order their checks answered,
                        // which need not be the original order, and delivers them on the main
                        // thread. getNativeAdCallback must have been set before bindAds.
                        if (ads == null || ads.size() == 0) {
                            getNativeAdCallback().onFailure(3, "hg原生广告列表为空");
                            return;
                        }
                        // Replaces the list the view plays from with the filtered one, which
                        // playCurrent and the click handler then read.
                        HgNativeAdView.this.adList = ads;
                        getNativeAdCallback().onSuccess(HgNativeAdView.this);
                    }
                });


    }


    private void resumePlayback() {
        // Goes through the manager of the current cacheKey, so it acts on the ad now playing.
        getGSYVideoManager().start();
        onVideoResume();
    }

    private void pausePlayback() {
        getGSYVideoManager().pause();
        onVideoPause();
    }

    private void playCurrent() {
        if (adList == null || adList.isEmpty()) {
            return;
        }
        AdInfo adInfo = adList.get(currentIndex);
        // cacheKey must be set before setUp and startPlayLogic so the player calls go to this ad's
        // manager.
        cacheKey = adInfo.getCacheKey();
        String playUrl = adInfo.getPlayUrl();
        String coverUrl = adInfo.getCoverUrl();
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
            // Glide loads the cover with the application context, so the request is not tied to
            // the activity's lifecycle.
            com.bumptech.glide.Glide.with(getContext().getApplicationContext())
                    .load(coverUrl)
                    .centerCrop()
                    .into(coverView);
        }
        setUp(playUrl, true, null);
        startPlayLogic();
    }

    private void log(String msg) {
        // Every message from this view is logged at error level.
        LogUtils.error(msg);
    }

}
