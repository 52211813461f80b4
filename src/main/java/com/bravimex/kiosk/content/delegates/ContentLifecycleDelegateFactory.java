package com.bravimex.kiosk.content.delegates;

/**
 * Named by ApplicationModule only.
 */
public class ContentLifecycleDelegateFactory {
}
