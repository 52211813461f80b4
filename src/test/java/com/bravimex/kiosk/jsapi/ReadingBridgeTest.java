/*
 * Checks, under Robolectric, that ReadingApiMediator writes the current folio from FolioViewModel
 * into a WebView as javascript: URLs. The test completes the bridge handshake (BridgeInitialized,
 * which names the page object "r", then ReadingAPIReady) and expects one full '_initialize'
 * payload. After that it expects a new payload when the current folio is switched or updated, and
 * none when a folio that is no longer current changes.
 */
package com.bravimex.kiosk.jsapi;

import static android.os.Looper.getMainLooper;
import static com.bravimex.kiosk.jsapi.LibraryBridgeTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.folioview.model.FolioViewModel;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reading page's bridge: the current folio, followed as FolioViewModel changes it. */
@RunWith(RobolectricTestRunner.class)
public class ReadingBridgeTest {
    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    /**
     * Runs any tasks queued on the main looper first, because that is where the bridge's loadUrl
     * calls land in these tests. It then swaps double quotes for single ones, so the expected JSON
     * can be written without escapes.
     */
    private static String sent(WebView webView) {
        shadowOf(getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl().replace('"', '\'');
    }

    @Test
    public void sendsCurrentFolioAndOnlyItsChanges() throws Exception {
        List<Folio> folios = TestApp.get(LibraryModel.class).addFolios("t",
                Arrays.asList(title("a", "A"), title("b", "B")));
        FolioViewModel model = TestApp.get(FolioViewModel.class);
        model.setCurrentFolio(folios.get(0));
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        ReadingApiMediator bridge = new ReadingApiMediator(webView);
        // The bridgeLocation given here, "r", becomes the receiver of every later call, as in
        // "javascript:r.input(...)".
        bridge.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"r\"}}");
        bridge.out("{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"1.0\",\"id\":\"reading\"}}");
        // The first payload after ReadingAPIReady carries the whole current folio with all four
        // state flags, tagged '_initialize'.
        assertEquals("javascript:r.input([{'path':'readingService','update':{'currentFolio':{'id':'a','title':'A',"
                + "'isFree':false,'isInstalled':false,'isViewable':false,'isDownloading':false}}}],'_initialize')",
                sent(webView));
        model.setCurrentFolio(folios.get(1));
        assertTrue(sent(webView).contains("([{'path':'readingService','update':{'currentFolio':{'id':'b'"));
        // Folio a stopped being current at the switch above, so updating it must queue nothing;
        // the isIdle check proves no task was posted.
        folios.get(0).updateWith("t", title("a", "A2"));
        assertTrue(shadowOf(getMainLooper()).isIdle());
        folios.get(1).updateWith("t", title("b", "B2"));
        // An update to the current folio arrives as a change at path 'readingService.currentFolio'
        // carrying the new title B2.
        assertTrue(sent(webView).matches(".*'title':'B2'.*'path':'readingService.currentFolio'.*"));
    }
}
