package com.bravimex.kiosk.analytics;

/**
 * Kind of purchase reported with a purchase event.
 */
public enum PurchaseType {
    FREE,
    SINGLE,
    SUBSCRIPTION,
    UNKNOWN;

    /**
     * Matches a name case-insensitively; null or any other text gives UNKNOWN.
     */
    public static PurchaseType fromString(String text) {
        for (PurchaseType type : values()) {
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
