package com.bravimex.kiosk.entitlement.exceptions;

/**
 * The entitlements could not be read: the server failed or could not be reached.
 */
public class EntitlementException extends Exception {
    public EntitlementException(String message, Throwable cause) {
        super(message, cause);
    }
}
