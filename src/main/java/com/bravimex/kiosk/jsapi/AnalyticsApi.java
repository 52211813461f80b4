/*
 * Bridges analytics calls from JavaScript to the native tracker service. The init JSON only names
 * the service path. Each call action carries a "method" name and an "event" object holding a
 * "variables" object. The two purchase methods and the custom-event method copy fields out of
 * "variables" into TrackerService calls. Custom events first map their "analyticsEvent" name to a
 * TrackEventType and are dropped when the name is unknown.
 */
package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.analytics.PurchaseType;
import com.bravimex.kiosk.analytics.TrackEventType;
import com.bravimex.kiosk.analytics.TrackerService;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API Service for getting/track data analytics.
 * Service used by the JS API Bridge.
 */
@Singleton
public class AnalyticsApi extends JsApiService
{
    //region Fields
    TrackerService _trackerService;
    //endregion

    //region Constructor
    @Inject
    AnalyticsApi(TrackerService trackerService)
    {
        _trackerService = trackerService;
    }
    //endregion

    //region JsApiService Overrides

    @Override
    public String getName()
    {
        // This name is also the "path" value in the init JSON, so the JavaScript side addresses
        // this service by it.
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson() {

        // Stays null if building the JSON throws, so callers of getInitJson can get null back.
        JSONObject retVal = null;

        try
        {
            JSONObject root = new JSONObject();
            root.put("path", getName());

            retVal = root;
        } catch (JSONException e) {

            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return retVal;
    }

    @Override
    protected void call(JsApiAction action) {

        try
        {
            // All three lookups throw JSONException when their key is missing or has the wrong
            // type. That happens before any method is matched, so even a valid method name with no
            // "event.variables" object ends in the catch below: a warning is logged and nothing is
            // tracked.
            String method = action.data.getString("method");
            JSONObject event = action.data.getJSONObject("event");
            JSONObject variables = event.getJSONObject("variables");

            // METHOD: trackPurchaseStart
            if (method.equals("trackPurchaseStart"))
            {
                // optString returns "" for absent keys, so missing variables become empty strings
                // rather than nulls. Purchase start has no price yet, so that slot is a fixed "",
                // and the two null slots are never filled from JavaScript.
                _trackerService.trackFolioPurchaseExtra(
                        TrackEventType.FOLIO_PURCHASE_START,
                        PurchaseType.fromString(variables.optString("entitlementCategory")),
                        variables.optString("productId"),
                        "",
                        variables.optString("folioManifestId"),
                        "",
                        null,
                        null,
                        variables.optString("screenId"),
                        variables.optString("stackId"),
                        variables.optString("stackTitle"),
                        variables.optString("customVariable1"),
                        variables.optString("customVariable2"),
                        variables.optString("customVariable3"),
                        variables.optString("customVariable4"),
                        variables.optString("customVariable5"),
                        variables.optString("customVariable6"),
                        variables.optString("customVariable7"),
                        variables.optString("customVariable8"),
                        variables.optString("customVariable9"),
                        variables.optString("customVariable10"));
            }
            // METHOD: trackPurchaseComplete
            else if (method.equals("trackPurchaseComplete"))
            {
                // The same argument layout as purchase start, except for the event type and
                // "purchasePrice", which is read from the variables here.
                _trackerService.trackFolioPurchaseExtra(
                        TrackEventType.FOLIO_PURCHASE_COMPLETE,
                        PurchaseType.fromString(variables.optString("entitlementCategory")),
                        variables.optString("productId"),
                        "",
                        variables.optString("folioManifestId"),
                        variables.optString("purchasePrice"),
                        null,
                        null,
                        variables.optString("screenId"),
                        variables.optString("stackId"),
                        variables.optString("stackTitle"),
                        variables.optString("customVariable1"),
                        variables.optString("customVariable2"),
                        variables.optString("customVariable3"),
                        variables.optString("customVariable4"),
                        variables.optString("customVariable5"),
                        variables.optString("customVariable6"),
                        variables.optString("customVariable7"),
                        variables.optString("customVariable8"),
                        variables.optString("customVariable9"),
                        variables.optString("customVariable10"));
            }
            // METHOD: trackCustomEvent
            else if (method.equals("trackCustomEvent"))
            {
                // The custom event name comes from the event object itself, not from its
                // variables. An unrecognised name yields null, and the event is silently skipped
                // with no log.
                TrackEventType eventType = getCustomEventType(event.optString("analyticsEvent"));
                if (eventType != null)
                {
                    _trackerService.trackCustom(
                            eventType,
                            variables.optString("productId"),
                            variables.optString("folioManifestId"),
                            variables.optString("purchasePrice"),
                            variables.optString("screenId"),
                            variables.optString("stackId"),
                            variables.optString("stackTitle"),
                            variables.optString("customVariable1"),
                            variables.optString("customVariable2"),
                            variables.optString("customVariable3"),
                            variables.optString("customVariable4"),
                            variables.optString("customVariable5"),
                            variables.optString("customVariable6"),
                            variables.optString("customVariable7"),
                            variables.optString("customVariable8"),
                            variables.optString("customVariable9"),
                            variables.optString("customVariable10"));
                }
            }
            // LOG UNSUPPORTED METHOD
            else
            {
                // Any method name other than the three above ends here; it is logged and ignored.
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e)
        {
            // Reached when "method", "event" or "variables" is missing or malformed.
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }
    //endregion

    //region Private Helpers
    private TrackEventType getCustomEventType(String analyticEvent)
    {
        // The mapping is an exact, case-sensitive match on "customEvent1" to "customEvent10". For
        // example, "customEvent3" gives CUSTOM_EVENT3, while "CustomEvent3", "customEvent11" or
        // null give null.
        TrackEventType retVal = null;

        if (analyticEvent != null)
        {
            if (analyticEvent.equals("customEvent1"))
                retVal = TrackEventType.CUSTOM_EVENT1;
            else if (analyticEvent.equals("customEvent2"))
                retVal = TrackEventType.CUSTOM_EVENT2;
            else if (analyticEvent.equals("customEvent3"))
                retVal = TrackEventType.CUSTOM_EVENT3;
            else if (analyticEvent.equals("customEvent4"))
                retVal = TrackEventType.CUSTOM_EVENT4;
            else if (analyticEvent.equals("customEvent5"))
                retVal = TrackEventType.CUSTOM_EVENT5;
            else if (analyticEvent.equals("customEvent6"))
                retVal = TrackEventType.CUSTOM_EVENT6;
            else if (analyticEvent.equals("customEvent7"))
                retVal = TrackEventType.CUSTOM_EVENT7;
            else if (analyticEvent.equals("customEvent8"))
                retVal = TrackEventType.CUSTOM_EVENT8;
            else if (analyticEvent.equals("customEvent9"))
                retVal = TrackEventType.CUSTOM_EVENT9;
            else if (analyticEvent.equals("customEvent10"))
                retVal = TrackEventType.CUSTOM_EVENT10;
        }

        return retVal;
    }
    //endregion
}
