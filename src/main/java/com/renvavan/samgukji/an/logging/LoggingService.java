/*
 * Builds client log events as ordered maps from field names to strings. createLogBuilder gives a
 * fresh builder, its setters add fields, and send passes a copy of the map on.
 */
package com.renvavan.samgukji.an.logging;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Client events for the logging server; see LoggingServerStandIn. */
@Singleton
public class LoggingService {
    @Inject
    public LoggingService() {
    }

    public LogBuilder createLogBuilder() {
        return new LogBuilder();
    }

    public enum ClientEvent { VIEWER_ARTICLE_ERROR }

    public enum ClientEventErrorType { MISSING_DATA, XML_PARSE }

    public enum ClientEventUnderlyingReason { CANNOT_LOAD_ARTICLE }

    /** Collects one event's fields; send() hands them over. */
    public static class LogBuilder {
        private final Map<String, String> _event = new LinkedHashMap<String, String>();

        /**
         * String.valueOf turns null into the text "null". Setting a field again replaces its value
         * but keeps its first position in the LinkedHashMap.
         */
        private LogBuilder put(String name, Object value) {
            _event.put(name, String.valueOf(value));
            return this;
        }

        public LogBuilder setIssueId(String issueId) { return put("issueId", issueId); }
        public LogBuilder setClientEvent(ClientEvent event) { return put("clientEvent", event); }
        public LogBuilder setClientEventErrorType(ClientEventErrorType type) { return put("clientEventErrorType", type); }
        public LogBuilder setArticleId(String articleId) { return put("articleId", articleId); }
        public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason reason) { return put("clientEventUnderlyingReason", reason); }

        public void send() {
            // The copy lets the builder keep collecting, or send again, without changing what was
            // already sent.
            LoggingServerStandIn.record(new LinkedHashMap<String, String>(_event));
        }
    }
}
