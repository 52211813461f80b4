package com.bravimex.kiosk.library.preview;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.image.RefCountedBitmap;
import com.bravimex.kiosk.library.preview.FolioPreviewProvider.RequestFuture;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.concurrent.PrioritizedTaskScheduler;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Loads one descriptor's preview for every request future added to it: from the memory cache at
 * once, else from the disk cache, else from the remote provider, the last two through their
 * schedulers at the priority of the request that started the load. When the load ends, the done
 * signal is dispatched first (so the provider forgets this fulfiller) and then the futures get the
 * result; a future added after that is refused.
 */
public class RequestFulfiller
{
    public static class Result
    {
        public final RequestFulfiller fulfiller;
        /** Null when no source had the preview. */
        public final RefCountedBitmap previewBitmap;

        Result(RequestFulfiller fulfiller, RefCountedBitmap previewBitmap)
        {
            this.fulfiller = fulfiller;
            this.previewBitmap = previewBitmap;
        }
    }

    private final PreviewDescriptor _descriptor;
    private final PreviewCache _memoryCache;
    private final PreviewCache _diskCache;
    private final PreviewProvider _remoteProvider;
    private final PrioritizedTaskScheduler<PreviewLoadPriority> _diskScheduler;
    private final PrioritizedTaskScheduler<PreviewLoadPriority> _remoteScheduler;
    private final SignalFactory.SignalImpl<Result> _doneSignal;

    private final List<RequestFuture> _futures = new ArrayList<RequestFuture>();
    private boolean _loading = false;
    // Bumped on each start, so the steps of a cancelled load do not go on.
    private int _generation = 0;
    private Future<?> _load = null;
    private boolean _finishing = false;
    private boolean _finished = false;

    RequestFulfiller(PreviewDescriptor descriptor,
                PreviewCache memoryCache,
                PreviewCache diskCache,
                PreviewProvider remoteProvider,
                PrioritizedTaskScheduler<PreviewLoadPriority> diskScheduler,
                PrioritizedTaskScheduler<PreviewLoadPriority> remoteScheduler,
                SignalFactory signalFactory)
    {
        _descriptor = descriptor;
        _memoryCache = memoryCache;
        _diskCache = diskCache;
        _remoteProvider = remoteProvider;
        _diskScheduler = diskScheduler;
        _remoteScheduler = remoteScheduler;
        _doneSignal = signalFactory.createSignal();
    }

    public PreviewDescriptor getDescriptor()
    {
        return _descriptor;
    }

    public Signal<Result> getDoneSignal()
    {
        return _doneSignal;
    }

    /**
     * @return False when this fulfiller has finished; the future must then go to a new one.
     */
    public boolean addRequestFuture(RequestFuture future)
    {
        int generation;
        synchronized (this)
        {
            if (_finished)
            {
                return false;
            }
            if (future.isDone())
            {
                return true;
            }
            _futures.add(future);
            if (_loading || _finishing)
            {
                return true;
            }
            _loading = true;
            generation = ++_generation;
        }
        RefCountedBitmap preview = null;
        try
        {
            preview = _memoryCache.getPreview(_descriptor);
        }
        catch (Exception e)
        {
            DpsLog.w(DpsLogCategory.PREVIEW_IMAGES, e, "[Fulfiller] [%s] Memory cache failed", _descriptor);
        }
        if (preview != null)
        {
            finish(preview, generation);
        }
        else
        {
            schedule(_diskScheduler, _diskCache, generation, future.getPriority());
        }
        return true;
    }

    /**
     * Detaches a (cancelled) future; when none is left, the load is cancelled and the fulfiller
     * waits idle for a new future.
     */
    public void removeRequestFuture(RequestFuture future)
    {
        Future<?> load = null;
        synchronized (this)
        {
            if (_futures.remove(future) && _futures.isEmpty() && _loading && !_finishing)
            {
                _loading = false;
                load = _load;
                _load = null;
            }
        }
        if (load != null)
        {
            load.cancel(true);
        }
    }

    private void schedule(PrioritizedTaskScheduler<PreviewLoadPriority> scheduler,
                final PreviewProvider source,
                final int generation,
                final PreviewLoadPriority priority)
    {
        Future<?> load = scheduler.schedule(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                RefCountedBitmap preview = null;
                try
                {
                    preview = source.getPreview(_descriptor);
                }
                catch (Exception e)
                {
                    if (e instanceof InterruptedIOException || Thread.currentThread().isInterrupted())
                    {
                        // Preempted (the scheduler runs it again) or cancelled.
                        throw e;
                    }
                    DpsLog.w(DpsLogCategory.PREVIEW_IMAGES, e, "[Fulfiller] [%s] Loading failed", _descriptor);
                }
                if (preview == null && source == _diskCache)
                {
                    schedule(_remoteScheduler, _remoteProvider, generation, priority);
                }
                else
                {
                    finish(preview, generation);
                }
                return null;
            }
        }, priority);
        synchronized (this)
        {
            if (generation == _generation && _loading && !_finishing)
            {
                _load = load;
                return;
            }
        }
        load.cancel(true);
    }

    /**
     * Hands the preview (or null) to the done signal and then to every future, each future
     * getting its own reference; this fulfiller's reference is released at the end. Only the
     * first call counts, and a miss of a load that was cancelled does not count.
     */
    private void finish(RefCountedBitmap preview, int generation)
    {
        Future<?> load;
        synchronized (this)
        {
            if (_finishing || (preview == null && generation != _generation))
            {
                if (preview != null)
                {
                    preview.release();
                }
                return;
            }
            _finishing = true;
            load = _load;
            _load = null;
        }
        if (load != null)
        {
            // Only a load that has not started yet is stopped; this may be the running one.
            load.cancel(false);
        }
        DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[Fulfiller] [%s] Finished, found: %s", _descriptor, preview != null);
        _doneSignal.dispatch(new Result(this, preview));

        List<RequestFuture> futures;
        synchronized (this)
        {
            _finished = true;
            futures = new ArrayList<RequestFuture>(_futures);
            _futures.clear();
        }
        for (RequestFuture future : futures)
        {
            if (preview != null)
            {
                preview.retain();
            }
            future.setFinalResult(preview);
            if (preview != null && future.isCancelled())
            {
                preview.release();
            }
        }
        if (preview != null)
        {
            preview.release();
        }
    }
}
