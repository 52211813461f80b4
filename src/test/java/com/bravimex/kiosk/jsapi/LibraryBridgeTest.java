/*
 * Exercises the JsApi bridge that LibraryActivity installs on its library page. It feeds the
 * bridge JSON the way the page's script would and reads back the app's replies from the last
 * javascript: URL loaded into the view. The helpers write messages with single quotes, which out()
 * turns into double quotes before the bridge sees them. sent(), update() and handshake() idle the
 * main looper and then parse the window.bridge.input(data,'operation') call back into JSON. Each
 * test starts from a fresh activity whose start-up operations have drained, so only what the test
 * triggers gets sent.
 */
package com.bravimex.kiosk.jsapi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.bravimex.kiosk.LibraryActivity;
import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.WebViewActivity;
import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.library.operation.OperationManager;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.utils.DeviceUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The library page's bridge as LibraryActivity wires it, fed as the page feeds it; ' stands for ". */
@RunWith(RobolectricTestRunner.class)
public class LibraryBridgeTest {
    private ActivityController<LibraryActivity> _controller;
    private LibraryActivity _activity;
    private JsApiMediator _bridge;
    private LibraryModel _library;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        _controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        _activity = _controller.get();
        _bridge = (JsApiMediator) shadowOf(_activity.getLibraryView()).getJavascriptInterface("JsApi");
        _library = TestApp.get(LibraryModel.class);
        // Polls up to 200 times every 50 ms, about 10 s, for the start-up operations to finish. If
        // they never do, the loop ends quietly instead of failing.
        for (int i = 0; i < 200 && !TestApp.get(OperationManager.class).getCurrentOperations().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Runs what those operations posted to the main thread, so their messages are gone before
        // the test starts reading the last URL.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void assertNothingSent() {
        // Checks that no task waits on the main looper. sent() idles the looper before reading, so
        // a reply still on its way would show here as a pending task.
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }

    private void out(String event) {
        // For example, out("{'type':'X'}") hands the bridge {"event":{"type":"X"}}. A literal
        // single quote cannot be written through this helper.
        _bridge.out(("{'event':" + event + "}").replace('\'', '"'));
    }

    private void call(String destination, String data) {
        // Wraps one call action in a LibraryAPIActions event, with data inserted as raw JSON text.
        out("{'type':'LibraryAPIActions','actions':[{'action':'call','destination':'" + destination
                + "','data':" + data + "}]}");
    }

    /** The data of the last message sent, which must have this operation. */
    private JSONArray sent(String operation) throws Exception {
        idle();
        String url = shadowOf(_activity.getLibraryView()).getLastLoadedUrl();
        // For _update the URL must read javascript:window.bridge.input([...],'_update'), and the
        // text between the two fixed ends is parsed as a JSON array.
        String start = "javascript:window.bridge.input(", end = ",'" + operation + "')";
        assertTrue(url, url.startsWith(start) && url.endsWith(end));
        return new JSONArray(url.substring(start.length(), url.length() - end.length()));
    }

    /** The value under key of the last _update's one item, which must have this path. */
    private String update(String path, String key) throws Exception {
        JSONArray data = sent("_update");
        assertEquals(1, data.length());
        assertEquals(path, data.getJSONObject(0).getString("path"));
        // Double quotes go back to single ones, so the expected strings in the tests can be
        // written with single quotes.
        return data.getJSONObject(0).get(key).toString().replace('"', '\'');
    }

    /** The init update of this service (all _initialize data for null). */
    private String handshake(String service) throws Exception {
        out("{'type':'BridgeInitialized','bridgeLocation':'window.bridge'}");
        out("{'type':'LibraryAPIReady','version':'1.0','id':'library'}");
        JSONArray data = sent("_initialize");
        // Starts as the whole array, so a null or unknown service returns all the _initialize
        // data. A matching path replaces it with that entry's update, and the last match wins.
        Object init = data;
        for (int i = 0; i < data.length(); i++) {
            init = data.getJSONObject(i).getString("path").equals(service) ? data.getJSONObject(i).get("update") : init;
        }
        return init.toString().replace('"', '\'');
    }

    /**
     * Builds a descriptor with only an id and a magazine title, which is all the folio changes in
     * these tests need.
     */
    static FolioDescriptor title(String id, String title) {
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.id = id;
        descriptor.magazineTitle = title;
        return descriptor;
    }

