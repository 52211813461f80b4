package com.bravimex.kiosk.entitlement;

/**
 * Named by ApplicationModule only.
 */
public class DirectEntitlementParser {
}
