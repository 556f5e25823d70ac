// Stand-in for GSYVideoPlayer's progress listener: called about once a second while a video plays.
// progress and secProgress are percentages, currentPosition and duration milliseconds.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
