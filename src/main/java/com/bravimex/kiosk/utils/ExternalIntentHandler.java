package com.bravimex.kiosk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravimex.kiosk.analytics.TrackerService;
import com.bravimex.kiosk.analytics.UrlDestination;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands URIs the viewer does not open itself to another app (ACTION_VIEW).
 */
@Singleton
public class ExternalIntentHandler {
    private final Context _context;
    private final TrackerService _trackerService;

    @Inject
    public ExternalIntentHandler(Context context, TrackerService trackerService) {
        _context = context;
        _trackerService = trackerService;
    }

    /**
     * @return true when an activity answers ACTION_VIEW for the uri.
     */
    public boolean canHandleUri(Uri uri) {
        return !_context.getPackageManager().queryIntentActivities(createIntent(uri), 0).isEmpty();
    }

    /**
     * Starts the activity that views the uri and tracks the click as an external one.
     * @return false when no activity can take the uri.
     */
    public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType) {
        if (!canHandleUri(uri)) {
            return false;
        }
        try {
            _context.startActivity(createIntent(uri));
        } catch (ActivityNotFoundException e) {
            DpsLog.w(DpsLogCategory.WEBVIEW, e, "Cannot open %s", uri);
            return false;
        }
        _trackerService.trackURLClicks(uri.toString(), UrlDestination.EXTERNAL, overlayId, overlayType);
        return true;
    }

    private static Intent createIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
