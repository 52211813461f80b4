/*
 * Holds the shared services that the preview pipeline needs and builds its pieces: a memory cache,
 * a disk cache, a remote provider and prefetchers. Dagger constructs the factory with six services
 * and then sets _helper. createDiskCache reads _helper, so it must not be called from the
 * constructor. Disk previews live in an app-private directory.
 */
package com.bravimex.kiosk.library.preview;

import android.content.Context;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.distribution.DistributionService;
import com.bravimex.kiosk.image.BitmapFactory;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.Orientation;
import com.bravimex.kiosk.persistence.ApplicationOpenHelper;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.FileUtils;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;
import com.bravimex.kiosk.utils.factories.StreamFactory;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProviderDependencyFactory
{
    private final SignalFactory _signalFactory;
    private final BackgroundExecutor _executor;
    private final FileUtils _fileUtils;
    private final BitmapFactory _bitmapFactory;
    private final StreamFactory _streamFactory;
    private final DistributionService _distributionService;
    // Injected as a field rather than through the constructor.
    @Inject
    ApplicationOpenHelper _helper;

    @Inject
    public FolioPreviewProviderDependencyFactory(SignalFactory signalFactory,
                BackgroundExecutor executor,
                FileUtils fileUtils,
                BitmapFactory bitmapFactory,
                StreamFactory streamFactory,
                DistributionService distributionService)
    {
        _signalFactory = signalFactory;
        _executor = executor;
        _fileUtils = fileUtils;
        _bitmapFactory = bitmapFactory;
        _streamFactory = streamFactory;
        _distributionService = distributionService;
    }

    /**
     * Android's getDir creates the directory if it is missing and returns the same path on every
     * call.
     */
    private static File getCacheDirectory()
    {
        return MainApplication.getAppContext().getDir("FolioPreviewProviderCache", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new DiskPreviewCache over the same directory and passes it a record
     * manager backed by the injected helper.
     */
    public PreviewCache createDiskCache()
    {
        return new DiskPreviewCache(getCacheDirectory(),
                    new DiskPreviewCache.RecordManager(_helper),
                    _fileUtils,
                    _streamFactory,
                    _bitmapFactory,
                    _executor);
    }

    /**
     * The memory cache needs none of the injected services.
     */
    public PreviewCache createMemoryCache()
    {
        return new MemoryPreviewCache();
    }

    public PreviewProvider createRemotePreviewProvider()
    {
        return new RemotePreviewProvider(_distributionService, _bitmapFactory);
    }

    /**
     * Passes the caller's arguments through and adds the factory's signal factory and executor.
     */
    public PreviewPrefetcher createPreviewPrefetcher(PreviewCache cache,
                FolioPreviewProvider provider,
                PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator,
                int portraitWidth,
                int landscapeWidth,
                List<Folio> foliosToCache,
                Orientation highPriorityOrientation)
    {
        return new PreviewPrefetcher(cache,
                    provider,
                    priorityGenerator,
                    portraitWidth,
                    landscapeWidth,
                    foliosToCache,
                    highPriorityOrientation,
                    _signalFactory,
                    _executor);
    }
}
