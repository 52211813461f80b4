/*
 * Tests how the preview provider gets folio preview bitmaps from the test server, its memory cache
 * and its disk cache, which folios and widths it caches, how overlapping and cancelled requests
 * behave, and how its prefetchers fill both caches. Each test starts with two folios added to the
 * library model and takes the provider from the test app, and tearDown resets the app. The helpers
 * count server preview requests, read the disk cache table as strings, and read private fields by
 * reflection. They also steer the app's background pool: hold keeps every core thread busy so new
 * work stays queued, and drain waits until earlier queued work has run.
 */
package com.bravimex.kiosk.library.preview;

import static com.bravimex.kiosk.model.Orientation.LANDSCAPE;
import static com.bravimex.kiosk.model.Orientation.PORTRAIT;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.image.RefCountedBitmap;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.library.preview.FolioPreviewProvider.RequestFuture;
import com.bravimex.kiosk.library.preview.PreviewLoadPriority.LoadReason;
import com.bravimex.kiosk.library.preview.PreviewLoadPriority.PreviewLoadPriorityGenerator;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.Orientation;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.persistence.ApplicationOpenHelper;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolioPreviewProviderTest {
    private FolioPreviewProvider _provider;
    private Folio _f1, _f2;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        List<FolioDescriptor> descriptors = new ArrayList<FolioDescriptor>();
        for (String id : new String[] { "folio-1", "folio-2" }) {
            descriptors.add(new FolioDescriptor());
            descriptors.get(descriptors.size() - 1).id = id;
        }
        List<Folio> folios = TestApp.get(LibraryModel.class).addFolios(this, descriptors);
        _f1 = folios.get(0);
        _f2 = folios.get(1);
        _provider = TestApp.get(FolioPreviewProvider.class);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    /**
     * Counts server hits on this folio's preview path; tests compare against a count taken at
     * their start rather than against zero.
     */
    private static int requests(Folio folio) throws Exception {
        return TestApp.server().getRequestCount("/folios/" + folio.getId() + "/preview");
    }

    private static PreviewDescriptor d(Folio folio, Orientation orientation, int width) {
        return new PreviewDescriptor(folio, orientation, width, 0);
    }

    /**
     * Every request uses the first priority of a fresh MEMORY_PRE_CACHE generator, so all requests
     * made by the tests share the same priority.
     */
    private RequestFuture submit(Folio folio, Orientation orientation, int width) {
        RequestFuture future = _provider.getPreviewFuture(d(folio, orientation, width),
                new PreviewLoadPriorityGenerator(LoadReason.MEMORY_PRE_CACHE).next());
        _provider.submit(future);
        return future;
    }

    private RefCountedBitmap load(Folio folio, Orientation orientation, int width) throws Exception {
        // The 10 second get throws on timeout, which fails the test instead of letting it hang.
        return submit(folio, orientation, width).get(10, SECONDS);
    }

    /** The disk cache's rows as "folio orientation width" (" no file" when the file is missing). */
    private static List<String> rows() throws Exception {
        List<String> rows = new ArrayList<String>();
        for (FolioPreviewRecord r : TestApp.get(ApplicationOpenHelper.class).getDao(FolioPreviewRecord.class).queryForAll()) {
            rows.add(r.folioId + " " + r.orientation + " " + r.width + (r.cachedImageFile.isFile() ? "" : " no file"));
        }
        return rows;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the named field must be
        // declared there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Occupies every thread of the app's executor until the returned latch is counted down. */
    private static CountDownLatch hold() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field(TestApp.get(BackgroundExecutor.class), "_executor");
        // in reaches zero only when every core thread is running one of these tasks; each task
        // then blocks on out for up to 20 seconds, so anything submitted meanwhile waits in the
        // queue.
        CountDownLatch in = new CountDownLatch(pool.getCorePoolSize()), out = new CountDownLatch(1);
        for (int i = 0; i < pool.getCorePoolSize(); i++) {
            pool.submit(() -> {
                in.countDown();
                return out.await(20, SECONDS);
            });
        }
        assertTrue(in.await(10, SECONDS));
        return out;
    }

    /** Returns once every task queued on the executor before the call has finished. */
    private static void drain() throws Exception {
        // The hold tasks queue behind everything already submitted and can only all start once
        // those tasks have freed their threads, so counting down at once ends the wait. Work those
        // tasks submit afterwards may still be pending, which is why a test can drain several
        // times.
        hold().countDown();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms and fails the test if the condition is still false 10 seconds after
        // the start.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
    }

    @Test
    public void previewComesFromServerThenFromMemoryThenFromDisk() throws Exception {
        _provider.setPortraitWidthToCache(30);
        _provider.setFoliosToCacheInMemory(asList(_f1));
        _provider.setFoliosToCacheOnDisk(asList(_f1));
        int requests = requests(_f1);

        RefCountedBitmap remote = load(_f1, PORTRAIT, 30);
        assertEquals(30, remote.getBitmap().getWidth());
        assertEquals(requests + 1, requests(_f1));
        // Lets the background caching finish, so the next load finds the memory entry and the disk
        // row is already written.
        drain();
        assertSame(remote, load(_f1, PORTRAIT, 30));
        assertEquals(asList("folio-1 PORTRAIT 30"), rows());

        _provider.stopCachingAndClearMemoryCache();
        RefCountedBitmap disk = load(_f1, PORTRAIT, 30);
        assertNotSame(remote, disk);
        assertEquals(30, disk.getBitmap().getWidth());
        assertEquals(requests + 1, requests(_f1));
    }

    @Test
    public void overlappingRequestsShareOneLoadAndCancelledWorkLoadsNothing() throws Exception {
        int requests1 = requests(_f1), requests2 = requests(_f2);
        CountDownLatch held = hold();
        _provider.setHighPriorityPrefetchingOrientation(LANDSCAPE);
        _provider.setLandscapeWidthToCache(40);
        _provider.setFoliosToCacheInMemory(asList(_f1));
        _provider.setFoliosToCacheOnDisk(asList(_f2));
        // Caching is stopped before anything is submitted, so no disk rows are written, which
        // rows().isEmpty() confirms.
        _provider.stopCachingAndClearMemoryCache();
        RequestFuture a = submit(_f1, PORTRAIT, 30), b = submit(_f1, PORTRAIT, 30), c = submit(_f1, PORTRAIT, 30);
        b.cancel(true);
        submit(_f2, LANDSCAPE, 40).cancel(true);
        held.countDown();

        assertSame(a.get(10, SECONDS), c.get(10, SECONDS));
        assertEquals(30, a.get().getBitmap().getWidth());
        assertTrue(b.isCancelled());
        // A prefetch, a disk step, a remote step and caching would each have run by the next drain.
        for (int stage = 0; stage < 4; stage++) {
            drain();
        }
        assertEquals(requests1 + 1, requests(_f1));
        assertEquals(requests2, requests(_f2));
        assertTrue(rows().isEmpty());

        // The cancelled load starts again for a new request; a finished one is not joined.
        assertEquals(40, load(_f2, LANDSCAPE, 40).getBitmap().getWidth());
        assertEquals(requests2 + 1, requests(_f2));
        // Caching is still stopped, so neither cache answers the new f1 request; it goes to the
        // server again, bringing the count to requests1 + 2.
        assertNotSame(a.get(), load(_f1, PORTRAIT, 30));
        assertEquals(requests1 + 2, requests(_f1));
    }

    @Test
    public void onlyConfiguredWidthsAreCachedAndOnlyInTheCachesListingTheFolio() throws Exception {
        _provider.setPortraitWidthToCache(30);
        _provider.setLandscapeWidthToCache(40);
        _provider.setFoliosToCacheInMemory(asList(_f1));
        _provider.setFoliosToCacheOnDisk(asList(_f2));
        load(_f1, PORTRAIT, 30);
        load(_f1, LANDSCAPE, 40);
        load(_f1, LANDSCAPE, 30);
        load(_f2, PORTRAIT, 30);
        drain();

        // Reading the cache field directly checks its contents without starting any load.
        PreviewCache memory = (PreviewCache) field(_provider, "_memoryCache");
        assertNotNull(memory.getPreview(d(_f1, PORTRAIT, 30)));
        assertNotNull(memory.getPreview(d(_f1, LANDSCAPE, 40)));
        assertNull(memory.getPreview(d(_f1, LANDSCAPE, 30)));
        assertNull(memory.getPreview(d(_f2, PORTRAIT, 30)));
        assertEquals(asList("folio-2 PORTRAIT 30"), rows());
    }

    @Test
    public void prefetchersFillBothCachesAndRestartOnNewSettings() throws Exception {
        // Memory prefetching goes before disk prefetching, earlier requests before later ones.
        PreviewLoadPriorityGenerator priorities = new PreviewLoadPriorityGenerator(LoadReason.MEMORY_PRE_CACHE);
        assertTrue(priorities.next().compareTo(priorities.next()) > 0);
        assertTrue(new PreviewLoadPriorityGenerator(LoadReason.DISK_PRE_CACHE).next().compareTo(priorities.next()) < 0);

        PreviewCache memory = (PreviewCache) field(_provider, "_memoryCache");
        _provider.setPortraitWidthToCache(30);
        _provider.setFoliosToCacheInMemory(asList(_f1));
        _provider.setFoliosToCacheOnDisk(asList(_f1, _f2));
        _provider.setHighPriorityPrefetchingOrientation(LANDSCAPE);
        // Only the portrait width is set at this point, so two rows are expected, one for each
        // folio listed for disk.
        await(() -> rows().size() == 2 && memory.getPreview(d(_f1, PORTRAIT, 30)) != null);
        _provider.setLandscapeWidthToCache(40);
        // Setting the landscape width makes the prefetchers run again, adding one landscape row
        // per disk folio for four rows, and f1 landscape 40 in memory.
        await(() -> rows().size() == 4 && memory.getPreview(d(_f1, LANDSCAPE, 40)) != null);
        assertNull(memory.getPreview(d(_f2, PORTRAIT, 30)));
    }
}