    private void assertSignInShown(boolean shown) {
        call("authenticationService", "{'method':'displaySignIn'}");
        idle();
        // The fragment tag "authentication" shows whether displaySignIn actually opened the
        // dialog.
        assertEquals(shown, _activity.getFragmentManager().findFragmentByTag("authentication") != null);
    }

    @Test
    public void handshakeInitializesEachServiceOnceAndIgnoresBadText() throws Exception {
        // Registration order; the path-only services send just their path.
        assertTrue(handshake(null).matches("\\[\\{'path':'authenticationService'.*\\},\\{'path':'libraryService'"
                + ".*\\},\\{'path':'transactionService'\\},\\{'path':'dialogService'\\},\\{'path':'deviceService'"
                + ".*\\},\\{'path':'configurationService'.*\\},\\{'path':'analyticsService'\\},"
                + "\\{'path':'settingsService'\\}\\]"));

        // A second handshake must not register the services again: the single folio change below
        // still yields one _update holding one item.
        handshake(null);
        _library.getFolios().get("folio-1").updateWith("t", title("folio-1", "New"));
        // Runs only the first queued task. The assertNothingSent that follows shows that this one
        // task carried the whole change, and update() then reads what it sent.
        shadowOf(getMainLooper()).runOneTask();
        assertNothingSent();
        assertTrue(update("libraryService.folioMap['folio-1']", "update").contains("'title':'New'"));

        // Text that is not valid JSON is dropped with no reply.
        _bridge.out("not json");
        _bridge.out("{");
        assertNothingSent();
    }

    @Test
    public void libraryServiceSendsFolioMapAddsRemovesAndFolioChanges() throws Exception {
        String init = handshake("libraryService");
        // The library starts with three folios from the server.
        assertEquals(3, new JSONObject(init).getJSONArray("folioMap").length());
        assertTrue(init.contains("'id':'folio-2','productId':'com.bravimex.kiosk.folio2','title':'Bravimex Monthly'"));

        List<Folio> added = _library.addFolios("t", Arrays.asList(title("x1", "X1"), title("x2", "X2")));
        // Both added folios go out in one add update, in the order they were given.
        assertTrue(update("libraryService.folioMap", "add").matches("\\[\\{'id':'x1'.*\\},\\{'id':'x2'.*\\}\\]"));

        Folio removed = _library.getFolios().get("folio-1");
        _library.removeFolios("t", Arrays.asList(removed, _library.getFolios().get("folio-2")));
        // A removal sends only the ids of the removed folios.
        assertEquals("['folio-1','folio-2']", update("libraryService.folioMap", "remove"));
        removed.updateWith("t", title("folio-1", "Gone"));
        // A removed folio is no longer watched, so changing it sends nothing, while a folio added
        // above still reports its change.
        assertNothingSent();
        added.get(0).updateWith("t", title("x1", "Y1"));
        assertTrue(update("libraryService.folioMap['x1']", "update").contains("'title':'Y1'"));
    }

    @Test
    public void authenticationServiceSendsStateAndShowsSignInOnlyWhenSignedOutOnLibrary() throws Exception {
        String signedOut = "{'isUserAuthenticated':false,'userName':'','token':''}";
        // When signed out, the user name and token are empty strings, not null.
        assertEquals(signedOut, handshake("authenticationService"));
        EntitlementService entitlements = TestApp.get(EntitlementService.class);
        assertTrue(entitlements.login("alice", "secret"));
        assertEquals("{'isUserAuthenticated':true,'userName':'alice','token':'" + entitlements.getToken() + "'}",
                update("authenticationService", "update"));
        // When signed in, displaySignIn opens no dialog.
        assertSignInShown(false);

        entitlements.logout();
        assertEquals(signedOut, update("authenticationService", "update"));
        // While another activity has been started, displaySignIn is ignored even though the user
        // is signed out. After the library activity is paused and resumed, the dialog opens again.
        Robolectric.buildActivity(WebViewActivity.class, new Intent(null, Uri.parse("http://127.0.0.1/"))).setup();
        assertSignInShown(false);
        _controller.pause().resume();
        assertSignInShown(true);
    }

