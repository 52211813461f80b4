/*
 * Serves preview bitmaps keyed by PreviewDescriptor. getPreviewFuture makes a RequestFuture, and
 * submit attaches it to the single RequestFulfiller kept per descriptor in a concurrent map, so
 * concurrent requests for one descriptor share a load. Each fulfiller is given the memory cache,
 * disk cache, remote provider and the disk and remote schedulers. When a fulfiller signals done,
 * the provider unmaps it and, if the bitmap's width matches the configured width and its folio is
 * on a cache list, writes it to that cache on the executor. Setters for orientation, widths and
 * folio lists run under the object lock and restart the prefetchers, which are given this
 * provider.
 */
package com.bravimex.kiosk.library.preview;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.image.RefCountedBitmap;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.Orientation;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;
import com.bravimex.kiosk.utils.concurrent.PrioritizedTaskScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProvider
{
    /**
     * Prefetcher currently filling the memory cache; null until resetMemoryPrefetcher first starts
     * one, and cancelled before being replaced.
     */
    private PreviewPrefetcher _memoryCachePrefetcher;
    private PreviewPrefetcher _diskCachePrefetcher;

    /**
     * Folios whose finished previews are copied into each cache; null means no folio qualifies.
     * They are read by the done handler under the provider lock.
     */
    private List<Folio> _foliosToCacheInMemory = null;
    private List<Folio> _foliosToCacheOnDisk = null;
    /**
     * Configured preview widths per orientation, 0 until set; a finished preview is cached only if
     * its width equals the width for its orientation.
     */
    private int _portraitWidth = 0;
    private int _landscapeWidth = 0;
    /**
     * Orientation handed to new prefetchers as high priority; while it is null no prefetcher is
     * started.
     */
    private Orientation _highPriorityOrientation = null;

    /**
     * Returns an unsubmitted future with its own fresh callable; no loading happens until the
     * future is passed to submit.
     */
    public RequestFuture getPreviewFuture(PreviewDescriptor descriptor, PreviewLoadPriority priority)
    {
        return new RequestFuture(new RequestCallable(), descriptor, priority, _signalFactory);
    }

    /**
     * Runs when a fulfiller finishes. It detaches itself and uses the two-argument remove, so a
     * newer fulfiller already mapped to the same descriptor is left in place.
     */
    private Signal.Handler<RequestFulfiller.Result> _fulfillerDoneHandler = new Signal.Handler<RequestFulfiller.Result>()
    {
        @Override
        public void onDispatch(RequestFulfiller.Result result)
        {
            RequestFulfiller fulfiller = result.fulfiller;
            PreviewDescriptor descriptor = fulfiller.getDescriptor();

            fulfiller.getDoneSignal().remove(this);
            _descriptorToFulfillerMap.remove(descriptor, fulfiller);

            // result.previewBitmap may be null.
            RefCountedBitmap previewBitmap = result.previewBitmap;
            // A null bitmap means the load produced nothing, so nothing is cached.
            if (previewBitmap != null)
            {
                // Hold a reference while deciding which caches receive the bitmap.
                previewBitmap.retain();
                // Holding the provider lock keeps the widths and folio lists from changing while
                // the cache targets are chosen.
                synchronized (FolioPreviewProvider.this)
                {
                    // Only cache previews whose width matches the currently configured width for their orientation.
                    if (descriptorMatchesCurrentConfiguration(descriptor))
                    {
                        if (_foliosToCacheInMemory != null && _foliosToCacheInMemory.contains(descriptor.folio))
                        {
                            cacheInBackgroundThread(previewBitmap, descriptor, _memoryCache);
                        }
                        if (_foliosToCacheOnDisk != null && _foliosToCacheOnDisk.contains(descriptor.folio))
                        {
                            cacheInBackgroundThread(previewBitmap, descriptor, _diskCache);
                        }
                    }
                }
                // Each cacheInBackgroundThread call took its own reference, so this release cannot
                // free the bitmap before the background writes run.
                previewBitmap.release();
            }
        }
    };

    /**
     * Runs whenever a submitted future completes. Only a cancelled future is detached, and only
     * from the fulfiller currently mapped to its descriptor; if that fulfiller has already been
     * unmapped, there is nothing to detach.
     */
    private Signal.Handler<RequestFuture> _requestFutureCleanupHandler = new Signal.Handler<RequestFuture>()
    {
        @Override
        public void onDispatch(RequestFuture future)
        {
            if (future.isCancelled())
            {
                RequestFulfiller fulfiller = _descriptorToFulfillerMap.get(future.getDescriptor());
                if (fulfiller != null)
                {
                    fulfiller.removeRequestFuture(future);
                }
            }
        }
    };

    /**
     * Holds at most one fulfiller per descriptor: submit inserts only with putIfAbsent, and the
     * done handler removes only the exact fulfiller that finished.
     */
    private final ConcurrentHashMap<PreviewDescriptor, RequestFulfiller> _descriptorToFulfillerMap = new ConcurrentHashMap<PreviewDescriptor, RequestFulfiller>();

    /**
     * Kept after construction because prefetchers are created later, on every reset.
     */
    FolioPreviewProviderDependencyFactory _dependencyFactory;
    private final PreviewCache _memoryCache;
    private final PreviewCache _diskCache;
    private final PreviewProvider _remoteProvider;

    SignalFactory _signalFactory;
    BackgroundExecutor _executor;

    /**
     * Remote and disk loads each get their own scheduler on the shared executor, with preemption
     * allowed.
     */
    private PrioritizedTaskScheduler<PreviewLoadPriority> _remoteLoadScheduler;
    private PrioritizedTaskScheduler<PreviewLoadPriority> _diskLoadScheduler;

    @Inject
    FolioPreviewProvider(FolioPreviewProviderDependencyFactory dependencies,
                SignalFactory signalFactory,
                BackgroundExecutor executor)
    {
        _dependencyFactory = dependencies;
        _signalFactory = signalFactory;
        _executor = executor;

        // Created once here and shared by every fulfiller and prefetcher for the provider's
        // lifetime.
        _memoryCache = dependencies.createMemoryCache();
        _diskCache = dependencies.createDiskCache();
        _remoteProvider = dependencies.createRemotePreviewProvider();
        _remoteLoadScheduler = new PrioritizedTaskScheduler<PreviewLoadPriority>(_executor, 2, PrioritizedTaskScheduler.PreemptionOptions.ALLOWED);
        _diskLoadScheduler = new PrioritizedTaskScheduler<PreviewLoadPriority>(_executor, 2, PrioritizedTaskScheduler.PreemptionOptions.ALLOWED);
    }

    /**
     * Retries until the future is attached to a live fulfiller. For example, two threads
     * submitting the same descriptor both build a fulfiller, but putIfAbsent lets only one win;
     * the loser discards its own and loops to pick up the winner. If the fulfiller has already
     * finished, addRequestFuture fails and the loop looks again until the done handler has
     * unmapped it and a new fulfiller is created.
     */
    public void submit(RequestFuture future)
    {
        // The cleanup handler is registered before the future joins any fulfiller, so a cancel at
        // any point afterwards is seen.
        future.getDoneSignal().add(_requestFutureCleanupHandler);

        PreviewDescriptor descriptor = future.getDescriptor();
        boolean added = false;
        RequestFulfiller fulfiller = null;
        while (!added)
        {
            while (fulfiller == null)
            {
                fulfiller = _descriptorToFulfillerMap.get(descriptor);
                if (fulfiller == null)
                {
                    fulfiller = new RequestFulfiller(descriptor, _memoryCache, _diskCache, _remoteProvider, _diskLoadScheduler, _remoteLoadScheduler, _signalFactory);
                    DpsLog.d(DpsLogCategory.PREVIEW_IMAGES,
                                "[%s] [Preview Provider] [%s] No fulfiller found, creating new one [%s].",
                                android.os.Process.myTid(),
                                descriptor,
                                System.identityHashCode(fulfiller)
                                );
                    // The done handler is attached before putIfAbsent publishes the fulfiller, so
                    // no other thread can reach it through the map without the handler in place.
                    fulfiller.getDoneSignal().add(_fulfillerDoneHandler);
                    RequestFulfiller existingFulfiller = _descriptorToFulfillerMap.putIfAbsent(descriptor, fulfiller);
                    if (existingFulfiller != null)
                    {
                        DpsLog.d(DpsLogCategory.PREVIEW_IMAGES,
                                    "[%s] [Preview Provider] [%s] Failed to add fulfiller since current fulfiller [%s] was found. Starting over.",
                                    android.os.Process.myTid(),
                                    descriptor,
                                    System.identityHashCode(existingFulfiller)
                                    );
                        // The discarded fulfiller is never mapped, so its handler link is dropped
                        // before the reference is cleared.
                        fulfiller.getDoneSignal().remove(_fulfillerDoneHandler);
                        fulfiller = null;
                    }
                }
                else
                {
                    DpsLog.d(DpsLogCategory.PREVIEW_IMAGES,
                                "[%s] [Preview Provider] [%s] Existing fulfiller [%s] found.",
                                android.os.Process.myTid(),
                                descriptor,
                                System.identityHashCode(fulfiller)
                                );
                }
            }

            added = fulfiller.addRequestFuture(future);
            if (!added)
            {
                DpsLog.d(DpsLogCategory.PREVIEW_IMAGES,
                            "[%s] [Preview Provider] [%s] Failed to add future since fulfiller [%s] already finished. Starting over.",
                            android.os.Process.myTid(),
                            descriptor,
                            System.identityHashCode(fulfiller)
                            );
                // Clearing the reference sends the loop back to the map lookup.
                fulfiller.getDoneSignal().remove(_fulfillerDoneHandler);
                fulfiller = null;
            }
            else
            {
                DpsLog.d(DpsLogCategory.PREVIEW_IMAGES,
                            "[%s] [Preview Provider] [%s] Future added to fulfiller [%s].",
                            android.os.Process.myTid(),
                            descriptor,
                            System.identityHashCode(fulfiller)
                            );
            }
        }
    }

    /**
     * Restarts both prefetchers even when the orientation is unchanged.
     */
    public synchronized void setHighPriorityPrefetchingOrientation(Orientation prefetchOrientation)
    {
        _highPriorityOrientation = prefetchOrientation;
        resetBothPrefetchers();
    }

    public synchronized void setPortraitWidthToCache(int portraitWidth)
    {
        // With 768 already set, passing 768 again does nothing; while the width is still 0, any
        // call restarts the prefetchers, including a call passing 0.
        if (_portraitWidth == 0 || _portraitWidth != portraitWidth)
        {
            _portraitWidth = portraitWidth;
            resetBothPrefetchers();
        }
    }

    public synchronized void setLandscapeWidthToCache(int landscapeWidth)
    {
        if (_landscapeWidth == 0 || _landscapeWidth != landscapeWidth)
        {
            _landscapeWidth = landscapeWidth;
            resetBothPrefetchers();
        }
    }

    /**
     * Wraps the caller's list rather than copying it, so the prefetcher and the done handler share
     * that list; only the memory prefetcher restarts.
     */
    public synchronized void setFoliosToCacheInMemory(List<Folio> folios)
    {
        _foliosToCacheInMemory = Collections.synchronizedList(folios);
        resetMemoryPrefetcher();
    }

    public synchronized void setFoliosToCacheOnDisk(List<Folio> folios)
    {
        _foliosToCacheOnDisk = Collections.synchronizedList(folios);
        resetDiskPrefetcher();
    }

    /**
     * The empty list stops the done handler from adding anything to the memory cache. Both
     * prefetchers are cancelled, but neither is restarted until the next setter call, and the disk
     * folio list is kept, so later loads are still written to disk.
     */
    public synchronized void stopCachingAndClearMemoryCache()
    {
        _foliosToCacheInMemory = Collections.synchronizedList(new ArrayList<Folio>());
        // cancel prefetching, so nothing new makes it into the cache
        if (_memoryCachePrefetcher != null)
        {
            _memoryCachePrefetcher.cancel();
        }
        if (_diskCachePrefetcher != null)
        {
            _diskCachePrefetcher.cancel();
        }
        try
        {
            // clear the memory cache; the disk cache is left untouched
            _memoryCache.trimCache(_foliosToCacheInMemory);
        }
        catch (InterruptedException ex)
        {
            // Restores the interrupt flag that InterruptedException cleared, so callers can still
            // see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Always cancels the old prefetcher. A new one starts only when an orientation is set, the
     * memory list is non-empty and at least one width is positive; for example, portrait 768 with
     * landscape 0 still starts one.
     */
    private synchronized void resetMemoryPrefetcher()
    {
        if (_memoryCachePrefetcher != null)
        {
            _memoryCachePrefetcher.cancel();
        }
        if (_highPriorityOrientation != null && _foliosToCacheInMemory != null && !_foliosToCacheInMemory.isEmpty() && (_portraitWidth > 0 || _landscapeWidth > 0))
        {
            _memoryCachePrefetcher = _dependencyFactory.createPreviewPrefetcher(_memoryCache,
                        this,
                        new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.MEMORY_PRE_CACHE),
                        _portraitWidth,
                        _landscapeWidth,
                        _foliosToCacheInMemory,
                        _highPriorityOrientation);
            _memoryCachePrefetcher.start();
        }
    }

    /**
     * Same rule as resetMemoryPrefetcher, applied to the disk cache, the disk folio list and the
     * disk pre-cache load reason.
     */
    private synchronized void resetDiskPrefetcher()
    {
        if (_diskCachePrefetcher != null)
        {
            _diskCachePrefetcher.cancel();
        }
        if (_highPriorityOrientation != null && _foliosToCacheOnDisk != null && !_foliosToCacheOnDisk.isEmpty() && (_portraitWidth > 0 || _landscapeWidth > 0))
        {
            _diskCachePrefetcher = _dependencyFactory.createPreviewPrefetcher(_diskCache,
                        this,
                        new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.DISK_PRE_CACHE),
                        _portraitWidth,
                        _landscapeWidth,
                        _foliosToCacheOnDisk,
                        _highPriorityOrientation);
            _diskCachePrefetcher.start();
        }
    }

    /**
     * Memory first, then disk, both under the same lock, so no setter runs between the two
     * restarts.
     */
    private synchronized void resetBothPrefetchers()
    {
        resetMemoryPrefetcher();
        resetDiskPrefetcher();
    }

    /**
     * For example, a PORTRAIT descriptor of width 768 matches only when _portraitWidth is 768; a
     * LANDSCAPE one is compared only to _landscapeWidth, and any other orientation never matches.
     */
    private synchronized boolean descriptorMatchesCurrentConfiguration(PreviewDescriptor descriptor)
    {
        return (((descriptor.orientation == Orientation.PORTRAIT) && (descriptor.dimensions.width == _portraitWidth)) ||
                (((descriptor.orientation == Orientation.LANDSCAPE) && (descriptor.dimensions.width == _landscapeWidth))));
    }

    /**
     * The retain is paired with the release in done(), which FutureTask calls whether cachePreview
     * returns, throws or is cancelled, so the reference taken here is given back once the task
     * ends.
     */
    private synchronized void cacheInBackgroundThread(final RefCountedBitmap bitmap, final PreviewDescriptor descriptor, final PreviewCache cache)
    {
        // The bitmap stays retained until the background caching task is done.
        bitmap.retain();
        FutureTask<Void> cacheTask = new FutureTask<Void>(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                cache.cachePreview(bitmap, descriptor);
                return null;
            }
        })
        {
            @Override
            protected void done()
            {
                bitmap.release();
            }
        };
        _executor.execute(cacheTask);
    }

    /**
     * Returns whatever setFinalResult stored, null until then; RequestFuture runs it only to
     * complete itself with that value.
     */
    static class RequestCallable implements Callable<RefCountedBitmap>
    {
        private volatile RefCountedBitmap _refCountedBitmap = null;

        @Override
        public RefCountedBitmap call() throws Exception
        {
            return _refCountedBitmap;
        }

        public void setFinalResult(RefCountedBitmap refCountedBitmap)
        {
            _refCountedBitmap = refCountedBitmap;
        }
    }

    /**
     * Future class for fetching from {@link FolioPreviewProvider}. Should be constructed via
     * {@link FolioPreviewProvider#getPreviewFuture(PreviewDescriptor, PreviewLoadPriority)}.
     * 
     * Clients should begin the process of fetching by calling {@link FolioPreviewProvider#submit(RequestFuture)}.
     * 
     * The value returned from and signalled by the future is a {@link RefCountedBitmap} instance.
     */
    public static class RequestFuture extends FutureTask<RefCountedBitmap>
    {
        /**
         * Cleared once the future has completed, so the finished future no longer references its
         * callable.
         */
        private volatile RequestCallable _callable;
        private final PreviewDescriptor _descriptor;
        private final PreviewLoadPriority _priority;
        private final SignalFactory.SignalImpl<RequestFuture> _doneSignal;

        RequestFuture(RequestCallable callable, PreviewDescriptor previewDescriptor, PreviewLoadPriority priority, SignalFactory signalFactory)
        {
            super(callable);
            _callable = callable;
            _descriptor = previewDescriptor;
            _priority = priority;
            _doneSignal = signalFactory.createSignal();
        }

        /**
         * Stores the bitmap, then run() executes the callable on the calling thread to complete
         * the future. FutureTask.run does nothing if the future was already cancelled or
         * completed, so the first outcome stands.
         */
        public void setFinalResult(RefCountedBitmap refCountedBitmap)
        {
            _callable.setFinalResult(refCountedBitmap);
            run();
            _callable = null;
        }

        public PreviewLoadPriority getPriority()
        {
            return _priority;
        }

        public PreviewDescriptor getDescriptor()
        {
            return _descriptor;
        }

        public Signal<RequestFuture> getDoneSignal()
        {
            return _doneSignal;
        }

        /**
         * done() fires on both completion and cancellation, so done-signal listeners, including
         * the provider's cleanup handler, see either outcome.
         */
        @Override
        protected void done()
        {
            super.done();
            _doneSignal.dispatch(this);
        }
    }
}
