/*
 * Each getter reads its preference again on every call, with the bundled resource as the default,
 * so a value written under the same key takes effect on the next read without a restart. Nothing
 * here writes the preferences or caches a value.
 */
package com.bravimex.kiosk.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.bravimex.kiosk.R;
import com.bravimex.kiosk.library.model.Marketplace;
import com.bravimex.kiosk.utils.SharedPreferencesFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings: the values in res/values/settings.xml, where a value saved under the same
 * name in the "Settings" preferences wins.
 */
@Singleton
public class SettingsService {
    private final Resources _resources;
    private final SharedPreferences _preferences;

    @Inject
    public SettingsService(Resources resources, SharedPreferencesFactory sharedPreferencesFactory) {
        _resources = resources;
        _preferences = sharedPreferencesFactory.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    public boolean isAdobeContentViewer() {
        return _preferences.getBoolean("content_viewer", _resources.getBoolean(R.bool.content_viewer));
    }

    public String getServerUrl() {
        return _preferences.getString("server_url", _resources.getString(R.string.server_url));
    }

    public Marketplace getMarketplace() {
        // The stored or resource text must match a Marketplace constant exactly, case included;
        // Enum.valueOf throws IllegalArgumentException otherwise.
        return Marketplace.valueOf(_preferences.getString("marketplace", _resources.getString(R.string.marketplace)));
    }
}
