package com.renvavan.samgukji.an.logging;

import javax.inject.Inject;
import javax.inject.Singleton;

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

    public static class LogBuilder {
        public LogBuilder setIssueId(String issueId) { throw new UnsupportedOperationException(); }
        public LogBuilder setClientEvent(ClientEvent event) { throw new UnsupportedOperationException(); }
        public LogBuilder setClientEventErrorType(ClientEventErrorType type) { throw new UnsupportedOperationException(); }
        public LogBuilder setArticleId(String articleId) { throw new UnsupportedOperationException(); }
        public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason reason) { throw new UnsupportedOperationException(); }
        public void send() { throw new UnsupportedOperationException(); }
    }
}
