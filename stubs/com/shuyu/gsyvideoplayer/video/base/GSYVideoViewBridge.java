// Stand-in for GSYVideoPlayer's GSYVideoViewBridge: what a player view asks of its video manager.
// Only the members the SDK's views and the stand-in player call.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface GSYVideoViewBridge {

    /**
     * Opens the URL; the listener gets onPrepared, or onError when it cannot be played.
     */
    void prepare(String url);

    void start();

    void pause();

    long getCurrentPosition();

    long getDuration();

    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    void releaseMediaPlayer();

    int getPlayPosition();

    void setPlayPosition(int playPosition);
}
