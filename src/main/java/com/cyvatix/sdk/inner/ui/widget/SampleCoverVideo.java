/*
 * Extends the standard GSY player with a layout looked up by name, a cover loaded by Glide and a
 * completion hook. resumePlay, stopPlay and destroy are thin names for the player's resume, pause
 * and release.
 */
package com.cyvatix.sdk.inner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import lorrolio.ResultCallback;

/**
 * Video item of the slide menu's header strip (layout "sdk_video_layout_cover"). It shows a cover
 * image until the video plays, plays on the shared GSYVideoManager, and tells the completion
 * callback when the video has played to its end.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Null until set; completion is then simply not reported.
     */
    private ResultCallback<Void> completionCallback;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(getContext(), "sdk_video_layout_cover");
    }

    /**
     * Loads the cover into the layout's "thumbImage", shown while the video is not playing.
     */
    public void loadCoverImage(String url) {
        ImageView coverImage = findViewById(ResourceUtils.getViewId(getContext(), "thumbImage"));
        // Glide is tied to the application context, so the request is not bound to an activity's
        // lifecycle.
        Glide.with(getContext().getApplicationContext()).load(url).centerCrop().into(coverImage);
    }

    public void setCompletionCallback(ResultCallback<Void> completionCallback) {
        this.completionCallback = completionCallback;
    }

    @Override
    public void onAutoCompletion() {
        // The player finishes its own completion handling before the callback runs, and the
        // callback receives null as its Void result.
        super.onAutoCompletion();
        if (completionCallback != null) {
            completionCallback.onResult(null);
        }
    }

    /**
     * Hands the context to the shared manager this player plays on.
     */
    public void setupPlayer(Context context) {
        // GSYVideoManager is a shared instance, so this context applies to every player that uses
        // it, not only this one.
        GSYVideoManager.instance().initContext(context);
    }

    public void resumePlay() {
        onVideoResume();
    }

    public void stopPlay() {
        onVideoPause();
    }

    public void destroy() {
        release();
    }
}
