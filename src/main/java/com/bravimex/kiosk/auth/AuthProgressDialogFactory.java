package com.bravimex.kiosk.auth;

/**
 * Named by ApplicationModule only.
 */
public class AuthProgressDialogFactory {
}
