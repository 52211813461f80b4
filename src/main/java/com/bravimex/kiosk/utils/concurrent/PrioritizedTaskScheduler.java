package com.bravimex.kiosk.utils.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs tasks on an executor, at most {@code maxRunning} at once, the highest priority first (the
 * greater by compareTo; equal priorities in submission order). With preemption allowed, a task of
 * a higher priority than the lowest running one interrupts that one, which goes back in the queue
 * and runs again later unless it finished anyway.
 */
public class PrioritizedTaskScheduler<P extends Comparable<? super P>>
{
    public enum PreemptionOptions
    {
        ALLOWED,
        NOT_ALLOWED
    }

    private final Executor _executor;
    private final int _maxRunning;
    private final PreemptionOptions _preemption;
    private final PriorityQueue<Task<?>> _queue = new PriorityQueue<Task<?>>();
    private final List<Task<?>> _running = new ArrayList<Task<?>>();
    private long _sequence = 0;

    public PrioritizedTaskScheduler(Executor executor, int maxRunning, PreemptionOptions preemption)
    {
        _executor = executor;
        _maxRunning = maxRunning;
        _preemption = preemption;
    }

    /**
     * Queues the callable; the returned future completes with its result. Cancelling the future
     * takes the task out of the queue, or interrupts it while it runs if asked to.
     */
    public <T> Future<T> schedule(Callable<T> callable, P priority)
    {
        Task<T> task = new Task<T>(callable, priority);
        List<Task<?>> toStart;
        synchronized (this)
        {
            task._sequence = _sequence++;
            _queue.add(task);
            toStart = takeStartable();
            if (toStart.isEmpty() && _preemption == PreemptionOptions.ALLOWED)
            {
                Task<?> lowest = null;
                for (Task<?> running : _running)
                {
                    if (!running._preempted && (lowest == null || running._priority.compareTo(lowest._priority) < 0))
                    {
                        lowest = running;
                    }
                }
                if (lowest != null && priority.compareTo(lowest._priority) > 0)
                {
                    lowest._preempted = true;
                    if (lowest._thread != null)
                    {
                        lowest._thread.interrupt();
                    }
                }
            }
        }
        execute(toStart);
        return task;
    }

    /**
     * Moves queued tasks into free running slots; called with the lock held.
     */
    private List<Task<?>> takeStartable()
    {
        List<Task<?>> toStart = new ArrayList<Task<?>>();
        while (_running.size() < _maxRunning && !_queue.isEmpty())
        {
            Task<?> task = _queue.poll();
            if (!task.isDone())
            {
                _running.add(task);
                toStart.add(task);
            }
        }
        return toStart;
    }

    private void execute(List<Task<?>> tasks)
    {
        for (final Task<?> task : tasks)
        {
            _executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    task.attempt();
                }
            });
        }
    }

    private synchronized void cancelled(Task<?> task, boolean mayInterrupt)
    {
        _queue.remove(task);
        if (mayInterrupt && task._thread != null)
        {
            task._thread.interrupt();
        }
    }

    private class Task<T> extends FutureTask<T> implements Comparable<Task<?>>
    {
        private final Callable<T> _callable;
        private final P _priority;
        private long _sequence;
        private Thread _thread;
        private boolean _preempted;

        Task(Callable<T> callable, P priority)
        {
            super(callable);
            _callable = callable;
            _priority = priority;
        }

        @Override
        public int compareTo(Task<?> other)
        {
            int byPriority = other._priority.compareTo(_priority);
            return byPriority != 0 ? byPriority : Long.compare(_sequence, other._sequence);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning)
        {
            boolean cancelled = super.cancel(false);
            if (cancelled)
            {
                PrioritizedTaskScheduler.this.cancelled(this, mayInterruptIfRunning);
            }
            return cancelled;
        }

        /**
         * One run in a running slot. Interrupts only reach the thread while _thread is set, and
         * the flag is cleared afterwards so it does not leak into the executor's next work.
         */
        void attempt()
        {
            T result = null;
            Throwable error = null;
            boolean run;
            synchronized (PrioritizedTaskScheduler.this)
            {
                // A task preempted before it started goes back in the queue without running.
                run = !isDone() && !_preempted;
                _thread = run ? Thread.currentThread() : null;
            }
            if (run)
            {
                try
                {
                    result = _callable.call();
                }
                catch (Throwable t)
                {
                    error = t;
                }
            }
            boolean requeue;
            List<Task<?>> toStart;
            synchronized (PrioritizedTaskScheduler.this)
            {
                _thread = null;
                _running.remove(this);
                requeue = (!run || error != null) && _preempted && !isDone();
                _preempted = false;
                if (requeue)
                {
                    _queue.add(this);
                }
                toStart = takeStartable();
            }
            Thread.interrupted();
            if (run && !requeue)
            {
                if (error == null)
                {
                    set(result);
                }
                else
                {
                    setException(error);
                }
            }
            execute(toStart);
        }
    }
}
