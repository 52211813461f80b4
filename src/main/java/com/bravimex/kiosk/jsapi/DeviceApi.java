/*
 * Publishes device and network facts to JavaScript. The init JSON reports device id, OS release,
 * device name, whether a purchasing service exists, and current network state. Activation
 * registers a handler on NetworkUtils' network-changed signal. That handler pushes fresh
 * "isOnline" and "networkType" values through sendUpdate whenever connectivity changes.
 */
package com.bravimex.kiosk.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.purchasing.PurchasingServiceFactory;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.utils.DeviceUtils;
import com.bravimex.kiosk.utils.NetworkType;
import com.bravimex.kiosk.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API Service for getting network device data/
 * Service used by the JS API Bridge.
 */
@Singleton
public class DeviceApi extends JsApiService
{
    //region Fields
    DeviceUtils _deviceUtils;
    NetworkUtils _networkUtils;
    PurchasingServiceFactory _purchasingServiceFactory;
    
    /**
     * Assigned in onActivate; it is null until then.
     */
    private Signal.Handler<NetworkInfo> _networkChangeHandler = null;
    //endregion

    //region Constructors
    @Inject
    DeviceApi(DeviceUtils deviceUtils,
              NetworkUtils networkUtils,
              PurchasingServiceFactory purchasingServiceFactory)
    {
        // Init POJO fields
        _deviceUtils = deviceUtils;
        _networkUtils = networkUtils;
        _purchasingServiceFactory = purchasingServiceFactory;
    }
    //endregion

    //region JsApiService Overrides
    @Override
    public String getName()
    {
        return "deviceService";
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

            update.put("deviceId", _deviceUtils.getDeviceId());
            update.put("os", "Android " + Build.VERSION.RELEASE);
            update.put("deviceName", _deviceUtils.getDeviceName());
            // True only when the factory currently returns a non-null purchasing service. It is
            // read once, at init.
            update.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
            update.put("isOnline", _networkUtils.isOnline());
            update.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
            // The visitor id sent to JavaScript reuses the device id.
            update.put("omnitureVisitorId", _deviceUtils.getDeviceId());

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
    public JSONObject onActivate()
    {
        // ADD NETWORK CHANGED SIGNAL HANDLER - Updates javascript of network changes
        _networkChangeHandler = new Signal.Handler<NetworkInfo>()
        {
            @Override
            public void onDispatch(NetworkInfo network)
            {
                JSONObject root = new JSONObject();
                JSONObject update = new JSONObject();

                // A null NetworkInfo counts as disconnected.
                boolean networkConnected = network != null && network.isConnected();

                try
                {
                    // While disconnected, the type is UNKNOWN and isOnline is false, whatever kind
                    // of network was reported.
                    update.put("networkType", networkConnected ? NetworkType.getNetworkType(network).toString() : NetworkType.UNKNOWN.toString());
                    update.put("isOnline", networkConnected);
                    root.put("update", update);
                }
                catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }

                // Sent even if a put failed above, in which case the update may be missing some or
                // all keys.
                sendUpdate(root);
            }
        };

        // Listen for network changes
        _networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);

        // Returns whatever the base class activation returns, after the handler is registered.
        return super.onActivate();
    }

    //endregion
}
