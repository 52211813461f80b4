/*
 * Runs one piece of work once on the background executor and reports on it through three signals.
 * postConstruct must run before start, because it creates the signals that reportProgress and
 * runWork dispatch. start sets the owner's current state-changing operation when the owner is a
 * Folio or LibraryModel, adds the operation to OperationManager's running list and hands runWork
 * to the executor. runWork calls doWork unless the operation was cancelled and keeps any
 * throwable. It then clears the owner's operation, signals work done, leaves the running list and
 * signals removal, in that order.
 */
package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.persistence.PostConstruct;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;

import java.util.UUID;

import javax.inject.Inject;

/**
 * A unit of work run once on the background executor. A state-changing operation is its owner's
 * current state-changing operation while it runs.
 * @param <T> The type of the progress it reports.
 */
public abstract class Operation<T> implements PostConstruct {
    @Inject SignalFactory _signalFactory;
    @Inject OperationManager _operationManager;
    @Inject BackgroundExecutor _executor;

    /**
     * A random UUID for each instance; OperationManager.getOperation finds running operations by
     * it, and subclasses pass it to updateWith.
     */
    protected String _key = UUID.randomUUID().toString();

    private final boolean _isStateChanging;
    private Object _owner;
    private boolean _postConstructed = false;
    private boolean _started = false;
    /**
     * Volatile so that a write on one thread, such as cancel from a caller or the throwable from
     * the executor's worker, is seen on the others.
     */
    private volatile boolean _cancelled = false;
    private volatile Throwable _throwable;

    private SignalFactory.SignalImpl<T> _progressSignal;
    private SignalFactory.SignalImpl<Operation<T>> _workDoneSignal;
    private SignalFactory.SignalImpl<Operation<T>> _removedSignal;

    protected Operation(boolean isStateChanging) {
        _isStateChanging = isStateChanging;
    }

    protected abstract void doWork() throws Throwable;

    @Override
    public boolean shouldPostConstruct() {
        return !_postConstructed;
    }

    /**
     * Called once the operation is injected; creates its signals.
     */
    @Override
    public void postConstruct() {
        _postConstructed = true;
        _progressSignal = _signalFactory.createSignal();
        _workDoneSignal = _signalFactory.createSignal();
        _removedSignal = _signalFactory.createSignal();
    }

    public void setOwner(Object owner) {
        _owner = owner;
    }

    /**
     * Starts the work on the background executor; a second call does nothing.
     */
    public void start() {
        // Testing and setting the flag under the lock keeps two concurrent calls from both getting
        // past this point.
        synchronized (this) {
            if (_started) {
                return;
            }
            _started = true;
        }
        if (_isStateChanging) {
            setOwnerOperation(this);
        }
        // The operation is added before the work is handed over, so runWork cannot remove it
        // before it is in the list.
        _operationManager.getCurrentOperations().add(this);
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                runWork();
            }
        });
    }

    private void runWork() {
        try {
            // If cancel comes before the executor runs this, doWork is skipped, but the finally
            // block still fires both signals.
            if (!_cancelled) {
                doWork();
            }
        } catch (Throwable throwable) {
            // The throwable is kept, not rethrown, so getThrowable is non-null when the work-done
            // signal fires after a failure.
            _throwable = throwable;
            DpsLog.w(DpsLogCategory.OPERATIONS, throwable, "%s failed", getClass().getSimpleName());
        } finally {
            if (_isStateChanging) {
                setOwnerOperation(null);
            }
            // Work done fires while the operation is still in the running list; removed fires only
            // after it has left the list.
            _workDoneSignal.dispatch(this);
            _operationManager.getCurrentOperations().remove(this);
            _removedSignal.dispatch(this);
        }
    }

    private void setOwnerOperation(Operation<?> operation) {
        if (_owner instanceof Folio) {
            ((Folio) _owner).setCurrentStateChangingOperation(operation);
        } else if (_owner instanceof LibraryModel) {
            ((LibraryModel) _owner).setCurrentStateChangingOperation(operation);
        }
    }

    /**
     * Asks the work to stop; doWork checks isCancelled().
     */
    public void cancel() {
        _cancelled = true;
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    protected void reportProgress(T progress) {
        _progressSignal.dispatch(progress);
    }

    public String getKey() { return _key; }
    public Throwable getThrowable() { return _throwable; }
    public Signal<T> getProgressSignal() { return _progressSignal; }
    public Signal<Operation<T>> getWorkDoneSignal() { return _workDoneSignal; }
    public Signal<Operation<T>> getRemovedSignal() { return _removedSignal; }
}
