package com.bravimex.kiosk.foliomodel;

import android.net.Uri;

/**
 * A web view overlay of an article: the page it shows and its id in the folio manifest.
 */
public class WebviewOverlay {
    public String id;
    public Uri uri;
}
