package com.bravimex.kiosk.jsapi;

import org.json.JSONObject;

/**
 * One action sent by page script: {"action": "call"|"add", "destination": "<service name>",
 * "data": {...}}. Missing keys give "" (and an empty data object), so a malformed action is
 * logged or dropped by the service instead of ending the whole batch.
 */
public class JsApiAction {
    public final String action;
    public final JSONObject data;
    private final String _destination;

    public JsApiAction(JSONObject json) {
        action = json.optString("action");
        _destination = json.optString("destination");
        JSONObject data = json.optJSONObject("data");
        this.data = data != null ? data : new JSONObject();
    }

    public String getDestination() {
        return _destination;
    }
}
