// Stand-in for GSYVideoPlayer's IPlayerManager, the player a video manager plays a source with.
// Only what the stand-in's GSYVideoBaseManager drives: open a source, start, pause, position,
// length and release. No implementation decodes video (see IjkPlayerManager).
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {

    /**
     * Opens the source. Throws IllegalArgumentException for a URL it cannot play.
     */
    void initVideoPlayer(String url);

    void start();

    void pause();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void release();
}