    @Test
    public void configurationServiceAnswersCanOpenUrl() throws Exception {
        assertEquals("{'applicationID':'com.bravimex.kiosk','applicationVersion':'31.4.0',"
                + "'adobeApplicationVersion':'31.4.0'}", handshake("configurationService"));

        ComponentName viewer = new ComponentName("x.viewer", "x.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("kioskdemo");
        shadowOf(_activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(_activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        // An unknown destination is dropped and the next action still runs.
        out("{'type':'LibraryAPIActions','actions':[{'action':'call','destination':'nowhere'},{'action':'call',"
                + "'destination':'configurationService','data':{'method':'canOpenURL','url':'kioskdemo://x',"
                + "'callbackId':'c1'}}]}");
        assertEquals("{'callbackId':'c1','urlCanBeOpened':true}", update("configurationService", "update"));
        call("configurationService", "{'method':'canOpenURL','url':'nothere://x','callbackId':'c2'}");
        assertEquals("{'callbackId':'c2','urlCanBeOpened':false}", update("configurationService", "update"));
        call("configurationService", "{'method':'canOpenURL','url':'','callbackId':'c3'}");
        // An empty URL gets no answer at all, not even false.
        assertNothingSent();
    }

    /** Makes this network type (none for -1) the active one. */
    private void network(int type) {
        // Sets the active network, or none for offline, and broadcasts CONNECTIVITY_ACTION. Idling
        // the looper then delivers the broadcast to the app's receiver.
        ConnectivityManager connectivity = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        _activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void deviceServiceSendsDeviceStoreAndNetwork() throws Exception {
        // Mobile is set before the handshake, so the init reports MOBILE and online.
        network(ConnectivityManager.TYPE_MOBILE);
        String id = TestApp.get(DeviceUtils.class).getDeviceId();
        assertEquals("{'deviceId':'" + id + "','os':'Android " + Build.VERSION.RELEASE + "','deviceName':'"
                + Build.MANUFACTURER + " " + Build.MODEL + "','isPurchasingEnabled':false,'isOnline':true,"
                + "'networkType':'MOBILE','omnitureVisitorId':'" + id + "'}", handshake("deviceService"));
        // isPurchasingEnabled is false until the Settings marketplace is GOOGLE, and a new
        // handshake reports the changed value.
        _activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("marketplace", "GOOGLE").commit();
        assertTrue(handshake("deviceService").contains("'isPurchasingEnabled':true"));

        network(ConnectivityManager.TYPE_WIFI);
        // Later network changes send only networkType and isOnline. With no active network the
        // type is UNKNOWN and isOnline is false.
        assertEquals("{'networkType':'WIFI','isOnline':true}", update("deviceService", "update"));
        network(-1);
        assertEquals("{'networkType':'UNKNOWN','isOnline':false}", update("deviceService", "update"));
    }

    @Test
    public void analyticsServiceTracksPurchasesAndCustomEvents() throws Exception {
        // Sends five calls: two purchase events, two custom events and one unknown method.
        for (String call : new String[] {
                "trackPurchaseStart','event':{'variables':{'entitlementCategory':'single','productId':'p1',"
                        + "'customVariable2':'v'}}",
                "trackPurchaseComplete','event':{'variables':{'productId':'p1','purchasePrice':'2.99'}}",
                "trackCustomEvent','event':{'analyticsEvent':'customEvent10','variables':{'screenId':'s'}}",
                "trackCustomEvent','event':{'analyticsEvent':'customEvent11','variables':{}}",
                "trackOther','event':{'variables':{}}"}) {
            call("analyticsService", "{'method':'" + call + "}");
        }
        String tracked = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ANALYTICS")) {
            tracked += item.msg + "\n";
        }
        // Only three lines are logged under ANALYTICS. An entitlementCategory of single becomes
        // purchaseType SINGLE, and a missing one becomes UNKNOWN. customEvent11 leaves no line,
        // and trackOther is logged under JS_BRIDGE as not supported.
        assertEquals("FOLIO_PURCHASE_START purchaseType=SINGLE, productId=p1, customVariable2=v\n"
                + "FOLIO_PURCHASE_COMPLETE purchaseType=UNKNOWN, productId=p1, purchasePrice=2.99\n"
                + "CUSTOM_EVENT10 screenId=s\n", tracked);
        assertTrue(ShadowLog.getLogsForTag("JS_BRIDGE").toString().contains("not supported"));
        // Analytics calls send nothing back to the page.
        assertNothingSent();
    }
}
