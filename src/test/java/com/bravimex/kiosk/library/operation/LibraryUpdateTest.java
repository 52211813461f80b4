/*
 * Tests LibraryUpdate end to end. Starting LibraryActivity triggers a first update that fills
 * LibraryModel and the database, and fills the library page once the bridge handshake is done.
 * Later updates from a second server with its own catalog.json change existing Folio objects in
 * place and add new ones. When the server can't be reached, the update ends with an IOException
 * and the library stays as it was.
 */
package com.bravimex.kiosk.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.bravimex.kiosk.LibraryActivity;
import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.jsapi.LibraryApiMediator;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.persistence.PersistenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryUpdateTest {
    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void activityStartFillsTheLibraryAndThePage() throws Exception {
        TestApp.server();
        WebView page = Robolectric.buildActivity(LibraryActivity.class).setup().get().getLibraryView();
        LibraryModel library = TestApp.get(LibraryModel.class);
        // The activity's update runs in the background with no handle for the test, so this polls
        // up to 200 times at 50 ms (about 10 s) for three folios and no running operation.
        for (int i = 0; i < 200 && (library.getFolios().size() < 3 || library.getCurrentStateChangingOperation() != null); i++) {
            Thread.sleep(50);
        }
        assertEquals("$2.99", library.getFolios().get("folio-2").getPrice());
        assertEquals("3", column("select count(*) from folio"));

        ((LibraryApiMediator) shadowOf(page).getJavascriptInterface("JsApi")).out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"b\"}},"
                + "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"t\"}}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"folioNumber\":\"March 2024\""));
    }

    @Test
    public void laterUpdatesChangeAndAddFoliosOrKeepTheLibraryWhenUnreachable() throws Exception {
        TestApp.server();
        LibraryModel library = TestApp.get(LibraryModel.class);
        assertEquals(null, run().getThrowable());
        Folio folio2 = library.getFolios().get("folio-2");

        // The second catalog changes folio-2's price and adds folio-4.
        File data = Files.createTempDirectory("catalog").toFile();
        Files.writeString(new File(data, "catalog.json").toPath(), "{\"folios\": ["
                + "{\"id\": \"folio-2\", \"price\": \"$3.99\", \"isFree\": false},"
                + "{\"id\": \"folio-4\", \"folioNumber\": \"April 2024\"}]}");
        // Port 0 lets the server choose a free port; the server_url setting then points later
        // updates at it.
        StandInServer server = StandInServer.start(data, 0);
        MainApplication.getAppContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .edit().putString("server_url", server.getUrl()).commit();
        run();
        // The same Folio instance is updated in place, so anything holding it sees the new price.
        assertSame(folio2, library.getFolios().get("folio-2"));
        assertEquals("$3.99", folio2.getPrice());
        // The new entry gives no magazine title, so the title from the first update is kept.
        assertEquals("Bravimex Monthly", folio2.getMagazineTitle());
        assertEquals("April 2024", library.getFolios().get("folio-4").getFolioNumber());
        assertEquals("$3.99", column("select price from folio where id = ?", "folio-2"));
        // Three original rows plus folio-4: folio-1 and folio-3 stay even though the new catalog
        // omits them.
        assertEquals("4", column("select count(*) from folio"));

        server.stop();
        // With the server stopped, the update fails and neither the folio count nor the price
        // changes.
        assertTrue(run().getThrowable() instanceof IOException);
        assertEquals(4, library.getFolios().size());
        assertEquals("$3.99", folio2.getPrice());
    }

    /**
     * Waits until the update has been removed from the manager, so all its effects are in place
     * when the caller asserts.
     */
    private static LibraryUpdate run() throws Exception {
        LibraryUpdate update = TestApp.get(OperationFactory.class).createOperation(LibraryUpdate.class);
        CountDownLatch done = new CountDownLatch(1);
        update.getRemovedSignal().add(operation -> done.countDown());
        update.start();
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return update;
    }

    private static String column(String sql, String... args) throws Exception {
        return TestApp.get(PersistenceManager.class).createDao(Folio.class).queryRaw(sql, args).getFirstResult()[0];
    }
}
