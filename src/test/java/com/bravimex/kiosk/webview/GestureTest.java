/*
 * Tests touch handling for web overlay views and the folio gesture detector under Robolectric. A
 * tap on a hidden overlay makes it visible and loads its uri only after the main looper idles,
 * logging two analytics events. The overlay's gesture listener takes touches only while the view
 * is enabled and passes scroll deltas through unchanged. The detector keeps reporting scaling
 * until 100 ms after a pinch ends.
 */
package com.bravimex.kiosk.webview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.content.overlays.web.WebOverlayView;
import com.bravimex.kiosk.foliomodel.WebviewOverlay;
import com.bravimex.kiosk.folioview.gesture.FolioViewGestureDetector;
import com.bravimex.kiosk.folioview.gesture.FolioViewGestureListener;
import com.bravimex.kiosk.folioview.gesture.OnGestureListener.Vector2D;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    final Application _app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    private WebOverlayView overlay(String uri) {
        WebviewOverlay overlay = new WebviewOverlay();
        overlay.id = "ov1";
        overlay.uri = Uri.parse(uri);
        return new WebOverlayView(_app, overlay);
    }

    /**
     * xy holds one x,y pair per pointer. Ids 0 and 1 are always passed, but only pointerCount of
     * them are used. Down time and event time are both the current uptime.
     */
    private static MotionEvent ev(int action, float... xy) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, coords.length, new int[] { 0, 1 }, coords, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void tapOnHiddenOverlayLoadsAndTracksIt() {
        WebOverlayView view = overlay("http://127.0.0.1/o.html");
        assertTrue(view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5)));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(View.INVISIBLE, view.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("http://127.0.0.1/o.html", shadowOf(view).getLastLoadedUrl());
        assertEquals(java.util.List.of("OVERLAY_START overlayId=ov1, overlayType=WEBVIEW, autoStart=false",
                "URL_CLICK url=http://127.0.0.1/o.html, destination=IN_WEB_VIEWER, overlayId=ov1, overlayType=WEBVIEW"),
                ShadowLog.getLogsForTag("ANALYTICS").stream().map(l -> l.msg).toList());
    }

    @Test
    public void shownOverlayTakesTouchesOnlyWhileEnabled() {
        WebOverlayView view = overlay("file:///sdcard/o.html");
        DpsWebViewGestureListener listener = new DpsWebViewGestureListener(view);
        MotionEvent down = ev(MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(listener.onSingleTapConfirmed(down));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("ANALYTICS").isEmpty());

        assertTrue(listener.onDown(down));
        assertFalse(listener.onSingleTapConfirmed(down));
        view.setEnabled(false);
        assertFalse(listener.onDown(down));
        assertFalse(view.dispatchTouchEvent(down));

        Vector2D delta = listener.allowScroll(new Vector2D(3, -4));
        assertEquals(3, delta.x);
        assertEquals(-4, delta.y);
    }

    @Test
    public void pinchReportsScalingUntil100msAfterTheLift() {
        int[] ups = { 0 };
        FolioViewGestureDetector detector = new FolioViewGestureDetector(_app, new FolioViewGestureListener() {
            @Override public boolean onUp(MotionEvent e) { return ++ups[0] > 0; }
        });
        assertFalse(detector.isLongpressEnabled());

        for (int round = 0; round < 2; round++) {
            detector.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
            assertFalse(detector.isScaling());
            detector.onTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                    100, 100, 400, 400));
            for (int i = 1; i <= 4; i++) {
                detector.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 100 - 20 * i, 100 - 20 * i, 400 + 20 * i, 400 + 20 * i));
            }
            assertTrue(detector.isScaling());
            detector.onTouchEvent(ev(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                    20, 20, 480, 480));
            assertTrue(detector.onTouchEvent(ev(MotionEvent.ACTION_UP, 20, 20)));
            assertEquals(round + 1, ups[0]);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(99));
            assertTrue(detector.isScaling());
        }
        // the second down dropped the first lift's reset
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(detector.isScaling());

        // The detector rejects a null listener with a RuntimeException.
        assertThrows(RuntimeException.class, () -> new FolioViewGestureDetector(_app, null));
    }
}
