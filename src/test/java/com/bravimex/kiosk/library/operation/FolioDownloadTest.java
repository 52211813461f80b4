/*
 * Drives FolioDownload and FolioArchive against the server started by TestApp.server(), using
 * folios added to LibraryModel. The first test downloads folio-1, then checks the files, the
 * progress reports and the stored installedVersion. It then archives the folio, checks which
 * queued downloads get cancelled, and ends with a 404 for an unknown folio. The second test holds
 * three running downloads on a latch inside their progress handlers while the queue is cleared,
 * and expects only the newest to install.
 */
package com.bravimex.kiosk.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.persistence.PersistenceManager;
import com.bravimex.kiosk.utils.HttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FolioDownloadTest {
    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void downloadInstallsTheContentAndArchiveRemovesIt() throws Exception {
        TestApp.server();
        Folio folio = folio("folio-1");
        FolioDownload download = download(folio);
        List<FolioDownloadProgress> progress = new ArrayList<>();
        download.getProgressSignal().add(progress::add);
        run(download);
        assertNull(download.getThrowable());
        assertTrue(new File(folio.getRoot(), "pages/page-8.html").isFile());
        FolioDownloadProgress last = progress.get(progress.size() - 1);
        assertTrue(last.getTotalBytes() > 0);
        // The last report must show every byte downloaded.
        assertEquals(last.getTotalBytes(), last.getBytesDownloaded());
        assertTrue(folio.isViewable());
        // The database row must hold the same installed version as the in-memory folio.
        assertEquals(String.valueOf(folio.getInstalledVersion()), installedVersion(folio));

        // The download manager is a static field shared by all downloads; these two are only
        // monitored, never started.
        DownloadManager manager = BaseFolioDownload._downloadManager;
        FolioDownload other = download(folio("folio-2")), same = download(folio);
        manager.monitor(other);
        manager.monitor(same);
        // Archiving folio-1 is expected to cancel the queued download of that same folio and to
        // leave the folio-2 download alone, even after the queue is cleared.
        run(TestApp.get(OperationFactory.class).initializeOperation(new FolioArchive(folio)));
        assertFalse(folio.getRoot().exists());
        assertFalse(folio.isInstalled());
        // An archived folio is stored with installedVersion -1.
        assertEquals("-1", installedVersion(folio));
        assertTrue(same.isCancelled());
        manager.clearDownloadQueueExceptTop();
        assertFalse(other.isCancelled());

        FolioDownload missing = download(folio("folio-9"));
        run(missing);
        // An HTTP failure is kept as an HttpStatusException carrying the server's status code.
        assertEquals(404, ((HttpUtils.HttpStatusException) missing.getThrowable()).getStatusCode());
        assertFalse(missing.getFolio().isInstalled());
    }

    @Test
    public void clearingTheQueueCancelsAllButTheNewestDownload() throws Exception {
        TestApp.server();
        // Every download blocks inside its progress handler on this gate, so all three are still
        // running when the queue is cleared.
        CountDownLatch gate = new CountDownLatch(1);
        FolioDownload[] downloads = { download(folio("folio-1")), download(folio("folio-2")), download(folio("folio-3")) };
        CountDownLatch done = new CountDownLatch(3);
        for (FolioDownload download : downloads) {
            download.getProgressSignal().add(p -> await(gate));
            download.getRemovedSignal().add(o -> done.countDown());
            download.start();
        }
        // Called while all three are blocked; only the last one started is expected to survive.
        BaseFolioDownload._downloadManager.clearDownloadQueueExceptTop();
        gate.countDown();
        assertTrue(done.await(30, TimeUnit.SECONDS));
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2, downloads[i].getFolio().isInstalled());
            assertEquals(i == 2, new File(downloads[i].getFolio().getRoot(), "index.html").exists());
            // Cancelled downloads record no throwable, so cancellation is not treated as an error.
            assertNull(downloads[i].getThrowable());
        }
    }

    private static Folio folio(String id) {
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.id = id;
        return TestApp.get(LibraryModel.class).addFolios("test", List.of(descriptor)).get(0);
    }

    private static FolioDownload download(Folio folio) {
        return TestApp.get(OperationFactory.class).initializeOperation(new FolioDownload(folio));
    }

    /**
     * Waits for work-done rather than removal, which is enough for the file and state checks that
     * follow.
     */
    private static <T> void run(Operation<T> operation) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        operation.getWorkDoneSignal().add(o -> done.countDown());
        operation.start();
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    /**
     * Turns InterruptedException into an unchecked one so the wait can run inside a handler
     * lambda. The timeout result is ignored, so after 30 seconds the handler simply returns.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the raw column as text, which is why the archived value compares as "-1".
     */
    private static String installedVersion(Folio folio) throws Exception {
        return TestApp.get(PersistenceManager.class).createDao(Folio.class)
                .queryRaw("select installedVersion from folio where id = ?", folio.getId()).getFirstResult()[0];
    }
}
