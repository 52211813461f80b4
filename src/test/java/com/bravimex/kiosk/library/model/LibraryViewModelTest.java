/*
 * Exercises LibraryViewModel, which rebuilds from LibraryModel the list of folios the library
 * shows. It filters by the "content_viewer" setting and by a text constraint that ignores case,
 * sorts the result, and fires its changed signal only when a rebuild yields a different list. The
 * second test drives the view model through real LibraryUpdate and SignOut operations against the
 * test server. It expects no list after a failed update and a rebuilt list after each successful
 * operation.
 */
package com.bravimex.kiosk.library.model;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.library.operation.*;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.vo.FolioDescriptor;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewModelTest {
    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    /**
     * A date of 0 stands for no date: the descriptor gets null, which lets the test check where
     * undated folios sort.
     */
    private static FolioDescriptor folio(String id, long date, String title, String number) {
        FolioDescriptor d = new FolioDescriptor();
        d.id = id;
        d.date = date == 0 ? null : new Date(date);
        d.magazineTitle = title;
        d.folioNumber = number;
        return d;
    }

    /**
     * Forces a rebuild before reading, so each assertion sees the settings and constraint in force
     * at that moment.
     */
    private static List<String> ids(LibraryViewModel model) {
        model.updateDisplayableFolios();
        List<String> ids = new ArrayList<String>();
        for (Folio folio : model.getDisplayableFolios()) ids.add(folio.getId());
        return ids;
    }

    @Test
    public void buildsFilteredSortedFoliosAndSignalsOnlyChanges() {
        LibraryViewModel model = TestApp.get(LibraryViewModel.class);
        int[] changes = { 0 };
        // A one-element array lets the lambda change the count of changed-signal dispatches.
        model.getChangedSignal().add(nothing -> changes[0]++);
        // The expected order below puts the undated folio first, then date 3 before date 1, and
        // within date 3 orders titles alphabetically ignoring case (alpha, alpha, Alpha, beta).
        // "hidden" gets none of the flags, price, entitlement or product id set below, and the
        // test expects it to be left out.
        FolioDescriptor[] d = { folio("undated", 0, "Zed", "1"), folio("free", 3, "beta", "2"), folio("stage", 3, "alpha", "1"),
                folio("priced", 3, "Alpha", "9"), folio("entitled", 3, "alpha", "1"), folio("busy", 1, "Zed", "1"),
                folio("hidden", 3, "alpha", "1") };
        d[0].isFree = d[1].isFree = d[2].isStage = true;
        d[2].installedVersion = 0;
        d[3].price = "1.99";
        d[4].entitlementType = "sub";
        d[5].productId = "prod.q";
        // addFolios returns the folios in input order, so index 5 is "busy"; giving it a running
        // operation is expected to keep it listed.
        TestApp.get(LibraryModel.class).addFolios("k", asList(d)).get(5).setCurrentStateChangingOperation(
                TestApp.get(OperationFactory.class).createOperation(LibraryUpdate.class));

        List<String> all = asList("undated", "stage", "entitled", "priced", "free", "busy");
        // The second identical rebuild must not signal, which is why the count is still 1.
        assertEquals(all, ids(model));
        assertEquals(all, ids(model));
        assertEquals(1, changes[0]);
        SharedPreferences settings = MainApplication.getAppContext().getSharedPreferences("Settings", 0);
        settings.edit().putBoolean("content_viewer", true).commit();
        // With content_viewer on, only the free folios and the stage folio remain.
        assertEquals(asList("undated", "stage", "free"), ids(model));
        model.setFilterConstraint("ALP");
        assertEquals(asList("stage"), ids(model));
        settings.edit().putBoolean("content_viewer", false).commit();
        assertEquals(asList("stage", "entitled", "priced"), ids(model));
        model.setFilterConstraint("9");
        assertEquals(asList("priced"), ids(model));
        // The constraint also matches product ids, ignoring case: "Q" finds "prod.q".
        model.setFilterConstraint("Q");
        assertEquals(asList("busy"), ids(model));
        // Six rebuilds produced six different lists (all, viewer, ALP with viewer, ALP, 9, Q), and
        // the two repeats above added nothing.
        assertEquals(6, changes[0]);
    }

    @Test
    public void rebuildsWhenLibraryUpdateOrSignOutSucceedsNotWhenOneFails() throws Exception {
        LibraryViewModel model = TestApp.get(LibraryViewModel.class);
        TestApp.server().setFailing(true);
        assertNotNull(run(LibraryUpdate.class).getThrowable());
        // A failed update leaves the list unbuilt, so it stays null rather than empty.
        assertNull(model.getDisplayableFolios());

        // The next update must succeed, so this second server() call is expected to give a working
        // server.
        TestApp.server();
        assertNull(run(LibraryUpdate.class).getThrowable());
        assertEquals(3, model.getDisplayableFolios().size());
        model.setFilterConstraint("march");
        assertNull(run(SignOut.class).getThrowable());
        // The rebuild after SignOut keeps the "march" constraint, leaving only folio-3.
        assertEquals("folio-3", model.getDisplayableFolios().get(0).getId());
        assertEquals(1, model.getDisplayableFolios().size());
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static Operation run(Class<? extends Operation<?>> type) throws Exception {
        Operation operation = TestApp.get(OperationFactory.class).createOperation(type);
        CountDownLatch removed = new CountDownLatch(1);
        operation.getRemovedSignal().add(o -> removed.countDown());
        operation.start();
        assertTrue(removed.await(10, TimeUnit.SECONDS));
        TestApp.idleBackground();
        return operation;
    }
}
