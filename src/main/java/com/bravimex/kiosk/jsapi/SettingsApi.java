/*
 * Page-script service registered as settingsService. Its init JSON holds one key, path, set from
 * getName, so renaming the service changes the path the page sees as well.
 */
package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API Service registered under "settingsService". Its init JSON carries only the path.
 */
@Singleton
public class SettingsApi extends JsApiService {
    @Inject
    SettingsApi() {
    }

    @Override
    public String getName() {
        return "settingsService";
    }

    @Override
    protected JSONObject getInitJson() {
        try {
            return new JSONObject().put("path", getName());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // A JSONException is logged under the JS bridge category, and null is returned in
            // place of the init object.
            return null;
        }
    }
}
