/*
 * Base class for one named service exposed to JavaScript. A mediator activates it to get its
 * initial JSON and passes it actions by kind. The service pushes updates back through every
 * mediator that has activated it, and _active makes onActivate run only once, however many
 * mediators activate the service.
 */
package com.renvavan.samgukji.an.jsapi;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.google.common.base.Strings;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public abstract class JsApiService {

    protected boolean _active = false;

    protected abstract JSONObject getInitJson();

    public abstract String getName();

    // Maintain a set of the mediators for which this service is active, so that we can propagate change notifications to them.
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();

    public JSONObject onActivate() {
        return getInitJson();
    }

    public JSONObject activate(JsApiMediator mediator) {
        JSONObject activatedJson = null;
        // Every activating mediator is remembered; the set ignores a mediator added twice and lets
        // sendUpdate iterate while another one is being added.
        _mediators.add(mediator);

        // Only the first activation calls onActivate, so subclass setup such as signal
        // registration happens once; later mediators just get getInitJson.
        if (!_active) {
            _active = true;
            activatedJson = onActivate();
        } else {
            //This API is already active, simply return the json for adding it to the active APIs list
            activatedJson = getInitJson();
        }

        return activatedJson;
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

    protected void add(JsApiAction action) {

    }

    protected void call(JsApiAction action) {
        // By default, do nothing.  This should be overridden by classes that implement a service-specific
        // function API for JS.
    }

    protected void sendUpdate(JSONObject update) {
        sendUpdate(update, null);
    }

    protected void sendUpdate(JSONObject update, String path) {
        // Updates from a service that was never activated are dropped.
        if (_active) {
            // For name libraryService and path folioMap the full path is libraryService.folioMap;
            // a null or empty path leaves just the name.
            String fullPath =  this.getName();
            if (!Strings.isNullOrEmpty(path)) {
                fullPath = fullPath + "." + path;
            }

            for(JsApiMediator mediator: _mediators) {
                mediator.sendJsonUpdate(update, fullPath);
            }
        }
    }
}
