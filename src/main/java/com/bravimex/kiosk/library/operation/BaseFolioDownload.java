package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.distribution.DistributionService;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.persistence.PersistenceManager;
import com.bravimex.kiosk.utils.FileUtils;
import com.bravimex.kiosk.utils.factories.StreamFactory;
import com.google.common.io.ByteStreams;
import com.google.common.io.CountingInputStream;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;

/**
 * Downloads a folio's content (a zip from DistributionService) into the folio's root, reporting
 * the bytes received, then marks the folio installed and persists it. Cancelled or failed, it
 * removes what it wrote and leaves the folio not installed. Monitored by the DownloadManager
 * from its start.
 */
public abstract class BaseFolioDownload<P extends FolioDownloadProgress> extends Operation<P> {
    /** The catalog carries no content versions: installed content is version 1. */
    private static final int INSTALLED_VERSION = 1;

    @Inject
    static DownloadManager _downloadManager;

    @Inject
    DistributionService _distributionService;
    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    FileUtils _fileUtils;
    @Inject
    StreamFactory _streamFactory;

    protected final Folio _folio;

    protected BaseFolioDownload(Folio folio) {
        super(true);
        _folio = folio;
        setOwner(folio);
    }

    public Folio getFolio() {
        return _folio;
    }

    protected abstract P createProgress(long totalBytes, long bytesDownloaded);

    @Override
    public void start() {
        _downloadManager.monitor(this);
        super.start();
    }

    @Override
    protected void doWork() throws Throwable {
        File root = _folio.getRoot();
        try {
            _fileUtils.recursiveDelete(root, null);
            download(root);
        } catch (Throwable t) {
            setInstalledVersion(-1, root);
            throw t;
        }
        setInstalledVersion(isCancelled() ? -1 : INSTALLED_VERSION, root);
    }

    private void download(File root) throws IOException {
        HttpURLConnection connection = _distributionService.getFolioContent(_folio);
        long totalBytes = Math.max(connection.getContentLength(), 0);
        CountingInputStream counter = new CountingInputStream(connection.getInputStream());
        ZipInputStream zip = new ZipInputStream(counter);
        byte[] buffer = new byte[8192];
        try {
            reportProgress(createProgress(totalBytes, 0));
            for (ZipEntry entry = zip.getNextEntry(); entry != null && !isCancelled(); entry = zip.getNextEntry()) {
                File file = _fileUtils.createFile(root, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = _streamFactory.createFileOutputStream(file);
                try {
                    for (int n = zip.read(buffer); n > 0 && !isCancelled(); n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
                reportProgress(createProgress(totalBytes, counter.getCount()));
            }
            if (!isCancelled()) {
                // The zip's directory follows the last entry: read it so that the bytes reach the total.
                ByteStreams.exhaust(counter);
                reportProgress(createProgress(totalBytes, counter.getCount()));
            }
        } finally {
            zip.close();
            connection.disconnect();
        }
    }

    /**
     * Records the folio's installed version (-1 also deletes its content) and persists the folio.
     */
    private void setInstalledVersion(int version, File root) throws Exception {
        if (version < 0) {
            _fileUtils.recursiveDelete(root, null);
        }
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.id = _folio.getId();
        descriptor.installedVersion = version;
        _folio.updateWith(_key, descriptor);
        _persistenceManager.createDao(Folio.class).createOrUpdate(_folio);
    }
}
