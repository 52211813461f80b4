package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.signal.Signal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the monitored downloads in a stack, newest on top; a download leaves it when it is
 * removed from the running operations.
 */
public class StackDownloadManager implements DownloadManager {
    private final LinkedList<BaseFolioDownload<?>> _downloads = new LinkedList<BaseFolioDownload<?>>();

    /**
     * @param application The application the binding is made for (the stack needs nothing of it).
     */
    public StackDownloadManager(MainApplication application) {
    }

    @Override
    public void monitor(BaseFolioDownload<?> download) {
        synchronized (_downloads) {
            _downloads.addFirst(download);
        }
        removeWhenDone(download);
    }

    private <P extends FolioDownloadProgress> void removeWhenDone(final BaseFolioDownload<P> download) {
        download.getRemovedSignal().addOnce(new Signal.Handler<Operation<P>>() {
            @Override
            public void onDispatch(Operation<P> operation) {
                synchronized (_downloads) {
                    _downloads.remove(download);
                }
            }
        });
    }

    /**
     * Cancels every monitored download but the newest.
     */
    @Override
    public void clearDownloadQueueExceptTop() {
        List<BaseFolioDownload<?>> cancelled;
        synchronized (_downloads) {
            cancelled = new ArrayList<BaseFolioDownload<?>>(_downloads.subList(Math.min(1, _downloads.size()), _downloads.size()));
            _downloads.removeAll(cancelled);
        }
        for (BaseFolioDownload<?> download : cancelled) {
            download.cancel();
        }
    }

    /**
     * Drops and cancels the downloads of the archived folio.
     */
    @Override
    public void informOfArchive(Folio folio) {
        List<BaseFolioDownload<?>> cancelled = new ArrayList<BaseFolioDownload<?>>();
        synchronized (_downloads) {
            for (Iterator<BaseFolioDownload<?>> iter = _downloads.iterator(); iter.hasNext();) {
                BaseFolioDownload<?> download = iter.next();
                if (download.getFolio().getId().equals(folio.getId())) {
                    iter.remove();
                    cancelled.add(download);
                }
            }
        }
        for (BaseFolioDownload<?> download : cancelled) {
            download.cancel();
        }
    }
}
