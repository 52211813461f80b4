package com.bravimex.kiosk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the host's part. Starts the stand-in server, points the app at it,
 * launches LibraryActivity and prints what the screen holds. Not a test: its name keeps it out of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestApp.server();
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        LibraryModel library = TestApp.get(LibraryModel.class);
        for (int i = 0; i < 100 && (library.getFolios().isEmpty()
                || library.getCurrentStateChangingOperation() != null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Page: " + shadowOf(activity.getLibraryView()).getLastLoadedUrl());
        System.out.println("Folios: " + library.getFolios().size());
        for (Folio folio : library.getFolios().values()) {
            System.out.println("  " + folio.getId() + "  " + folio.getMagazineTitle() + " "
                    + folio.getFolioNumber() + (folio.isFree() ? "  free" : "  " + folio.getPrice()));
        }
    }

    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }
}
