/*
 * Turns each public tracking call into one flat list of name and value pairs and writes it as a
 * single ANALYTICS log line. The public methods differ only in which fixed fields they pass. All
 * of them route through track, which walks the pairs two at a time and then appends the caller's
 * extra strings numbered from 1. append drops any value whose text is empty.
 */
package com.bravimex.kiosk.analytics;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tracks analytics events. The analytics back end is not part of this app: each event is written
 * to the log (category ANALYTICS) with its name and its non-empty variables.
 */
@Singleton
public class TrackerService {
    @Inject
    public TrackerService() {
    }

    public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId,
            String folioTitle, String folioManifestId, String purchasePrice, String subscriptionStart,
            String subscriptionDuration, String screenId, String stackId, String stackTitle,
            String... customVariables) {
        track(eventType, customVariables, "purchaseType", purchaseType, "productId", productId,
                "folioTitle", folioTitle, "folioManifestId", folioManifestId, "purchasePrice", purchasePrice,
                "subscriptionStart", subscriptionStart, "subscriptionDuration", subscriptionDuration,
                "screenId", screenId, "stackId", stackId, "stackTitle", stackTitle);
    }

    public void trackCustom(TrackEventType eventType, String productId, String folioManifestId, String purchasePrice,
            String screenId, String stackId, String stackTitle, String... customVariables) {
        track(eventType, customVariables, "productId", productId, "folioManifestId", folioManifestId,
                "purchasePrice", purchasePrice, "screenId", screenId, "stackId", stackId, "stackTitle", stackTitle);
    }

    public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType) {
        // URL clicks take no custom variables, so null is passed and track skips that loop.
        track(TrackEventType.URL_CLICK, null, "url", url, "destination", destination, "overlayId", overlayId,
                "overlayType", overlayType);
    }

    /**
     * Logs "EVENT name=value, ..." with the named values first, then customVariable1..n; null and
     * empty values are left out.
     */
    private void track(TrackEventType eventType, String[] customVariables, Object... namesAndValues) {
        StringBuilder variables = new StringBuilder();
        // The i + 1 bound stops at the last complete pair, so a trailing name without a value is
        // ignored.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            append(variables, String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
        if (customVariables != null) {
            for (int i = 0; i < customVariables.length; i++) {
                append(variables, "customVariable" + (i + 1), customVariables[i]);
            }
        }
        // Example: trackURLClicks("a.html", EXTERNAL, null, null) logs "URL_CLICK url=a.html,
        // destination=EXTERNAL"; the null overlay fields leave no trace.
        DpsLog.i(DpsLogCategory.ANALYTICS, "%s %s", eventType, variables);
    }

    private static void append(StringBuilder variables, String name, Object value) {
        // Enum values are logged through toString; a value whose text is empty is dropped like
        // null, and the separator is added only once the builder already holds an entry.
        String text = value == null ? "" : value.toString();
        if (!text.isEmpty()) {
            variables.append(variables.length() > 0 ? ", " : "").append(name).append('=').append(text);
        }
    }
}
