/*
 * Dagger binding that supplies WebViewUtils by calling its no-argument constructor; the true flag
 * passed to the superclass marks the binding as a singleton, so the graph keeps one instance.
 */
package com.bravimex.kiosk.web;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class WebViewUtils$$InjectAdapter extends Binding<WebViewUtils>
    implements Provider<WebViewUtils> {

    public WebViewUtils$$InjectAdapter() {
        super("com.bravimex.kiosk.web.WebViewUtils", "members/com.bravimex.kiosk.web.WebViewUtils",
            true, WebViewUtils.class);
    }

    @Override public WebViewUtils get() {
        return new WebViewUtils();
    }
}
