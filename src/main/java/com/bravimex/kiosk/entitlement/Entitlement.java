package com.bravimex.kiosk.entitlement;

/**
 * One product the server entitles the user (or device) to.
 */
public class Entitlement {
    public String productId;
    public String type;
    public String subscriberId;
    public String subscriberType;
}
