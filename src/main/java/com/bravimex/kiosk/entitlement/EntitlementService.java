/*
 * Signs the user in and out against the server, stores the resulting ticket and user name in
 * preferences, and announces each change on two signals: the ticket itself and a signed-in flag.
 * Being signed in means nothing more than a stored ticket. Every state change is a preference
 * write followed by the dispatches, done under this object's lock so two changes cannot interleave
 * their writes and signals. The queue methods run network work on the BackgroundExecutor: ticket
 * renewal checks on return that the ticket did not change meanwhile, and device registration only
 * logs failures. getEntitlements asks for the ticket's entitlements or, when signed out, the
 * device's.
 */
package com.bravimex.kiosk.entitlement;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravimex.kiosk.auth.AuthenticationProvider;
import com.bravimex.kiosk.configuration.SettingsService;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.entitlement.exceptions.EntitlementException;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.DeviceUtils;
import com.bravimex.kiosk.utils.HttpUtils;
import com.bravimex.kiosk.utils.SharedPreferencesFactory;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Client of the entitlement server (SettingsService.getServerUrl()) and the default
 * AuthenticationProvider. The ticket and user name are kept in the "EntitlementPrefs" preferences.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    /**
     * Keys in the EntitlementPrefs preferences; only the ticket key decides isAuthenticated, the
     * user name is stored beside it.
     */
    private static final String TICKET = "entitlementTicket";
    private static final String USER_NAME = "userName";

    private final SettingsService _settingsService;
    private final HttpUtils _httpUtils;
    private final BackgroundExecutor _executor;
    private final DeviceUtils _deviceUtils;
    private final SharedPreferences _preferences;
    /**
     * Kept as SignalImpl so this class can dispatch; the getters hand out only the Signal type.
     */
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
    private final SignalFactory.SignalImpl<String> _tokenChangedSignal;

    @Inject
    public EntitlementService(SettingsService settingsService, HttpUtils httpUtils,
            BackgroundExecutor executor, DeviceUtils deviceUtils,
            SharedPreferencesFactory sharedPreferencesFactory, SignalFactory signalFactory) {
        _settingsService = settingsService;
        _httpUtils = httpUtils;
        _executor = executor;
        _deviceUtils = deviceUtils;
        _preferences = sharedPreferencesFactory.getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE);
        _authenticationChangedSignal = signalFactory.createSignal();
        _tokenChangedSignal = signalFactory.createSignal();
    }

    /** The ticket, or null while signed out. */
    public String getToken() {
        return _preferences.getString(TICKET, null);
    }

    public String getUserName() {
        return _preferences.getString(USER_NAME, null);
    }

    /** Dispatches the new ticket (null on sign-out). */
    public Signal<String> getTokenChangedSignal() {
        return _tokenChangedSignal;
    }

    @Override
    public boolean isAuthenticated() {
        return getToken() != null;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    @Override
    public boolean login(String userName, String password) throws IOException {
        // The network call runs outside the lock, so a slow server does not hold up logout or
        // renewal; a null ticket means the server refused the credentials.
        String ticket = _httpUtils.requestTicket(url("auth/signIn"), "user", userName, "password", password);
        if (ticket != null) {
            synchronized (this) {
                // commit() writes synchronously, so the ticket is stored before the signals tell
                // listeners the user is signed in.
                _preferences.edit().putString(TICKET, ticket).putString(USER_NAME, userName).commit();
                _tokenChangedSignal.dispatch(ticket);
                _authenticationChangedSignal.dispatch(true);
            }
        }
        return ticket != null;
    }

    @Override
    public synchronized void logout() {
        // Logging out while signed out does nothing: the signals fire only when a ticket was
        // stored.
        if (isAuthenticated()) {
            _preferences.edit().remove(TICKET).remove(USER_NAME).commit();
            _tokenChangedSignal.dispatch(null);
            _authenticationChangedSignal.dispatch(false);
        }
    }

    /**
     * The server's entitlements for the ticket, or for this device while signed out.
     */
    public List<Entitlement> getEntitlements() throws EntitlementException {
        String ticket = getToken();
        try {
            // One identifier is meant to be sent: the ticket when signed in, otherwise the device
            // id, with the other value passed as null.
            JSONArray array = _httpUtils.getJson(url("entitlements"), "ticket", ticket,
                    "deviceId", ticket == null ? _deviceUtils.getDeviceId() : null).getJSONArray("entitlements");
            List<Entitlement> entitlements = new ArrayList<Entitlement>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Entitlement entitlement = new Entitlement();
                // The null fallback keeps missing fields null instead of empty text.
                entitlement.productId = json.optString("productId", null);
                entitlement.type = json.optString("type", null);
                entitlement.subscriberId = json.optString("subscriberId", null);
                entitlement.subscriberType = json.optString("subscriberType", null);
                entitlements.add(entitlement);
            }
            return entitlements;
        } catch (IOException | JSONException e) {
            throw new EntitlementException("Entitlements could not be read", e);
        }
    }

    /**
     * Renews the ticket in the background; a ticket the server refuses signs the user out.
     */
    public void queueAuthenticate() {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                // Read inside the task, so a sign-out before it runs makes it do nothing.
                String ticket = getToken();
                if (ticket == null) {
                    return;
                }
                try {
                    // The old ticket is passed along so renewTicket can tell whether it is still
                    // current when the answer arrives.
                    renewTicket(ticket, _httpUtils.requestTicket(url("auth/renew"), "ticket", ticket));
                } catch (IOException e) {
                    DpsLog.w(DpsLogCategory.AUTHENTICATION, e, "Ticket renewal failed");
                }
            }
        });
    }

    /**
     * Stores the renewed ticket, or signs out when it was refused (null), unless the user signed
     * out or in again while the renewal ran.
     */
    private synchronized void renewTicket(String ticket, String renewed) {
        // Example: renewal starts with ticket A, the user signs out and back in, getting B; the
        // answer for A is then dropped, so B is neither replaced nor logged out. A null stored
        // ticket simply fails equals().
        if (!ticket.equals(getToken())) {
            return;
        }
        if (renewed == null) {
            // logout is synchronized too; this nested call re-enters the lock this thread already
            // holds.
            logout();
        } else {
            // A renewal keeps the user signed in, so only the ticket signal fires, not the
            // authentication one.
            _preferences.edit().putString(TICKET, renewed).commit();
            _tokenChangedSignal.dispatch(renewed);
        }
    }

    /**
     * Registers this device's id with the server in the background.
     */
    public void queueReregisterDevice() {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sent on every call with no signed-in check; a failure is logged and not
                    // retried.
                    _httpUtils.postForm(url("device/register"), "deviceId", _deviceUtils.getDeviceId());
                } catch (IOException e) {
                    DpsLog.w(DpsLogCategory.AUTHENTICATION, e, "Device registration failed");
                }
            }
        });
    }

    private String url(String path) {
        // Joins base and path with exactly one slash, whether or not the configured URL ends in
        // one.
        String base = _settingsService.getServerUrl();
        return (base.endsWith("/") ? base : base + "/") + path;
    }
}
