/*
 * Answers questions about the device and the installed app: a random device id persisted in
 * private preferences, the manufacturer and model name, the package name, and the version name
 * from the package manager. Preferences come through SharedPreferencesFactory, so where the id is
 * stored can be replaced.
 */
package com.bravimex.kiosk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Facts about this device and this application.
 */
@Singleton
public class DeviceUtils {
    /**
     * Preference key under which the generated id is stored.
     */
    private static final String DEVICE_ID = "deviceId";

    private final Context _context;
    private final SharedPreferencesFactory _sharedPreferencesFactory;

    @Inject
    public DeviceUtils(Context context, SharedPreferencesFactory sharedPreferencesFactory) {
        _context = context;
        _sharedPreferencesFactory = sharedPreferencesFactory;
    }

    /**
     * An id generated on first use and kept in the "DevicePrefs" preferences.
     */
    public synchronized String getDeviceId() {
        SharedPreferences prefs = _sharedPreferencesFactory.getSharedPreferences("DevicePrefs", Context.MODE_PRIVATE);
        String deviceId = prefs.getString(DEVICE_ID, null);
        // The method is synchronized so two first calls cannot each generate a different id. apply
        // writes to disk later, but the in-memory preferences already return the new id.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public String getDeviceName() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getApplicationId() {
        return _context.getPackageName();
    }

    public String getMarketingVersion() {
        try {
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
