/*
 * Keeps one muted player manager per non-empty string key in a static map, each playing through an
 * IjkPlayerManager returned by getPlayManager, so separate keys run independent players.
 * releaseByKey notifies that key's completion listener and releases its media player, but the
 * instance stays in the map and is reused on the next getInstance with that key.
 */
package com.cyvatix.sdk.inner.utils;

import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerManager extends GSYVideoBaseManager {

    private static Map<String,VideoPlayerManager> instanceMap = new HashMap<>();

    public VideoPlayerManager() {
        init();
    }

    @Override
    protected IPlayerManager getPlayManager() {
        return new IjkPlayerManager();
    }

    @Override
    public void setNeedMute(boolean needMute) {
        super.setNeedMute(needMute);
    }

    public static void releaseByKey(String key){
        // Going through getInstance means an unknown key first creates and stores a new muted
        // manager just to release it, and an empty key throws IllegalStateException.
        if(getInstance(key).listener()!=null) getInstance(key).listener().onCompletion();
        getInstance(key).releaseMediaPlayer();
    }

    /**
     * 得到实例
     *
     * @return 实例
     */
    public static synchronized VideoPlayerManager getInstance(String key) {
        // Null and "" both throw. The method is synchronized, so two threads asking for the same
        // new key get one shared instance.
        if(TextUtils.isEmpty(key))
            throw new IllegalStateException("key not be empty");
        VideoPlayerManager player = instanceMap.get(key);
        if (player == null) {
            player = new VideoPlayerManager();
            // Every newly created instance starts muted; a caller wanting sound must call
            // setNeedMute(false) after getting it.
            player.setNeedMute(true);
            instanceMap.put(key,player);
        }
        return player;
    }

}
