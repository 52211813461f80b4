package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.model.Folio;

/**
 * Downloads a folio's content. Create it with
 * {@code operationFactory.initializeOperation(new FolioDownload(folio))}.
 */
public class FolioDownload extends BaseFolioDownload<FolioDownloadProgress> {
    public FolioDownload(Folio folio) {
        super(folio);
    }

    @Override
    protected FolioDownloadProgress createProgress(long totalBytes, long bytesDownloaded) {
        return new FolioDownloadProgress(totalBytes, bytesDownloaded);
    }
}
