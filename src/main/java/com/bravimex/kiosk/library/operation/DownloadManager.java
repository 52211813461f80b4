/*
 * Declares calls to trim the download queue, watch a download and note an archived folio.
 */
package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.model.Folio;

public interface DownloadManager {
    void clearDownloadQueueExceptTop();
    void monitor(BaseFolioDownload<?> download);
    void informOfArchive(Folio folio);
}
