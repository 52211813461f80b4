/*
 * Exposes sign-in state, user name and token to JavaScript and lets JavaScript ask for the sign-in
 * screen. On activation it subscribes to the provider's authentication-changed signal. When the
 * provider is also an EntitlementService, it subscribes to that service's token-changed signal
 * too. Both handlers push update JSON built by getUpdateJson. Incoming calls only handle
 * "displaySignIn", which opens sign-in on the library screen when the user is signed out.
 */
package com.bravimex.kiosk.jsapi;

import android.app.Activity;

import com.bravimex.kiosk.LibraryActivity;
import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.auth.AuthenticationProvider;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API Service for handling authentication.
 * Service used by the JS API Bridge.
 */
@Singleton
public class AuthenticationApi extends JsApiService
{
    //region Fields
    private AuthenticationProvider _authenticationProvider;
    
    /**
     * Both handler fields are assigned only in onActivate. The token handler stays null unless the
     * provider is an EntitlementService.
     */
    private Signal.Handler<Boolean> _authenticationChangedHandler = null;
    private Signal.Handler<String> _tokenChangedHandler = null;

    //endregion
    
    //region Constructors
    @Inject
    AuthenticationApi(AuthenticationProvider authProvider)
    {
        _authenticationProvider = authProvider;
    }
    //endregion
    
    //region JsApiService Overrides
    @Override
    public String getName()
    {
        return "authenticationService";
    }

    /**
     * Registers the signal handlers, then returns whatever the base class activation returns.
     */
    @Override
    public JSONObject onActivate()
    {
        // ADD AUTHENTICATION CHANGED SIGNAL HANDLER - Sends user data to javascript when authentication changes
        _authenticationChangedHandler = new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch(Boolean response)
            {
                try
                {
                    // The dispatched Boolean is the new sign-in state. A null path means the
                    // update carries no "path" key.
                    sendUpdate(getUpdateJson(null, response));
                }
                catch(JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        
        // Add Authentication Changed Signal
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

        // Only an EntitlementService exposes a token signal and token, so a plain provider gets
        // the auth-changed handler alone.
        if(_authenticationProvider instanceof EntitlementService)
        {
            // Update auth token on token changed
            _tokenChangedHandler = new Signal.Handler<String>()
            {
                @Override
                public void onDispatch(String response)
                {
                    try
                    {
                        // The dispatched string is ignored; the token is re-read from the service.
                        // Passing a null auth state makes the update contain only "token".
                        sendUpdate(getTokenUpdateJson(null));
                    }
                    catch(JSONException e)
                    {
                        DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                    }
                }
            };
            
            // Add Token Changed Signal
            ((EntitlementService)_authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
        }
        
        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject retVal = null;
        
        try
        {
            // Unlike live updates, the init JSON includes the service path and the current sign-in
            // state.
            retVal = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
        }
        catch(JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return retVal;
    }
    
    @Override
    protected void call(final JsApiAction action)
    {
        // HANDLE JS BRIDGE COMMANDS
        try
        {
            // Only "displaySignIn" is acted on; any other method name is ignored without a log.
            String method = action.data.getString("method");

            // METHOD: displaySignIn
            if (method.equals("displaySignIn"))
            {
                // Only display sign-in if not already authenticated
                if(!_authenticationProvider.isAuthenticated())
                {
                    // Force LibraryActivity to show sign-in when js bridge requests to sign-in
                    final Activity currentActivity = MainApplication.getCurrentActivity();
                    // If the current activity is not a LibraryActivity, or is null, the request
                    // does nothing.
                    if(currentActivity instanceof LibraryActivity)
                    {
                        // Showing sign-in touches views, which Android only allows on the UI
                        // thread, while bridge calls may arrive on another thread.
                        currentActivity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ((LibraryActivity) currentActivity).showAuthentication();
                            }
                        });
                    }
                }
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }
    //endregion
    
    //region Helpers
    
    private JSONObject getTokenUpdateJson(String path) throws JSONException
    {
        return getUpdateJson(path, null);
    }
    
    private JSONObject getUpdateJson(String path, Boolean isAuthenticated) throws JSONException
    {
        // For example, a signed-in user with a non-entitlement provider gives update
        // {isUserAuthenticated:true, userName:"", token:""}. Token-only updates omit the first two
        // keys.
        JSONObject root = new JSONObject();
        JSONObject update = new JSONObject();

        String userName = null;
        String authToken = null;
        
        // If the auth provider is an entitlement service, inject the token and user name
        if(_authenticationProvider instanceof EntitlementService)
        {
            EntitlementService service = (EntitlementService) _authenticationProvider;
            authToken = service.getToken();
            userName = service.getUserName();
        }
        
        // org.json removes the key when the value is null, so a null path leaves "path" out
        // entirely.
        root.put("path", path);
        
        // Sign-in state and user name go together; a null state leaves both out.
        if(isAuthenticated != null)
        {
            update.put("isUserAuthenticated", isAuthenticated);
            update.put("userName", userName != null ? userName : "");
        }
        
        // "token" is always present, as "" when there is no entitlement service or no token.
        update.put("token", authToken != null ? authToken : "");
        
        root.put("update", update);
        
        return root;
    }
    //endregion
}
