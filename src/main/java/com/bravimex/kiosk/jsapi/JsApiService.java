/*
 * Base for services exposed through one or more JsApiMediator instances. activate registers a
 * mediator and runs onActivate only for the first one; later mediators just get the current init
 * JSON. processAction routes "add" and "call" to hooks that do nothing unless overridden.
 * sendUpdate fans an update out to every registered mediator.
 */
package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.google.common.base.Strings;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public abstract class JsApiService {
    protected boolean _active = false;
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();

    protected abstract JSONObject getInitJson();
    public abstract String getName();

    public JSONObject onActivate() {
        return getInitJson();
    }

    public JSONObject activate(JsApiMediator mediator) {
        _mediators.add(mediator);
        if (!_active) {
            _active = true;
            return onActivate();
        }
        return getInitJson();
    }

    public void processAction(JsApiAction action) {
        if (action.action.equals("add")) {
            add(action);
        } else if (action.action.equals("call")) {
            call(action);
        } else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }

    protected void add(JsApiAction action) {}
    protected void call(JsApiAction action) {}

    protected void sendUpdate(JSONObject update) {
        sendUpdate(update, null);
    }

    protected void sendUpdate(JSONObject update, String path) {
        // Updates sent before the first activation are dropped. Path example: name
        // "libraryService" with path "folioMap" gives "libraryService.folioMap"; a null or empty
        // path keeps just the name.
        if (_active) {
            String fullPath = getName();
            if (!Strings.isNullOrEmpty(path)) {
                fullPath += "." + path;
            }
            for (JsApiMediator mediator : _mediators) {
                mediator.sendJsonUpdate(update, fullPath);
            }
        }
    }
}
