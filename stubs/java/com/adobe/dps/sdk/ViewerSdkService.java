package com.adobe.dps.sdk;

/**
 * Stand-in for the outside viewer SDK service. ApplicationModule names it (and its nested
 * SdkBinder) only as class literals in its injects; nothing calls a member.
 */
public class ViewerSdkService {

    /** Stand-in for the SDK service's binder; named only in ApplicationModule's injects. */
    public static class SdkBinder {
    }
}
