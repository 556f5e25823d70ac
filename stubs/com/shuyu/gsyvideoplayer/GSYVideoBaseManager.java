// Stand-in for GSYVideoPlayer's GSYVideoBaseManager: holds one player (from getPlayManager) and the
// view listening to it, and tells that listener on the main thread when the source is prepared
// (PREPARE_DELAY_MS after prepare), fails to open, or plays to its end. Nothing is decoded or
// heard; mute and the option list are only held. Subclasses call init() in their constructor.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.List;

public class GSYVideoBaseManager implements GSYVideoViewBridge {

    private static final long PREPARE_DELAY_MS = 200;

    protected Context context;
    private Handler handler;
    private IPlayerManager playerManager;
    private GSYMediaPlayerListener listener;
    private boolean prepared;
    private boolean needMute;
    private int playPosition = -22;
    private List<VideoOptionModel> optionModelList;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playerManager.pause();
            if (listener != null) {
                listener.onAutoCompletion();
            }
        }
    };

    protected void init() {
        handler = new Handler(Looper.getMainLooper());
    }

    protected IPlayerManager getPlayManager() {
        return new IjkPlayerManager();
    }

    public void initContext(Context context) {
        this.context = context;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    @Override
    public void prepare(String url) {
        releaseMediaPlayer();
        playerManager = getPlayManager();
        try {
            playerManager.initVideoPlayer(url);
        } catch (IllegalArgumentException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // A refused URL always reports what 1 and extra 0 here, whereas the
                        // library passes on the player's own error codes.
                        listener.onError(1, 0);
                    }
                }
            });
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        }, PREPARE_DELAY_MS);
    }

    /**
     * Plays on from the current position once prepared; the end is reported when the rest of
     * the source has played.
     */
    @Override
    public void start() {
        if (!prepared || playerManager.isPlaying()) {
            return;
        }
        playerManager.start();
        // The end here comes from a timer, not from decoded playback: a 10000 ms IjkPlayerManager
        // source resumed at 4000 ms reports completion 6000 ms later.
        handler.postDelayed(completion, playerManager.getDuration() - playerManager.getCurrentPosition());
    }

    @Override
    public void pause() {
        if (!prepared) {
            return;
        }
        handler.removeCallbacks(completion);
        playerManager.pause();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? playerManager.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? playerManager.getDuration() : 0;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the player and every pending event of it.
     */
    @Override
    public void releaseMediaPlayer() {
        handler.removeCallbacksAndMessages(null);
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        prepared = false;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
