package com.bravimex.kiosk.foliomodel.parser;

/**
 * A Folio.xml that could not be read: not well formed, unreadable, or missing required parts.
 */
public class FolioReaderException extends Exception {
    public FolioReaderException(String message) {
        super(message);
    }

    public FolioReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
