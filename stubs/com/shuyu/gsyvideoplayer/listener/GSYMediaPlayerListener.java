// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: what a video manager tells the view that
// plays on it. Only the events the stand-in's manager sends.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    /**
     * Another view took the manager, or the manager was released.
     */
    void onCompletion();

    void onError(int what, int extra);
}
