/*
 * Checks the Operation lifecycle and the signals it relies on. The first test wires an Operation
 * by hand: it sets the signal factory, manager and executor, then calls postConstruct and
 * setOwner. It starts the operation twice and records, in order, what doWork saw, what the
 * work-done handler saw and what the removed handler saw. The second test checks that a handler
 * may remove itself and other handlers during a dispatch, and that an addOnce handler fires only
 * once.
 */
package com.bravimex.kiosk.library.operation;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.os.Looper;

import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.signal.*;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class OperationTest {
    /**
     * Collects observations from the worker thread and the handlers, compared as one list at the
     * end.
     */
    private final List<Object> _seen = new ArrayList<Object>();

    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void runsOffTheUiThreadAsItsOwnersOperationAndRecordsWhatItThrew() throws Exception {
        Folio folio = new Folio("f");
        OperationManager manager = TestApp.get(OperationManager.class);
        Operation<Void> op = new Operation<Void>(true) {
            @Override protected void doWork() {
                _seen.add(Thread.currentThread() != Looper.getMainLooper().getThread());
                _seen.add(folio.getCurrentStateChangingOperation() == this);
                _seen.add(manager.getOperation(_key) == this);
                throw new IllegalStateException("boom");
            }
        };
        // The fields are set before postConstruct, and the owner is set after it.
        op._signalFactory = TestApp.get(SignalFactory.class);
        op._operationManager = manager;
        op._executor = TestApp.get(BackgroundExecutor.class);
        op.postConstruct();
        op.setOwner(folio);
        CountDownLatch removed = new CountDownLatch(1);
        op.getWorkDoneSignal().add(o -> _seen.add(asList(folio.getCurrentStateChangingOperation(), manager.getCurrentOperations().contains(op))));
        op.getRemovedSignal().add(o -> {
            _seen.add(manager.getCurrentOperations().contains(op));
            removed.countDown();
        });
        op.start();
        // The second start must be ignored; otherwise doWork would add three more entries and the
        // list check would fail.
        op.start();
        assertTrue(removed.await(10, TimeUnit.SECONDS));
        // doWork saw three trues: off the main thread, set as its owner's operation, and
        // registered under _key. At work-done the owner's operation is already null while the
        // manager still holds the operation; by removal the manager no longer does.
        assertEquals(asList(true, true, true, asList(null, true), false), _seen);
        // The exception thrown by doWork is kept on the operation instead of escaping.
        assertEquals("boom", op.getThrowable().getMessage());
    }

    @Test
    public void handlersMayRemoveThemselvesAndAddOnceRunsOnce() {
        SignalFactory.SignalImpl<String> signal = TestApp.get(SignalFactory.class).createSignal();
        Signal.Handler<String> removed = s -> _seen.add("removed" + s);
        signal.add(new Signal.Handler<String>() {
            @Override public void onDispatch(String s) {
                _seen.add("self" + s);
                // Removing "removed" during the first dispatch means it never runs, while handlers
                // added after it still do.
                signal.remove(this);
                signal.remove(removed);
            }
        });
        signal.addOnce(s -> _seen.add("once" + s));
        signal.add(removed);
        signal.add(s -> _seen.add("kept" + s));
        signal.dispatch("1");
        signal.dispatch("2");
        // The once handler ran only for "1", the self-removing and removed handlers never ran for
        // "2", and kept ran for both.
        assertEquals(asList("self1", "once1", "kept1", "kept2"), _seen);
    }
}
