package com.bravimex.kiosk.analytics.overlays;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.foliomodel.parser.OverlayType;

/**
 * Tracks the start of one overlay; only its first start is tracked.
 */
public class OverlayTracker {
    private final String _overlayId;
    private final OverlayType _overlayType;
    private boolean _started = false;

    public OverlayTracker(String overlayId, OverlayType overlayType) {
        _overlayId = overlayId;
        _overlayType = overlayType;
    }

    /**
     * @param autoStart true when the overlay started by itself, false when the user started it.
     */
    public synchronized void trackStart(boolean autoStart) {
        if (_started) {
            return;
        }
        _started = true;
        DpsLog.i(DpsLogCategory.ANALYTICS, "OVERLAY_START overlayId=%s, overlayType=%s, autoStart=%s",
                _overlayId, _overlayType, autoStart);
    }
}
