/*
 * Single access point to RxJava's shared io scheduler, whose pool grows as needed for blocking
 * work. Every background step of the SDK's Rx chains uses it.
 */
package lorrolio;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The scheduler the SDK's Rx chains do their background work on (network waits, collecting ads).
 */
public final class IoScheduler {

    private IoScheduler() {
    }

    public static Scheduler get() {
        return Schedulers.io();
    }
}
