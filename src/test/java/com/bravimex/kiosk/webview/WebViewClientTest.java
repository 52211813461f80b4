package com.bravimex.kiosk.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ConsoleMessage.MessageLevel;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.content.overlays.web.WebOverlayView;
import com.bravimex.kiosk.foliomodel.WebviewOverlay;
import com.bravimex.kiosk.folioview.model.FolioViewModel;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.web.DpsWebChromeClient;
import com.google.common.io.CharStreams;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewClientTest.Recording.class)
public class WebViewClientTest {
    @Implements(WebView.class)
    public static class Recording extends ShadowWebView {
        static final List<String> scripts = new ArrayList<>();

        @Implementation @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) { scripts.add(script); }
    }

    final WebOverlayView _view = new WebOverlayView(RuntimeEnvironment.getApplication(), new WebviewOverlay());
    final DpsWebViewClient _client = (DpsWebViewClient) shadowOf(_view).getWebViewClient();

    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void overridesUnresolvableAndNavigationUrisAndLoadsTheRest() {
        FolioDescriptor d = new FolioDescriptor();
        d.id = "f1";
        TestApp.get(LibraryModel.class).addFolios("t", List.of(d));
        FolioViewModel model = TestApp.get(FolioViewModel.class);

        assertFalse(_client.shouldOverrideUrlLoading(_view, "http://127.0.0.1/a.html"));
        assertFalse(_client.shouldOverrideUrlLoading(_view, "file:///sdcard/a.html"));
        assertTrue(_client.shouldOverrideUrlLoading(_view, "goto://f1"));
        assertEquals("f1", model.getCurrentFolio().getId());
        assertTrue(_client.shouldOverrideUrlLoading(_view, "goto://nope"));
        assertEquals("f1", model.getCurrentFolio().getId());
        assertTrue(_client.shouldOverrideUrlLoading(_view, "navto://a1"));
        assertEquals("a1", model.getCurrentArticleId());
        assertTrue(_client.shouldOverrideUrlLoading(_view, "tel:123"));
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(_client.shouldOverrideUrlLoading(_view, "http://127.0.0.1/a.html"));
    }

    @Test
    public void injectsTheFourScriptsThenCallsTheView() throws Exception {
        List<String> scripts = Recording.scripts;
        scripts.clear();
        _client.onPageStarted(_view, "about:blank", null);
        _client.onPageFinished(_view, "about:blank");
        assertTrue(scripts.isEmpty());

        _client.onPageStarted(_view, "file:///a.html", null);
        _client.onPageFinished(_view, "file:///a.html");
        String bridge = asset("adobe_event_bridge.js");
        assertTrue(bridge.contains("VALUE_FROM_JAVA__IS_API_15"));
        assertEquals(List.of(asset("adobe_event_bridge_early.js"),
                bridge.replace("VALUE_FROM_JAVA__IS_API_15", "false"),
                asset("adobedps_walk_dom_elements.js"), asset("adobedps_new_windows.js")), scripts);
        assertEquals(1, ShadowLog.getLogsForTag("WEBVIEW").stream().filter(l -> l.msg.startsWith("Page ready")).count());
    }

    @Test
    public void chromeClientLogsAlertsQuotaAndConfig() {
        DpsWebChromeClient chrome = (DpsWebChromeClient) shadowOf(_view).getWebChromeClient();
        for (MessageLevel level : new MessageLevel[] { MessageLevel.ERROR, MessageLevel.WARNING, MessageLevel.LOG, MessageLevel.DEBUG }) {
            assertTrue(chrome.onConsoleMessage(new ConsoleMessage("m", "p.js", 3, level)));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WEBVIEW");
        assertEquals(List.of(Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG), logs.stream().map(l -> l.type).toList());
        assertEquals("m\n    at p.js:3", logs.get(3).msg);

        List<JsResult> confirmed = new ArrayList<>();
        JsResult result = new JsResult(confirmed::add);
        assertTrue(chrome.onJsAlert(_view, "u", "hi", result));
        assertEquals(List.of(result), confirmed);
        chrome.setJsAlertsEnabled(true);
        assertFalse(chrome.onJsAlert(_view, "u", "hi", new JsResult(confirmed::add)));
        assertEquals(1, confirmed.size());

        long[] quota = { 0 };
        chrome.onExceededDatabaseQuota("u", "db", 10, 300, 10, q -> quota[0] = q);
        assertEquals(600, quota[0]);

        assertTrue(_view.getSettings().getDomStorageEnabled());
        assertTrue(_view.getSettings().getDatabaseEnabled());
        assertTrue(_view.getSettings().getJavaScriptEnabled());
    }

    // A window that takes listeners and dispatches a touch: window capture, the page's own handler, window bubble.
    private static final String WINDOW = "var listeners = [], window = { innerWidth: 100, innerHeight: 100, DpsWebViewBridge: bridge,"
            + " addEventListener: function (type, f, options) { listeners.push({ type: type, f: f, capture: options === true || !!options.capture }); } };"
            + "function touch(type, y, pageBlocks) { var t = { clientX: 1, clientY: y }, e = { type: type, touches: [t], changedTouches: [t],"
            + " defaultPrevented: false, preventDefault: function () { e.defaultPrevented = true; } };"
            + " [true, false].forEach(function (capture) { if (!capture && pageBlocks) e.preventDefault();"
            + " listeners.forEach(function (l) { if (l.type == type && l.capture == capture) l.f(e); }); }); }";

    @Test
    public void api15ScriptReportsOnlyThePagesOwnBlockAsConsumed() throws Exception {
        JavascriptEventToViewerGesture handler = new JavascriptEventToViewerGesture();
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            Scriptable scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "bridge",
                    org.mozilla.javascript.Context.javaToJS(new DpsWebViewJavascriptInterface(handler, null), scope));
            cx.evaluateString(scope, WINDOW, "window", 1, null);
            cx.evaluateString(scope, asset("adobe_event_bridge_early.js"), "early", 1, null);
            cx.evaluateString(scope, asset("adobe_event_bridge.js").replace("VALUE_FROM_JAVA__IS_API_15", "true"), "bridge", 1, null);

            cx.evaluateString(scope, "touch('touchstart', 2, false); touch('touchmove', 8, false);", "refused", 1, null);
            assertEquals(GestureTarget.CENTRAL, handler.getGestureTarget());
            cx.evaluateString(scope, "touch('touchmove', 14, true);", "page", 1, null);
            assertEquals(GestureTarget.WEBVIEW, handler.getGestureTarget());
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    private static String asset(String name) throws Exception {
        return CharStreams.toString(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("webview/" + name), "UTF-8"));
    }
}
