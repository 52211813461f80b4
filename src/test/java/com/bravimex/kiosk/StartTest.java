/*
 * Boots the whole app under Robolectric against the test server and checks its start-up wiring.
 * The library activity loads the bundled library page and exposes the JsApi bridge on it, and the
 * activity shares singletons with the application graph.
 */
package com.bravimex.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.jsapi.LibraryApiMediator;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.persistence.ApplicationOpenHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void appStartsAndShowsTheLibraryPageWithItsBridge() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // Runs before the activity is built, so the server URL is already in the Settings
        // preferences when the app starts its work.
        TestApp.server();

        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();

        assertEquals("file:///android_asset/library/index.html",
                shadowOf(activity.getLibraryView()).getLastLoadedUrl());
        assertTrue(shadowOf(activity.getLibraryView()).getJavascriptInterface("JsApi") instanceof LibraryApiMediator);
        // Two lookups returning the same object show that the graph holds one LibraryModel.
        assertSame(TestApp.get(LibraryModel.class), TestApp.get(LibraryModel.class));
        // The activity's injected authentication provider is the very EntitlementService the graph
        // hands out.
        assertSame(TestApp.get(EntitlementService.class), activity._authenticationProvider);
        // This app's database helper opens its database, even though an earlier test's app may
        // have used one.
        assertTrue(TestApp.get(ApplicationOpenHelper.class).getReadableDatabase().isOpen());
    }
}
