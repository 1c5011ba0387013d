/*
 * Lets injected code test for the main thread and move work onto it through one shared main-looper
 * Handler, and builds named thread factories.
 */
package com.renvavan.samgukji.an.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, whichever
     * thread posts it.
     */
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    public boolean isMainThread() {
        // A thread with no looper gets null from myLooper, so it is never taken for the main
        // thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs now on the main thread, else posts to it. */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            _mainHandler.post(runnable);
        }
    }

    /**
     * With runNowIfMain false, the runnable is always posted, even from the main thread; delayMs
     * is ignored when it runs at once.
     */
    public void postOnUiThread(Runnable runnable, int delayMs, boolean runNowIfMain) {
        if (runNowIfMain && isMainThread()) {
            runnable.run();
        } else {
            _mainHandler.postDelayed(runnable, delayMs);
        }
    }

    /** Threads named "name-1", "name-2", ... */
    public static ThreadFactory getNamedThreadFactory(final String name) {
        return new ThreadFactory() {
            // Each factory has its own counter, and the atomic increment keeps names unique even
            // when threads are created concurrently.
            private final AtomicInteger _count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, name + "-" + _count.incrementAndGet());
            }
        };
    }
}
