/*
 * Tests the prioritized scheduler with a dispatcher that only queues runnables in _dispatched, so
 * the test decides when dispatched work runs. With a limit of two and no preemption, queued tasks
 * run highest priority first after those already dispatched. With preemption allowed, a higher
 * priority task displaces the lowest one, which runs again afterwards. _ran records the order in
 * which the tasks ran.
 */
package com.bravimex.kiosk.utils.concurrent;

import static com.bravimex.kiosk.utils.concurrent.PrioritizedTaskScheduler.PreemptionOptions.ALLOWED;
import static com.bravimex.kiosk.utils.concurrent.PrioritizedTaskScheduler.PreemptionOptions.NOT_ALLOWED;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.junit.Test;

public class PrioritizedTaskSchedulerTest {
    private final List<Integer> _ran = new CopyOnWriteArrayList<Integer>();
    // Dispatched tasks wait here until the test runs them.
    private final ArrayDeque<Runnable> _dispatched = new ArrayDeque<Runnable>();

    private Callable<Integer> record(int priority) {
        return () -> {
            _ran.add(priority);
            return priority;
        };
    }

    private void runDispatched(int maxRunning) {
        // Fails if more runnables are dispatched than the limit at any moment; running each one
        // frees a slot so the scheduler can dispatch the next.
        while (!_dispatched.isEmpty()) {
            assertTrue(_dispatched.size() <= maxRunning);
            _dispatched.poll().run();
        }
    }

    @Test
    public void runsAtMostMaxTasksHighestPriorityFirstWithoutPreemption() throws Exception {
        PrioritizedTaskScheduler<Integer> scheduler = new PrioritizedTaskScheduler<Integer>(_dispatched::add, 2, NOT_ALLOWED);
        Future<Integer> first = scheduler.schedule(record(1), 1);
        for (int priority : new int[] { 3, 0, 2 }) {
            scheduler.schedule(record(priority), priority);
        }
        assertTrue(scheduler.schedule(record(9), 9).cancel(false));
        assertEquals(2, _dispatched.size());
        runDispatched(2);
        assertEquals(asList(1, 3, 2, 0), _ran);
        assertEquals(1, (int) first.get());
    }

    @Test
    public void higherPriorityTaskPreemptsTheLowestWhenAllowed() throws Exception {
        // Preempted before it started: it runs after the higher one.
        PrioritizedTaskScheduler<Integer> scheduler = new PrioritizedTaskScheduler<Integer>(_dispatched::add, 1, ALLOWED);
        // With a limit of one, task 0 is dispatched but has not run when task 5 arrives and takes
        // its place.
        Future<Integer> low = scheduler.schedule(record(0), 0);
        scheduler.schedule(record(5), 5);
        runDispatched(1);
        assertEquals(asList(5, 0), _ran);
        assertEquals(0, (int) low.get());

        // Preempted while running: interrupted, queued again, run again after the higher one.
        _ran.clear();
        CountDownLatch started = new CountDownLatch(1);
        scheduler = new PrioritizedTaskScheduler<Integer>(r -> new Thread(r).start(), 1, ALLOWED);
        low = scheduler.schedule(() -> {
            _ran.add(0);
            started.countDown();
            // The latch count is 1 only on the first run, so that run blocks until preemption
            // interrupts it, and the await throws. The rerun sees a count of 0 and returns at
            // once, so _ran ends as 0, 5, 0.
            new CountDownLatch(_ran.size() == 1 ? 1 : 0).await(20, SECONDS);
            return 0;
        }, 0);
        assertTrue(started.await(10, SECONDS));
        Future<Integer> high = scheduler.schedule(record(5), 5);
        assertEquals(0, (int) low.get(10, SECONDS));
        assertEquals(5, (int) high.get(10, SECONDS));
        assertEquals(asList(0, 5, 0), _ran);
    }
}
