/*
 * Bridges a WebView's JavaScript side to a set of JsApiService objects keyed by name. JavaScript
 * calls out with JSON events. A bridge-location event records which JS object to answer. The ready
 * event stores the version and id and activates every service into one "_initialize" message.
 * Action events are routed to the service named as destination. Services push changes back through
 * sendJsonUpdate, and every outgoing message is serialized and run as a javascript: URL on the UI
 * thread.
 */
package com.bravimex.kiosk.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.utils.Version;
import com.bravimex.kiosk.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsApiMediator {
    /**
     * LinkedHashMap keeps registration order, which fixes the order of entries in the
     * "_initialize" message.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();

    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    private Boolean _canSendPartialInput = null;

    @Inject ThreadUtils _threadUtils;

    private WebView _webView = null;
    /**
     * Measured in characters of the serialized message: 1024 * 1024 = 1,048,576.
     */
    public static int MESSAGE_CHUNK_SIZE = 1024 * 1024;

    public JsApiMediator(WebView webView){
        _webView = webView;
        // Injection runs here, so _threadUtils is set before any message can be sent.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Called from page JavaScript. Accepts either an array of event objects or a single object,
     * and silently ignores any other JSON value. A malformed element stops the loop, so later
     * events in the same array are dropped and the whole string is logged.
     */
    @JavascriptInterface
    public void out(String dataString) {
        try {
            Object value = new JSONTokener(dataString).nextValue();
            if (value instanceof  JSONArray) {
                JSONArray data = (JSONArray) value;
                int count = data.length();
                for (int i=0; i<count; i++) {
                    processJson(data.getJSONObject(i));
                }
            } else if (value instanceof JSONObject) {
                processJson((JSONObject) value);
            }
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", dataString);
        }
    }

    public void sendJsonUpdate(JSONObject update, String path) {
        try {
            // The path is written into the caller's own object, and the update goes out as a
            // one-element array with operation "_update".
            update.put("path", path);
            JSONArray data = new JSONArray();
            data.put(update);
            sendToBridge(data, "_update");
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    /**
     * Subclasses override these to name the event types that trigger initialization and action
     * dispatch.
     */
    protected String getJsApiReadyEventType() { return ""; }
    protected String getJsApiActionsEventType() { return ""; }

    private void initializeServices() {
        JSONArray data = new JSONArray();
        for (JsApiService service : _services.values()) {
            JSONObject updateJson = service.activate(this);
            // Services that return null, such as LibraryApi after a JSON error, are left out of
            // the message rather than sent as null.
            if (updateJson != null) {
                data.put(updateJson);
            }
        }
        sendToBridge(data, "_initialize");
    }

    private void processJson(JSONObject json) throws JSONException {
       JSONObject event = json.getJSONObject("event");
       String type = event.getString("type");

       // _bridgeLocation is the JS object whose input function sendToBridge calls, so outgoing
       // messages rely on this event arriving first.
       if (type.equals("BridgeInitialized")) {
           _bridgeLocation = event.getString("bridgeLocation");
       } else if (type.equals(getJsApiReadyEventType())) {
           _apiVersion = Version.fromString(event.getString("version"));
           _apiId = event.getString("id");
           DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);
           initializeServices();
       } else if (type.equals(getJsApiActionsEventType())) {
           JSONArray actions = event.getJSONArray("actions");

           int count = actions.length();
           for (int i=0; i<count; i++) {
               JsApiAction action = new JsApiAction(actions.getJSONObject(i));
               // Actions for a destination with no registered service are dropped without logging.
               if (_services.containsKey(action.getDestination())) {
                   _services.get(action.getDestination()).processAction(action);
               }
           }
       }
    }

    private boolean canSendPartialInput() {
        if (_canSendPartialInput == null) {
            // True only when the reported version orders above 1.0. It is computed once and then
            // reused.
            _canSendPartialInput = _apiVersion.compareTo(new Version(1,0)) > 0;
        }
        return _canSendPartialInput;
    }

    private void sendToBridge(JSONArray data, String operation) {
        final String messageString = data.toString();

        // Partial input is not sent; the message always goes out whole.
        if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {
        }

        // WebView methods must be called on the UI thread, while out() and signal handlers may run
        // elsewhere, so the string is built first and then posted. Example: bridge location
        // "bridge" with operation "_update" gives javascript:bridge.input([{...}],'_update').
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')",
                        _bridgeLocation, messageString, operation));
            }
        });
    }

    public String getId(){
        return _apiId;
    }
}
