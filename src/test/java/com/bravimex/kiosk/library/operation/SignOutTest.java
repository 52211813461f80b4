/*
 * Tests the SignOut operation, started from LibraryActivity's menu or created directly. It checks
 * the result in the database's entitlementType column, in the entitlement service and in the
 * download operations attached to folios. After a server login, sign-out logs out, cancels paid
 * downloads and writes the device's entitlements. With a failing server or no network, only
 * "integrator" entitlements are cleared. With content_viewer on, folios that are not installed are
 * removed from the library, the database and the disk.
 */
package com.bravimex.kiosk.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.view.MenuItem;

import com.bravimex.kiosk.LibraryActivity;
import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.persistence.ApplicationOpenHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void menuSignsOutAndRewritesEntitlementsForTheSignedOutState() throws Exception {
        TestApp.server();
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        LibraryModel library = TestApp.get(LibraryModel.class);
        // Waits for the activity's first library update to finish, so it can't overwrite the
        // folios set up below.
        TestApp.waitFor(() -> library.getFolios().size() == 3 && library.getCurrentStateChangingOperation() == null);
        EntitlementService provider = TestApp.get(EntitlementService.class);
        assertTrue(provider.login("alice", "secret"));
        // folio-1 is free with a purchase entitlement, and folio-2 is paid with an integrator one;
        // their downloads are attached but never started.
        FolioDownload free = download(folio("folio-1", "purchase", 1)), paid = download(folio("folio-2", "integrator", 1));
        folio("folio-3", "integrator", 1);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.getItem(0);
        activity.onPrepareOptionsMenu(menu);
        // The first menu item is the sign-out item, shown only while signed in.
        assertTrue(item.isVisible());

        signOut(() -> activity.onOptionsItemSelected(item));

        assertFalse(provider.isAuthenticated());
        activity.onPrepareOptionsMenu(menu);
        // Once signed out, the same item is hidden.
        assertFalse(item.isVisible());
        assertTrue(paid.isCancelled());
        // Only the paid folio's download is cancelled; the free one is kept.
        assertFalse(free.isCancelled());
        // The device's entitlements, not alice's, which also entitle folio-3: logout came first.
        assertEquals("purchase", stored("folio-2"));
        assertEquals("", stored("folio-3"));
        assertEquals("", stored("folio-1"));
    }

    @Test
    public void failingServerOrOfflineClearsOnlyIntegratorEntitlements() throws Exception {
        StandInServer server = TestApp.server();
        server.setFailing(true);
        folio("a", "integrator", 1);
        folio("b", "purchase", 1);
        signOut();
        assertEquals("", stored("a"));
        // The failing server clears the integrator entitlement and leaves the purchase one.
        assertEquals("purchase", stored("b"));

        server.setFailing(false);
        // Folio "a" gets its integrator entitlement back, and a null active network puts the
        // device offline for the second sign-out.
        folio("a", "integrator", 1);
        shadowOf(MainApplication.getAppContext().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        signOut();
        assertEquals("", stored("a"));
        assertEquals("purchase", stored("b"));
    }

    @Test
    public void contentViewerDropsFoliosNotInstalled() throws Exception {
        MainApplication.getAppContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .edit().putBoolean("content_viewer", true).commit();
        TestApp.server();
        FolioDownload installed = download(folio("kept", "purchase", 1));
        // Installed version -1 marks this folio as not installed, unlike "kept" with version 1.
        Folio dropped = folio("dropped", "purchase", -1);
        FolioDownload partial = download(dropped);
        // Gives the dropped folio files on disk, so their deletion can be checked.
        assertTrue(new File(dropped.getRoot(), "content").mkdirs());
        // Writes the rows before sign-out, so the later count of 1 shows a row was really deleted.
        TestApp.get(LibraryModel.class).persist();

        signOut();
        // Both downloads are cancelled, including the kept folio's.
        assertTrue(installed.isCancelled() && partial.isCancelled());
        assertEquals("[kept]", TestApp.get(LibraryModel.class).getFolios().keySet().toString());
        assertEquals(1, DatabaseUtils.queryNumEntries(TestApp.get(ApplicationOpenHelper.class).getReadableDatabase(), "folio"));
        assertFalse(dropped.getRoot().exists());
    }

    /**
     * updateWith applies the descriptor to the folio held in the library, including folios loaded
     * earlier from the server or created earlier in the test.
     */
    private static Folio folio(String id, String type, int installedVersion) {
        LibraryModel library = TestApp.get(LibraryModel.class);
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.id = id;
        // The product id is built from the id without dashes, for example "folio-2" gives
        // "com.bravimex.kiosk.folio2"; only folio-1 is marked free.
        descriptor.productId = "com.bravimex.kiosk." + id.replace("-", "");
        descriptor.isFree = "folio-1".equals(id);
        descriptor.entitlementType = type;
        descriptor.installedVersion = installedVersion;
        library.addFolios("test", java.util.List.of(descriptor));
        library.getFolios().get(id).updateWith("test", descriptor);
        return library.getFolios().get(id);
    }

    /**
     * The download is not started; attaching it as the folio's current operation is what SignOut
     * is expected to see and cancel.
     */
    private static FolioDownload download(Folio folio) {
        FolioDownload download = new FolioDownload(folio);
        folio.setCurrentStateChangingOperation(download);
        return download;
    }

    private static void signOut() throws Exception {
        signOut(() -> TestApp.get(OperationFactory.class).createOperation(SignOut.class).start());
    }

    /** Runs start and waits for the SignOut it starts. */
    private static void signOut(Runnable start) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Listens for new operations before running start, because the SignOut is created inside
        // start and its addition would otherwise be missed. The first added operation is hooked
        // only if it is a SignOut.
        TestApp.get(OperationManager.class).getCurrentOperations().getAddSignal().add(ops -> {
            if (ops.get(0) instanceof SignOut) ops.get(0).getWorkDoneSignal().add(op -> done.countDown());
        });
        start.run();
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Returns the stored entitlementType; a cleared entitlement reads as an empty string.
     */
    private static String stored(String id) {
        return DatabaseUtils.stringForQuery(TestApp.get(ApplicationOpenHelper.class).getReadableDatabase(),
                "SELECT entitlementType FROM folio WHERE id = ?", new String[] { id });
    }
}
