/*
 * Publishes the library's folio collection to JavaScript as the libraryService.folioMap tree. On
 * first activation it creates its signal handlers, subscribes to the model's folio add and remove
 * signals and to each existing folio's signals, then returns a full snapshot of all folios.
 * Afterwards, added folios are sent as an "add" list and removed ones as a "remove" list of ids,
 * while per-folio changes go through sendFolioUpdate.
 */
package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {
    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;

    private LibraryModel _libraryModel = null;

    @Inject
    LibraryApi(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
    }

    @Override
    public String getName() {
        return "libraryService";
    }

    @Override
    public JSONObject onActivate() {
        // Must come first, because it creates the handlers registered below, which would otherwise
        // still be null.
        init();
        SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
        // With no folio map, nothing is subscribed and the snapshot's folioMap is an empty array.
        if (folioMap != null) {
            folioMap.getAddSignal().add(_folioAddedHandler);
            folioMap.getRemoveSignal().add(_folioRemovedHandler);
            for (Folio folio : folioMap.values()) {
                addFolioSignals(folio);
            }
        }

        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {
        // Result shape: {"path":"libraryService","update":{"folioMap":[folio, ...]}}. On a JSON
        // error it returns null, which JsApiMediator leaves out of the "_initialize" message.
        JSONObject initJson = null;
        try {
            initJson = new JSONObject();
            initJson.put("path", getName());
            JSONObject updateJson = new JSONObject();
            JSONArray folioMapJson = new JSONArray();
            SignalingMap<String, Folio> folios = _libraryModel.getFolios();
            Map<String,Folio> folioMap = folios != null ? folios.clone() : null;
            if (folioMap != null) {
                for (Folio folio : folioMap.values()) {
                    folioMapJson.put(getFolioJson(folio));
                }
            }
            updateJson.put("folioMap", folioMapJson);
            initJson.put("update", updateJson);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initJson = null;
        }
        return initJson;
    }

    @Override
    protected void init() {
        super.init();

        _folioAddedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> data) {
                onFolioAdded(data);
            }
        };

        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> data) {
                onFolioRemoved(data);
            }
        };
    }

    @Override
    protected void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException {
        JSONObject outerUpdateJson = new JSONObject();
        outerUpdateJson.put("update", update);
        // For folio id "abc" the full path becomes libraryService.folioMap['abc'], with the change
        // nested under "update".
        String path = "folioMap['" + folio.getId() + "']";

        sendUpdate(outerUpdateJson, path);
    }

    private void sendFolioMapUpdate(JSONObject update) throws JSONException {
        // Unlike sendFolioUpdate, the "add" or "remove" object is sent as is, not wrapped under
        // "update".
        sendUpdate(update, "folioMap");
    }

    private void onFolioAdded(List<Folio> folios) {
        JSONObject folioMapUpdate = null;

        try {
            folioMapUpdate = new JSONObject();
            JSONArray folioAddUpdate = new JSONArray();

            for (Folio folio : folios) {
                // Subscribes each added folio as well as listing it. An empty list still sends an
                // empty "add" array.
                addFolioSignals(folio);
                folioAddUpdate.put(getFolioJson(folio));
            }
            folioMapUpdate.put("add", folioAddUpdate);
            sendFolioMapUpdate(folioMapUpdate);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private void onFolioRemoved(List<Folio> folios) {
        try {
            JSONObject folioMapUpdate = new JSONObject();
            JSONArray folioRemoveUpdate = new JSONArray();

            for (Folio folio : folios) {
                // Only ids go into the remove list, and each removed folio's signals are dropped
                // through removeFolioSignals.
                removeFolioSignals(folio);
                folioRemoveUpdate.put(folio.getId());
            }

            folioMapUpdate.put("remove", folioRemoveUpdate);
            sendFolioMapUpdate(folioMapUpdate);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
