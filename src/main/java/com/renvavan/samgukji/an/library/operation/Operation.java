/*
 * Runs one piece of work on an Executor the caller supplies, and reports when it ends. The factory
 * injects it and, through setOwner, gives it the owner's key. start then registers it with
 * OperationManager and hands runWork to the executor. runWork calls the subclass's doWork, records
 * any throwable or cancellation, releases the owner, leaves the manager and dispatches the removed
 * and work-done signals in that order. cancel only sets a flag, which runWork checks before doWork
 * and which subclasses may poll.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.model.ContentImpl;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.ModificationKey;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * A unit of background work with progress P. While it runs it sits in the OperationManager's
 * current operations; when it ends, the work-done signal carries it (and any throwable).
 */
public abstract class Operation<P> {

    @Inject OperationManager _operationManager;
    @Inject SignalFactory _signalFactory;

    /** The owner's key, handed over by setOwner. */
    protected ModificationKey _key;

    private final boolean _isStateChanging;
    private ContentImpl<?> _owner;
    private SignalFactory.SignalImpl<Operation<P>> _workDoneSignal;
    private SignalFactory.SignalImpl<Operation<P>> _removedSignal;
    private SignalFactory.SignalImpl<P> _progressSignal;
    /**
     * These are written on the worker thread and read from any thread without locking.
     */
    private volatile P _progress;
    private volatile Throwable _throwable;
    private volatile boolean _started = false;
    private volatile boolean _cancelled = false;
    private volatile boolean _done = false;

    /**
     * @param isStateChanging true when the operation becomes its owner's state-changing
     *                        operation while it runs
     */
    public Operation(boolean isStateChanging) {
        _isStateChanging = isStateChanging;
    }

    /** The operation gets the owner's key; a state-changing one becomes its current operation. */
    public void setOwner(ContentImpl<?> owner) {
        _owner = owner;
        _key = owner.acquireKey(this, _isStateChanging);
    }

    public abstract void doWork() throws Throwable;

    /**
     * The flag is checked under the lock, so two racing calls can't both start. The operation
     * joins the manager before the executor runs it, so it is listed even while it waits in the
     * executor.
     */
    public synchronized void start(final Executor executor) {
        if (_started) {
            throw new DoubleStartException();
        }
        _started = true;
        _operationManager.getCurrentOperations().add(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runWork();
            }
        });
    }

    void runWork() {
        try {
            // Cancelled before the work began: the exception goes through the same catch, so it is
            // logged and stored like a failure.
            if (_cancelled) {
                throw new CancellationException();
            }
            doWork();
        } catch (Throwable t) {
            DpsLog.w(DpsLogCategory.OPERATION, t, "%s failed", getClass().getSimpleName());
            _throwable = t;
        }
        // A cancellation seen only after doWork returned normally still ends as a
        // CancellationException; a real failure keeps its own throwable.
        if (_cancelled && _throwable == null) {
            _throwable = new CancellationException();
        }
        // The owner is released and the operation leaves the manager before any signal fires, so
        // work-done listeners see the owner free and the list without this operation. An operation
        // with no owner, such as FolioParse from OperationFactory, skips the release.
        _done = true;
        if (_owner != null) {
            _owner.releaseOperation(this);
        }
        _operationManager.getCurrentOperations().remove(this);
        // The getters create the signals lazily under the lock; calling them first makes sure the
        // fields are set before dispatch.
        getRemovedSignal();
        _removedSignal.dispatch(this);
        getWorkDoneSignal();
        _workDoneSignal.dispatch(this);
    }

    /** Work not yet begun is skipped; running work stops at its next isCancelled() check. */
    public void cancel() {
        _cancelled = true;
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    public boolean isDone() {
        return _done;
    }

    public synchronized Signal<Operation<P>> getWorkDoneSignal() {
        if (_workDoneSignal == null) {
            _workDoneSignal = _signalFactory.createSignal();
        }
        return _workDoneSignal;
    }

    /** Dispatched when the operation leaves the OperationManager. */
    public synchronized Signal<Operation<P>> getRemovedSignal() {
        if (_removedSignal == null) {
            _removedSignal = _signalFactory.createSignal();
        }
        return _removedSignal;
    }

    public synchronized Signal<P> getProgressSignal() {
        if (_progressSignal == null) {
            _progressSignal = _signalFactory.createSignal();
        }
        return _progressSignal;
    }

    public P getProgress() {
        return _progress;
    }

    protected void setProgress(P progress) {
        _progress = progress;
        getProgressSignal();
        _progressSignal.dispatch(progress);
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    /** Thrown by a second start. */
    public static class DoubleStartException extends RuntimeException {
        public DoubleStartException() {
            super("Operation already started");
        }
    }
}
