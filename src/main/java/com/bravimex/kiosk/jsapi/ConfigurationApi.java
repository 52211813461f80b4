/*
 * Gives JavaScript static app details and answers whether a URL can be opened. The init JSON
 * carries the application id, marketing version and viewer version under "update". The only
 * supported call, "canOpenURL", checks the URL with ExternalIntentHandler. It replies through
 * sendUpdate with the caller's callbackId so the JavaScript side can match the answer.
 */
package com.bravimex.kiosk.jsapi;

import android.net.Uri;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.utils.DeviceUtils;
import com.bravimex.kiosk.utils.ExternalIntentHandler;
import com.google.common.base.Strings;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API Service for returning configuration data (app id, version, etc..)
 * Service used by the JS API Bridge.
 */
public class ConfigurationApi extends JsApiService
{
    private DeviceUtils _deviceUtils;
    private ExternalIntentHandler _externalIntentHandler;

    @Inject
    public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler)
    {
        // Init POJO fields
        _deviceUtils = deviceUtils;
        _externalIntentHandler = externalIntentHandler;
    }

    @Override
    public String getName()
    {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject retVal = null;
        
        try
        {
            JSONObject root = new JSONObject();
            JSONObject update = new JSONObject();
            root.put("path", getName());
            
            update.put("applicationID", _deviceUtils.getApplicationId());
            update.put("applicationVersion", _deviceUtils.getMarketingVersion());
            // Taken from a constant on MainApplication rather than from DeviceUtils.
            update.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());

            root.put("update", update);

            retVal = root;
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
        
        return retVal;
    }

    @Override
    protected void call(JsApiAction action)
    {
        // HANDLE JS BRIDGE COMMANDS
        try
        {
            String method = action.data.getString("method");

            // METHOD: canOpenURL
            if (method.equals("canOpenURL"))
            {
                // Both keys are required; if either is missing, getString throws, a warning is
                // logged and no reply is sent.
                String url = action.data.getString("url");
                String callbackId = action.data.getString("callbackId");

                // Empty values also get no reply at all, not a false answer.
                if(!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId))
                {
                    // The reply carries no "path", only the callbackId and the boolean result.
                    JSONObject root = new JSONObject();
                    JSONObject update = new JSONObject();
                    
                    update.put("callbackId", callbackId);
                    update.put("urlCanBeOpened", canUrlBeOpened(url));
                    
                    root.put("update", update);
                    
                    sendUpdate(root);
                }
            }
            // LOG UNSUPPORTED METHOD
            else
            {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch(JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    private boolean canUrlBeOpened(String url)
    {
        boolean canOpen = false;

        try
        {
            // Any exception from parsing or checking, such as a malformed URI or an unknown
            // scheme, leaves the result false.
            Uri uri = Uri.parse(url);
            canOpen = _externalIntentHandler.canHandleUri(uri);
        }
        catch(Exception e)
        {
            // Catch all... unknown schemes, malformed URIs, are all considered non-openable (for the purpose of this method)
        }

        return canOpen;
    }
}
