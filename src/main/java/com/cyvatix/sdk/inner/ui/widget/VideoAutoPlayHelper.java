/*
 * Auto-plays the first fully visible video player in a RecyclerView once scrolling stops, and
 * offers static helpers that start, resume or stop a player only on Wi-Fi. The caller must forward
 * onItemsScrolled, which records how many children to scan, and onScrollStateChanged. When
 * scrolling goes idle, playVisibleVideo finds the player by view id and, if it is idle or errored,
 * posts a PlayTask 400 ms later. The task plays only if the player's on-screen vertical center is
 * still between minY and maxY, and only on Wi-Fi. The shared playTask field stops the same player
 * from being queued twice.
 */
package com.cyvatix.sdk.inner.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvatix.sdk.inner.utils.LogUtils;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * GSYVideoPlayer在列表中的自动播放
 */
public class VideoAutoPlayHelper {
    /**
     * Stays 0 until onItemsScrolled is called, so an idle event before any scroll scans nothing.
     */
    private int visibleItemCount = 0;
    /**
     * Posted tasks run on the looper of the thread that built this helper.
     */
    private Handler handler = new Handler();
    private PlayTask playTask;
    /**
     * Screen y bounds, inclusive, that the player's vertical center must fall within for playback
     * to start.
     */
    private int minY, maxY;
    private int playerViewId;

    public VideoAutoPlayHelper( int playerViewId, int minY, int maxY) {
        this.playerViewId = playerViewId;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * With no active or no available network a toast is shown. A network that is not Wi-Fi returns
     * silently, so only Wi-Fi starts playback.
     */
    public static void startPlayIfWifi(SampleCoverVideo coverVideo,Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            if (!NetworkUtils.isWifiConnected(context)) {
                return;
            }
            coverVideo.startPlayLogic();
        } else {
            Toast.makeText(context,"网络不可用",Toast.LENGTH_SHORT).show();
        }
    }

    public static void resumePlayIfWifi(SampleCoverVideo coverVideo,Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            if (!NetworkUtils.isWifiConnected(context)) {
                return;
            }
            coverVideo.resumePlay();
        } else {
            Toast.makeText(context,"网络不可用",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the idle state triggers a scan, so no playback is queued while dragging or flinging.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playVisibleVideo(recyclerView);
        }
    }

    public void onItemsScrolled(RecyclerView recyclerView, int firstVisibleItem, int dy, int visibleItemCount) {
            LogUtils.debug("firstVisibleItem:" + firstVisibleItem + "====visibleItemCount:" + visibleItemCount);
            this.visibleItemCount = visibleItemCount;
    }

    void playVisibleVideo(RecyclerView recyclerView) {
        LogUtils.debug("playVideo：" + recyclerView);
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        GSYBaseVideoPlayer gsyBaseVideoPlayer = null;
        boolean needPlay = false;
        // Indexes attached child views, not adapter positions, up to the count last given to
        // onItemsScrolled.
        for (int i = 0; i < visibleItemCount; i++) {
            if (layoutManager.getChildAt(i) == null || layoutManager.getChildAt(i).findViewById(playerViewId) == null) continue;
            gsyBaseVideoPlayer = layoutManager.getChildAt(i).findViewById(playerViewId);
            Rect rect = new Rect();
            gsyBaseVideoPlayer.getLocalVisibleRect(rect);
            int videoHeight = gsyBaseVideoPlayer.getHeight();
            // A player counts as fully visible only when its visible rectangle covers its whole
            // height. For example, with height 300 a rect from 0 to 300 passes, while a top of 50
            // (clipped above) is skipped.
            if (rect.top == 0 && rect.bottom == videoHeight) {
                // The first fully visible player ends the scan even if it is playing or paused.
                // needPlay is then false and no task is posted.
                needPlay = gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_NORMAL
                        || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_ERROR;
                break;
            }
            // only a fully visible player is kept
            gsyBaseVideoPlayer = null;
        }
        LogUtils.debug("gsyBaseVideoPlayer:" + gsyBaseVideoPlayer + "===needPlay:" + needPlay);
        if (gsyBaseVideoPlayer != null && needPlay) {
            // A pending task for the same player is kept. One for another player is cancelled
            // and a new task is posted.
            if(playTask != null){
                // Returning here keeps the pending 400 ms delay rather than restarting it for the
                // same player.
                GSYBaseVideoPlayer oldPlayer = playTask.player;
                if(oldPlayer == gsyBaseVideoPlayer){
                    return;
                }
                handler.removeCallbacks(playTask);
                playTask = null;
            }
            playTask = new PlayTask(gsyBaseVideoPlayer);
            handler.postDelayed(playTask, 400);
        }
    }

    /**
     * Applies the same Wi-Fi rule to any GSYBaseVideoPlayer, and is the path PlayTask uses.
     */
    public static void startPlayerIfWifi(GSYBaseVideoPlayer gsyVideoPlayer, Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            if (!NetworkUtils.isWifiConnected(context)) {
                return;
            }
            gsyVideoPlayer.startPlayLogic();
        } else {
            Toast.makeText(context,"网络不可用",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops playback directly, with no network check.
     */
    public static void stopCoverVideo(SampleCoverVideo coverVideo,Context context) {
        coverVideo.stopPlay();
    }

    /**
     * The inner class reads the outer minY, maxY and playTask, so its check uses the bounds given
     * at construction.
     */
    private class PlayTask implements Runnable {
        GSYBaseVideoPlayer player;

        public PlayTask(GSYBaseVideoPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            // Once run the task is no longer pending, so a later stop may post a new one.
            playTask = null;
            if (player != null) {
                int[] location = new int[2];
                player.getLocationOnScreen(location);
                // For example, a player at screen y 500 with height 400 has its center at 700,
                // which plays when minY is 300 and maxY is 900.
                int center = location[1] + player.getHeight() / 2;
                boolean needPlay = center >= minY && center <= maxY;
                if (needPlay) {
                    startPlayerIfWifi(player,player.getContext());
                }
            }
        }
    }
}
