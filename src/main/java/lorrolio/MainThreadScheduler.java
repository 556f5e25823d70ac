/*
 * Wraps a main-Looper Handler's post as the Executor for Schedulers.from. observeOn with this
 * scheduler therefore delivers results on the main thread, in posting order, from whichever thread
 * emitted them.
 */
package lorrolio;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A scheduler that runs its work on the Android main thread, by posting it to a Handler on the
 * main Looper. Results that touch views or the game's callbacks are observed on it.
 */
public final class MainThreadScheduler {

    private MainThreadScheduler() {
    }

    public static Scheduler get() {
        return Holder.SCHEDULER;
    }

    /**
     * Created on first use, so the main Looper is read only once a chain needs it.
     */
    private static class Holder {
        static final Scheduler SCHEDULER = Schedulers.from(new Handler(Looper.getMainLooper())::post);
    }
}
