// Stand-in for GSYVideoPlayer's GSYVideoManager: the one shared video manager that players use
// unless they return their own from getGSYVideoManager(). See GSYVideoBaseManager.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager extends GSYVideoBaseManager {

    private static GSYVideoManager videoManager;

    private GSYVideoManager() {
        init();
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }
}
