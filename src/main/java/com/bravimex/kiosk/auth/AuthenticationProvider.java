package com.bravimex.kiosk.auth;

import com.bravimex.kiosk.signal.Signal;

import java.io.IOException;

/**
 * The account the app is signed in with; ApplicationModule binds EntitlementService, or
 * DistributionService with the content-viewer setting.
 */
public interface AuthenticationProvider {
    boolean isAuthenticated();

    /** Dispatches the new state (true when signed in) on the thread that changed it. */
    Signal<Boolean> getAuthenticationChangedSignal();

    void logout();

    /**
     * Signs in against the server. Blocks: call it off the UI thread.
     * @return false when the server refuses the user name or password.
     * @throws IOException when the server cannot be reached or fails.
     */
    boolean login(String userName, String password) throws IOException;
}
