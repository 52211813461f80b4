package com.bravimex.kiosk.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.foliomodel.parser.OverlayType;
import com.bravimex.kiosk.folioview.controller.NavigationController;
import com.bravimex.kiosk.utils.ExternalIntentHandler;
import com.bravimex.kiosk.utils.UriUtils;
import com.bravimex.kiosk.utils.concurrent.ThreadUtils;
import com.google.common.base.Strings;

import javax.inject.Inject;

public class DpsWebViewJavascriptInterface {
	
	
	@Inject
	NavigationController _navigationController;
	
	@Inject
	ExternalIntentHandler _externalIntentHandler;
	
	@Inject
	ThreadUtils _threadUtils;
		
	private JavascriptEventHandler _handler;
	
	private String _webOverlayId;
	/**
	 * 
	 * @param handler - handler that will receive events
	 * @param webOverlayId - WebOverlay id taken from folio manifest. If the web overlay id is unknown, <code>null</code> can be sent.
	 */
	public DpsWebViewJavascriptInterface( JavascriptEventHandler handler, String webOverlayId ){
		MainApplication.getApplication().getApplicationGraph().inject(this);
		
		if( handler == null )
			throw new IllegalArgumentException("Handler cannot be null.");
		_handler = handler;
		_webOverlayId = webOverlayId;
	}
	
	/**
	 * Javascript calls this method to open a url in the NativeWebView.
	 * @param urlparam
	 */
    @JavascriptInterface
    public void openInNewWindow(final String urlparam) {
    	if( !Strings.isNullOrEmpty(urlparam) ){
    		DpsLog.d(DpsLogCategory.WEBVIEW,"Attempt open in new window: %s",urlparam);
    		
    		final Uri uri = Uri.parse(urlparam);
    		
    		if("navto".equalsIgnoreCase(uri.getScheme())) {
    			_threadUtils.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						_navigationController.handleNavToUri(uri);
					}
				});
    		} else if("goto".equalsIgnoreCase(uri.getScheme())) {
    			_threadUtils.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						_navigationController.handleGoToUri(uri);
					}
				});
    		} else if(UriUtils.isFileUri(uri)||UriUtils.isHttpUri(uri)){
    			_threadUtils.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						_navigationController.handleUri(uri, true);
					}
				});
    		} else {
                // any other scheme is handed to the external intent handler, which also tracks analytics
                if( !_externalIntentHandler.handleUriWithAnalytics(uri,_webOverlayId,OverlayType.WEBVIEW) ) {
                    DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", urlparam);
                }
            }
    	}
    }

    /**
     * Javascript calls this method to deliver an event.
     */
    @JavascriptInterface
	public void jsEvent(String type, int x, int y, int width, int height, boolean consumed){
		DpsLog.d(DpsLogCategory.JS_BRIDGE,"received event! Type: [%s], Position: [%d, %d], consumed: %s",type,x,y,consumed);
		_handler.onJSEvent(type, x, y, width, height, consumed);
	}
    
    @JavascriptInterface
    public boolean api15CanScroll( int x, int y, int deltaX, int deltaY ){
    	return _handler.canScroll( x, y, deltaX, deltaY );
    }

}
