package com.bravimex.kiosk.webview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.WebViewActivity;
import com.bravimex.kiosk.content.overlays.web.WebOverlayView;
import com.bravimex.kiosk.foliomodel.WebviewOverlay;
import com.bravimex.kiosk.folioview.model.FolioViewModel;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.vo.FolioDescriptor;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JavascriptInterfaceTest {
    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void openInNewWindowRoutesEachScheme() {
        Application app = RuntimeEnvironment.getApplication();
        WebviewOverlay overlay = new WebviewOverlay();
        overlay.id = "ov1";
        DpsWebViewJavascriptInterface js = (DpsWebViewJavascriptInterface)
                shadowOf(new WebOverlayView(app, overlay)).getJavascriptInterface("DpsWebViewBridge");
        FolioDescriptor d = new FolioDescriptor();
        d.id = "f1";
        TestApp.get(LibraryModel.class).addFolios("t", List.of(d));
        FolioViewModel model = TestApp.get(FolioViewModel.class);

        js.openInNewWindow("goto://f1");
        js.openInNewWindow("navto://a1");
        assertNull(model.getCurrentFolio());
        shadowOf(getMainLooper()).idle();
        assertEquals("f1", model.getCurrentFolio().getId());
        assertEquals("a1", model.getCurrentArticleId());

        Intent started = null;
        for (String url : new String[] { "http://127.0.0.1/a.html", "file:///sdcard/a.html" }) {
            js.openInNewWindow(url);
            assertNull(shadowOf(app).getNextStartedActivity());
            shadowOf(getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(url, started.getDataString());
        }
        WebView browser = (WebView) ((ViewGroup) Robolectric.buildActivity(WebViewActivity.class,
                started).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///sdcard/a.html", shadowOf(browser).getLastLoadedUrl());
        assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "http://127.0.0.1/b"));
        assertEquals("http://127.0.0.1/b", shadowOf(browser).getLastLoadedUrl());
        js.openInNewWindow("");
        js.openInNewWindow(null);
        js.openInNewWindow("tel:123");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of("No available activity for tel:123"), ShadowLog.getLogsForTag("WEBVIEW").stream()
                .filter(l -> l.type == Log.ERROR).map(l -> l.msg).toList());

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dial";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("tel:123")), dialer);
        js.openInNewWindow("tel:123");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:123", started.getDataString());
        assertEquals("URL_CLICK url=tel:123, destination=EXTERNAL, overlayId=ov1, overlayType=WEBVIEW",
                ShadowLog.getLogsForTag("ANALYTICS").get(0).msg);
    }

    @Test
    public void eventsReachTheHandlerWhichKeepsTheTouchTarget() {
        JavascriptEventToViewerGesture handler = new JavascriptEventToViewerGesture();
        DpsWebViewJavascriptInterface js = new DpsWebViewJavascriptInterface(handler, null);
        js.jsEvent("touchstart", 1, 2, 100, 100, false);
        js.jsEvent("touchmove", 1, 4, 100, 100, false);
        assertEquals(GestureTarget.CENTRAL, handler.getGestureTarget());
        assertFalse(js.api15CanScroll(1, 4, 0, 5));
        js.jsEvent("touchmove", 1, 7, 100, 100, true);
        js.jsEvent("touchend", 1, 7, 100, 100, false);
        assertEquals(GestureTarget.WEBVIEW, handler.getGestureTarget());
        assertTrue(js.api15CanScroll(1, 7, 0, 5));
        js.jsEvent("touchstart", 1, 2, 100, 100, false);
        assertEquals(GestureTarget.CENTRAL, handler.getGestureTarget());
        js.jsEvent("touchstart", 1, 2, 100, 100, true);
        assertEquals(GestureTarget.WEBVIEW, handler.getGestureTarget());

        assertThrows(IllegalArgumentException.class, () -> new DpsWebViewJavascriptInterface(null, null));
    }
}
