package com.bravimex.kiosk.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Mediator for a reading page: serves ReadingApi only.
 */
public class ReadingApiMediator extends JsApiMediator {
    @Inject ReadingApi _readingApi;

    public ReadingApiMediator(WebView webView) {
        super(webView);
        // Injected by the superclass constructor.
        _services.put(_readingApi.getName(), _readingApi);
    }

    @Override
    protected String getJsApiReadyEventType() {
        return "ReadingAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "ReadingAPIActions";
    }
}
