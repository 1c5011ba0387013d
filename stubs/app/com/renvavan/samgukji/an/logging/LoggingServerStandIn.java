package com.renvavan.samgukji.an.logging;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;

import java.util.Map;

/**
 * STAND-IN for the publisher's remote logging server, which is not rebuilt: LoggingService hands
 * each client event here and it is recorded through DpsLog (tag "Dps.LOGGING"), nothing is sent.
 */
final class LoggingServerStandIn {

    private LoggingServerStandIn() {
    }

    static void record(Map<String, String> event) {
        DpsLog.i(DpsLogCategory.LOGGING, "Logging server stand-in received %s", event);
    }
}
