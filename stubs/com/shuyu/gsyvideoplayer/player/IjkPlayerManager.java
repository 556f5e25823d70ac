// Stand-in for GSYVideoPlayer's IJK player manager. It decodes nothing: a source it can open (a URL
// with a scheme) "plays" on a clock for DURATION_MS, so the position advances while started and
// stops while paused. A URL without a scheme is refused, as a player would fail to open it.
package com.shuyu.gsyvideoplayer.player;

import android.net.Uri;
import android.os.SystemClock;

public class IjkPlayerManager implements IPlayerManager {

    /**
     * The length every source plays for, since no video is read to learn a real one.
     */
    static final long DURATION_MS = 10000;

    private long position;
    private long startedAt = -1;

    @Override
    public void initVideoPlayer(String url) {
        if (url == null || Uri.parse(url).getScheme() == null) {
            throw new IllegalArgumentException("cannot open " + url);
        }
        position = 0;
        startedAt = -1;
    }

    @Override
    public void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        startedAt = -1;
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    @Override
    public long getCurrentPosition() {
        if (startedAt < 0) {
            return position;
        }
        // The position is capped at the fixed length: started from 7000 ms and run for 5000 ms, it
        // reads 10000, not 12000.
        return Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public long getDuration() {
        return DURATION_MS;
    }

    @Override
    public void release() {
        startedAt = -1;
        position = 0;
    }
}
