/*
 * Hands every runnable to the injected scheduled executor, so injected code gets a plain Executor
 * backed by it.
 */
package com.renvavan.samgukji.an.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Runs work on the module's scheduled executor. */
@Singleton
public class BackgroundExecutor implements Executor {

    private final ScheduledExecutorService _executor;

    @Inject
    public BackgroundExecutor(ScheduledExecutorService executor) {
        _executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        // No delay or scheduling applies; the runnable is queued as soon as the service accepts
        // it.
        _executor.execute(runnable);
    }
}
