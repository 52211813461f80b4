/*
 * Publishes the folio currently open in the reader to JavaScript as readingService.currentFolio.
 * On first activation it creates its change handler, subscribes to the current folio's signals and
 * to the view model's current-folio change signal, and returns that folio as init JSON. When the
 * current folio changes, it moves the subscription to the new folio and resends the whole update.
 */
package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.folioview.model.FolioViewModel;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.signal.ChangeSignalMessage;
import com.bravimex.kiosk.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {
    private FolioViewModel _folioViewModel = null;
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

    @Inject
    public ReadingApi(FolioViewModel folioViewModel) {
        _folioViewModel = folioViewModel;
    }

    @Override
    public String getName() {
        return "readingService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject updateJson = null;
        try {
            // Shape: {"path":"readingService","update":{"currentFolio":...}}. A JSON error yields
            // null, which the mediator drops from "_initialize".
            updateJson = getFolioUpdateJson(getCurrentFolio());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            updateJson = null;
        }
        return updateJson;
    }

    @Override
    public JSONObject onActivate() {
        // init must run before the handler is added below, or a null handler would be registered.
        init();
        addFolioSignals(getCurrentFolio());
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);

        return super.onActivate();
    }

    @Override
    protected void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException {
        JSONObject outerUpdateJson = new JSONObject();
        outerUpdateJson.put("update", update);
        // The path ignores the folio argument, since only one folio is tracked; the full path is
        // readingService.currentFolio.
        String path = "currentFolio";

        sendUpdate(outerUpdateJson, path);
    }

    @Override
    protected void init() {
        super.init();

        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> data) {
                onCurrentFolioChanged(data.getOldValue(), data.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }

    private void onCurrentFolioChanged(Folio oldValue, Folio newValue) {
        removeFolioSignals(oldValue);
        // A change to no folio only unsubscribes the old one, and no update is sent.
        if (newValue != null) {
            addFolioSignals(newValue);
            try {
                // Sent with no sub-path, so the full path is "readingService", matching the "path"
                // already set inside the JSON.
                sendUpdate(getFolioUpdateJson(newValue));
            } catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
        JSONObject initJson = new JSONObject();
        initJson.put("path", getName());
        JSONObject updateJson = new JSONObject();
        updateJson.put("currentFolio", getFolioJson(folio));
        initJson.put("update", updateJson);

        return initJson;
    }
}
