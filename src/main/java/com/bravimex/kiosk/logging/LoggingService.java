/*
 * Builds client event records field by field and writes each sent record as one info line in the
 * LOGGING category. The service keeps no state of its own. Each builder is independent, and fields
 * never set are left out of its line.
 */
package com.bravimex.kiosk.logging;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Client event records. A sent record is written to the log as one line of its non-null values.
 */
@Singleton
public class LoggingService {
    /**
     * Enum values appear in the record by their names, for example
     * `clientEvent=VIEWER_ARTICLE_ERROR`.
     */
    public enum ClientEvent { VIEWER_ARTICLE_ERROR }

    public enum ClientEventErrorType { MISSING_DATA, XML_PARSE }

    public enum ClientEventUnderlyingReason { CANNOT_LOAD_ARTICLE }

    @Inject
    public LoggingService() {
    }

    /**
     * A fresh builder each call, so records built at the same time share nothing.
     */
    public LogBuilder createLogBuilder() {
        return new LogBuilder();
    }

    /** One record; each setter returns the builder, send() writes it. */
    public static class LogBuilder {
        private String _issueId;
        private String _articleId;
        private ClientEvent _clientEvent;
        private ClientEventErrorType _errorType;
        private ClientEventUnderlyingReason _underlyingReason;

        public LogBuilder setIssueId(String issueId) {
            _issueId = issueId;
            return this;
        }

        public LogBuilder setArticleId(String articleId) {
            _articleId = articleId;
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent clientEvent) {
            _clientEvent = clientEvent;
            return this;
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType errorType) {
            _errorType = errorType;
            return this;
        }

        public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason reason) {
            _underlyingReason = reason;
            return this;
        }

        /** Writes the record, e.g. "clientEvent=VIEWER_ARTICLE_ERROR errorType=XML_PARSE ... issueId=f1 articleId=a1". */
        public void send() {
            StringBuilder record = new StringBuilder();
            // Fields are written in this fixed order whatever order the setters were called in.
            append(record, "clientEvent", _clientEvent);
            append(record, "errorType", _errorType);
            append(record, "underlyingReason", _underlyingReason);
            append(record, "issueId", _issueId);
            append(record, "articleId", _articleId);
            // The record is passed as an argument to "%s" rather than as the format, so a "%"
            // inside an id is printed as is.
            DpsLog.i(DpsLogCategory.LOGGING, "%s", record);
        }

        private static void append(StringBuilder record, String name, Object value) {
            if (value != null) {
                // The space goes only between pairs. With just errorType XML_PARSE and issueId f1
                // set, the line is "errorType=XML_PARSE issueId=f1". With nothing set, an empty
                // line is written.
                record.append(record.length() == 0 ? "" : " ").append(name).append('=').append(value);
            }
        }
    }
}
