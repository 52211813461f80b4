/*
 * Handles gestures for a DpsAbstractWebView. A hidden view claims taps so they load its content,
 * while a visible one takes gestures only if user interaction is enabled. For web overlays, each
 * touch starts the overlay's tracker, and tapped HTTP overlays are reported as URL clicks. Scroll
 * deltas pass through unchanged.
 */
package com.bravimex.kiosk.webview;

import android.view.MotionEvent;
import android.view.View;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.analytics.TrackerService;
import com.bravimex.kiosk.analytics.UrlDestination;
import com.bravimex.kiosk.content.overlays.web.WebOverlayView;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.foliomodel.WebviewOverlay;
import com.bravimex.kiosk.foliomodel.parser.OverlayType;
import com.bravimex.kiosk.folioview.gesture.OnGestureListener;
import com.bravimex.kiosk.utils.UriUtils;

import javax.inject.Inject;

public class DpsWebViewGestureListener extends OnGestureListener.SimpleOnGestureListener {
	
    @Inject
    TrackerService _trackerService;
	
	private final DpsAbstractWebView _dpsWebView;
	
	DpsWebViewGestureListener(DpsAbstractWebView dpsWebView) {
		_dpsWebView = dpsWebView;
		// _trackerService is filled here from the application graph, since the graph cannot
		// construct this listener itself.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		if( _dpsWebView instanceof WebOverlayView )
			((WebOverlayView)_dpsWebView).getTracker().trackStart(false);
		// A hidden view returns true, claiming the gesture whatever its interaction setting.
		if ( _dpsWebView.getVisibility() != View.VISIBLE ) 
			return true;
		else 
			return _dpsWebView.isUserInteractionEnabled();
	}
	
	@Override
	  public boolean onSingleTapConfirmed(MotionEvent e) {
	    if ( _dpsWebView.getVisibility() != View.VISIBLE ) {
	    		// A click is tracked only when loadContent reports success and the view is a web
	    		// overlay, yet the tap is consumed either way while the view is hidden.
	    		if( _dpsWebView.loadContent() && _dpsWebView instanceof WebOverlayView ){
	    			WebviewOverlay overlay = ((WebOverlayView)_dpsWebView).getFolioOverlay();
	    			// track external navigation
	    			if( UriUtils.isHttpUri(overlay.uri) ){
	    				_trackerService.trackURLClicks(overlay.uri.toString(),UrlDestination.IN_WEB_VIEWER,overlay.id,OverlayType.WEBVIEW);
	    			}
	    		}
	    		return true;
	    } else {
	    		// Visible views report the tap as unhandled.
	    		return false;
	    }
	  }
	
	@Override
	public OnGestureListener.Vector2D allowScroll(OnGestureListener.Vector2D delta) {
		DpsLog.d(DpsLogCategory.WEBVIEW,"WebOverlayView allowScroll [%d, %d]", delta.x, delta.y);
		return delta;
	  }
}
