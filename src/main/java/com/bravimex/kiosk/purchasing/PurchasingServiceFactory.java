package com.bravimex.kiosk.purchasing;

import com.bravimex.kiosk.configuration.SettingsService;
import com.bravimex.kiosk.library.model.Marketplace;

import javax.inject.Inject;
import javax.inject.Singleton;

import standin.billing.StoreBilling;

/**
 * Gives the billing service of the marketplace the settings name.
 */
@Singleton
public class PurchasingServiceFactory {
    private final SettingsService _settingsService;

    @Inject
    public PurchasingServiceFactory(SettingsService settingsService) {
        _settingsService = settingsService;
    }

    /**
     * Null for marketplace NONE (purchasing is disabled), otherwise that store's billing service.
     */
    public StoreBilling getPurchasingService() {
        Marketplace marketplace = _settingsService.getMarketplace();
        return marketplace == Marketplace.NONE ? null : new StoreBilling(marketplace.name());
    }
}
