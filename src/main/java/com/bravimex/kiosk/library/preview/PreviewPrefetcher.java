/*
 * Prefetches previews so the provider fills the cache behind them. `start` queues one `prefetch`
 * pass on the executor. That pass snapshots the folio list, trims the cache to it, then asks the
 * provider for one request future per folio and orientation, records it, attaches the done handler
 * and submits it. The done handler drops the future from the record and releases the preview the
 * prefetcher was handed. `cancel` may arrive at any point, from any thread. `_futures` and
 * `_cancelled` are shared with it and are only touched while holding this object's monitor.
 */
package com.bravimex.kiosk.library.preview;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.image.RefCountedBitmap;
import com.bravimex.kiosk.library.preview.FolioPreviewProvider.RequestFuture;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.Orientation;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills one cache: trims it to the folios to cache, then requests their previews from the
 * provider (which caches what arrives), the high priority orientation first and the folios in
 * list order, at falling priorities. Orientations whose width is 0 are skipped.
 */
public class PreviewPrefetcher
{
    /**
     * Trimmed to the snapshot before any request is made; the prefetcher itself never puts
     * previews into it.
     */
    private final PreviewCache _cache;
    private final FolioPreviewProvider _provider;
    /**
     * Each request takes the next priority, so earlier requests outrank later ones within the
     * generator's reason. Two orientations and three folios use six priorities in loop order.
     */
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _priorityGenerator;
    private final int _portraitWidth;
    private final int _landscapeWidth;
    /**
     * Read only while holding its own monitor, and only as a copy, so changes made after a pass
     * starts do not affect it.
     */
    private final List<Folio> _foliosToCache;
    private final Orientation _highPriorityOrientation;
    private final BackgroundExecutor _executor;

    /**
     * Futures submitted and not yet reported done; the done handler shrinks it and `cancel` drains
     * it.
     */
    private final List<RequestFuture> _futures = new ArrayList<RequestFuture>();
    /**
     * Once set it is never cleared. It is checked before the trim and before each future is
     * recorded.
     */
    private boolean _cancelled = false;

    /**
     * The prefetcher only wants the caching side effect, so it lets go of each preview at once.
     */
    private final Signal.Handler<RequestFuture> _doneHandler = new Signal.Handler<RequestFuture>()
    {
        @Override
        public void onDispatch(RequestFuture future)
        {
            // Removed under the monitor because `cancel` may be copying and clearing the list on
            // another thread.
            synchronized (PreviewPrefetcher.this)
            {
                _futures.remove(future);
            }
            // For a cancelled future the fulfiller releases the reference it handed over, so there
            // is nothing here to release.
            if (!future.isCancelled())
            {
                try
                {
                    RefCountedBitmap preview = future.get();
                    if (preview != null)
                    {
                        // Dropping the reference at once keeps this object from holding any
                        // prefetched bitmap alive.
                        preview.release();
                    }
                }
                catch (Exception e)
                {
                    // A failed folio is only logged; the requests for the other folios are
                    // unaffected.
                    DpsLog.w(DpsLogCategory.PREVIEW_IMAGES, e, "[Prefetcher] [%s] No preview", future.getDescriptor());
                }
            }
        }
    };

    PreviewPrefetcher(PreviewCache cache,
                FolioPreviewProvider provider,
                PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator,
                int portraitWidth,
                int landscapeWidth,
                List<Folio> foliosToCache,
                Orientation highPriorityOrientation,
                SignalFactory signalFactory,
                BackgroundExecutor executor)
    {
        _cache = cache;
        _provider = provider;
        _priorityGenerator = priorityGenerator;
        _portraitWidth = portraitWidth;
        _landscapeWidth = landscapeWidth;
        _foliosToCache = foliosToCache;
        _highPriorityOrientation = highPriorityOrientation;
        _executor = executor;
    }

    /**
     * Does the work on the executor, so callers holding the provider's lock never wait for loads.
     */
    public void start()
    {
        // Returns at once; the trim and every request happen on the executor's thread.
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                prefetch();
            }
        });
    }

    public void cancel()
    {
        List<RequestFuture> futures;
        synchronized (this)
        {
            // Setting the flag in the same locked block as the copy means any future recorded
            // before it is cancelled below. After it, `prefetch` records no more.
            _cancelled = true;
            futures = new ArrayList<RequestFuture>(_futures);
            _futures.clear();
        }
        for (RequestFuture future : futures)
        {
            future.cancel(false);
        }
    }

    private void prefetch()
    {
        List<Folio> folios;
        synchronized (_foliosToCache)
        {
            folios = new ArrayList<Folio>(_foliosToCache);
        }
        try
        {
            synchronized (this)
            {
                if (_cancelled)
                {
                    return;
                }
            }
            // An interrupt during the trim ends the pass before any preview is requested.
            _cache.trimCache(folios);
        }
        catch (InterruptedException e)
        {
            return;
        }
        // Any value other than PORTRAIT gives landscape first. For example, LANDSCAPE with three
        // folios requests all three landscape previews before any portrait one.
        Orientation[] orientations = _highPriorityOrientation == Orientation.PORTRAIT
                    ? new Orientation[] { Orientation.PORTRAIT, Orientation.LANDSCAPE }
                    : new Orientation[] { Orientation.LANDSCAPE, Orientation.PORTRAIT };
        for (Orientation orientation : orientations)
        {
            int width = orientation == Orientation.PORTRAIT ? _portraitWidth : _landscapeWidth;
            // Negative widths are skipped as well as 0, so an orientation with no usable width
            // costs no requests.
            if (width <= 0)
            {
                continue;
            }
            for (Folio folio : folios)
            {
                RequestFuture future = _provider.getPreviewFuture(new PreviewDescriptor(folio, orientation, width, 0), _priorityGenerator.next());
                synchronized (this)
                {
                    // A future obtained after cancellation is dropped here and never submitted.
                    if (_cancelled)
                    {
                        return;
                    }
                    _futures.add(future);
                }
                // Attached before submitting, so the handler is in place by the time the load can
                // finish.
                future.getDoneSignal().add(_doneHandler);
                _provider.submit(future);
            }
        }
    }
}
