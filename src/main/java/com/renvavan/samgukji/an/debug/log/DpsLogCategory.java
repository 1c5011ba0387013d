/*
 * Each constant's tag is "Dps." followed by its name, so WEBVIEW logs under Dps.WEBVIEW and
 * DATABASE under Dps.DATABASE.
 */
package com.renvavan.samgukji.an.debug.log;

/** Log categories; each logs under its own tag. */
public enum DpsLogCategory {
    ACTIVITY,
    ANALYTICS,
    AUTHENTICATION,
    DATABASE,
    FOLIO_CONTROLLER,
    FOLIO_VIEW,
    FOLIO_VIEWMODEL,
    FOLIO_PROCESSING,
    HTML,
    JS_BRIDGE,
    LIBRARY,
    LOGGING,
    OPERATION,
    WEBVIEW;

    public String getTag() {
        return "Dps." + name();
    }
}
