/*
 * A JsApiMediator for the library page. It registers eight injected services under their own names
 * and answers to the LibraryAPIReady and LibraryAPIActions events.
 */
package com.bravimex.kiosk.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class LibraryApiMediator extends JsApiMediator {
    /**
     * These fields are read straight after super(webView), whose constructor runs inject(this). A
     * field initializer here would run after that call and overwrite the injected value.
     */
    @Inject AuthenticationApi _authenticationApi;
    @Inject LibraryApi _libraryApi;
    @Inject TransactionApi _transactionApi;
    @Inject DialogApi _dialogApi;
    @Inject DeviceApi _deviceApi;
    @Inject SettingsApi _settingsApi;
    @Inject ConfigurationApi _configurationApi;
    @Inject AnalyticsApi _analyticsApi;

    public LibraryApiMediator(WebView webView) {
        super(webView);
        // Insertion order here sets the order of the "_initialize" entries. Two services with the
        // same name would leave only the later one.
        _services.put(_authenticationApi.getName(), _authenticationApi);
        _services.put(_libraryApi.getName(), _libraryApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_settingsApi.getName(), _settingsApi);
    }

    @Override
    protected String getJsApiReadyEventType() {
        return "LibraryAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "LibraryAPIActions";
    }
}
