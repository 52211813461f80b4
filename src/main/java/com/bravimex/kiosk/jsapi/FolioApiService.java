package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.PropertyChange;
import com.bravimex.kiosk.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that shows folios to the page: each folio whose signals are added sends its new JSON
 * through sendFolioUpdate when it changes.
 */
public abstract class FolioApiService extends JsApiService {
    private Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = null;

    /**
     * Creates the folio change handler; subclasses call it before adding folio signals.
     */
    protected void init() {
        _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                if (changes.isEmpty()) {
                    return;
                }
                Folio folio = changes.get(0).getSource();
                try {
                    sendFolioUpdate(getFolioJson(folio), folio);
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
    }

    protected void addFolioSignals(Folio folio) {
        if (folio != null) {
            folio.getChangedSignal().add(_folioChangedHandler);
        }
    }

    protected void removeFolioSignals(Folio folio) {
        if (folio != null) {
            folio.getChangedSignal().remove(_folioChangedHandler);
        }
    }

    /**
     * The folio as the page sees it (the date in milliseconds); null for no folio. Null values
     * are left out.
     */
    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        if (folio == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("productId", folio.getProductId());
        json.put("title", folio.getMagazineTitle());
        json.put("folioNumber", folio.getFolioNumber());
        json.put("date", folio.getDate() != null ? folio.getDate().getTime() : null);
        json.put("isFree", folio.isFree());
        json.put("price", folio.getPrice());
        json.put("entitlementType", folio.getEntitlementType());
        json.put("isInstalled", folio.isInstalled());
        json.put("isViewable", folio.isViewable());
        json.put("isDownloading", folio.isDownloading());
        return json;
    }

    /**
     * Sends a folio's new JSON to where the page keeps that folio.
     */
    protected abstract void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException;
}
