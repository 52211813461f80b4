package com.bravimex.kiosk.library.operation;

/**
 * The bytes of a folio's content downloaded so far; each report is a new instance.
 */
public class FolioDownloadProgress extends DownloadProgress {
    public FolioDownloadProgress(long totalBytes, long bytesDownloaded) {
        super(totalBytes);
        setBytesDownloaded(bytesDownloaded);
    }
}
