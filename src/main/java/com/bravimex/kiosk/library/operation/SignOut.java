/*
 * Signs the user out and then updates the local library to match. On the content-viewer setting it
 * cancels folio downloads and removes folios that are not installed. Otherwise it groups folios by
 * product id and cancels downloads of paid folios with an entitlement type. When online, it
 * applies each fetched entitlement to the matching folios and clears the type on folios with no
 * entitlement. On a fetch failure, or when offline, it clears only "integrator" entitlements. The
 * library model is persisted only when some folio update reports a change.
 */
package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.auth.AuthenticationProvider;
import com.bravimex.kiosk.configuration.SettingsService;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.entitlement.Entitlement;
import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.entitlement.exceptions.EntitlementException;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.persistence.PersistenceManager;
import com.bravimex.kiosk.utils.NetworkUtils;
import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Operation to handle signing out.
 */
public class SignOut extends Operation<Void> {
    @Inject
    AuthenticationProvider _authenticationProvider;
    @Inject
    EntitlementService _entitlementService;
    @Inject
    LibraryModel _libraryModel;
    @Inject
    NetworkUtils _networkUtils;
    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    SettingsService _settingsService;

    protected SignOut() {
        super(true);
    }

    @Override
    public void postConstruct() {
        super.postConstruct();
        // Relies on members injection having already set _libraryModel; run before injection, the
        // owner would be null.
        setOwner(_libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        // Collects whether any folio's updateWith reported a change, so persist runs at most once
        // per path.
        boolean needsPersistence = false;

        // Logout runs before either branch touches folios.
        _authenticationProvider.logout();

        if (_settingsService.isAdobeContentViewer()) {
            doWorkForAdobeContentViewer();
        } else {
            // Group the folios that have a product id by that id.
            Multimap<String, Folio> concreteFoliosWithEntitlements = HashMultimap.create();
            // A HashMultimap keeps several folios under one product id, and adding the same folio
            // twice under one id stores it once.
            for (Folio folio : _libraryModel.getFolios().values()) {
                if (!Strings.isNullOrEmpty(folio.getProductId())) {
                    concreteFoliosWithEntitlements.put(folio.getProductId(), folio);

                    // Only downloads of paid folios with an entitlement type are cancelled.
                    if (!folio.isFree()) {
                        // Only downloads of paid folios with a non-null entitlement type are
                        // cancelled here; free folios keep downloading.
                        if (folio.isDownloading()) {
                            final String entitlementType = folio.getEntitlementType();
                            if (entitlementType != null) {
                                Operation currStateChangingOp = folio.getCurrentStateChangingOperation();
                                if (currStateChangingOp != null &&
                                        currStateChangingOp instanceof BaseFolioDownload) {
                                    currStateChangingOp.cancel();
                                }
                            }
                        }
                    }
                }
            }

            if (_networkUtils.isOnline()) {
                try {
                    // May throw EntitlementException, handled below by clearing integrator
                    // entitlements; a null result skips all updates and persistence.
                    List<Entitlement> entitlements = _entitlementService.getEntitlements();
                    if (entitlements != null) {
                        for (Entitlement entitlement : entitlements) {
                            Collection<Folio> matchingFolios =
                                    concreteFoliosWithEntitlements.get(entitlement.productId);
                            if (!matchingFolios.isEmpty()) {
                                for (Folio folio : matchingFolios) {
                                    FolioDescriptor folioDescriptor = new FolioDescriptor();
                                    folioDescriptor.id = folio.getId();
                                    folioDescriptor.entitlementType =
                                            Strings.nullToEmpty(entitlement.type);
                                    folioDescriptor.subscriberId =
                                            Strings.nullToEmpty(entitlement.subscriberId);
                                    folioDescriptor.subscriberType =
                                            Strings.nullToEmpty(entitlement.subscriberType);
                                    // updateWith is evaluated before the OR, so every folio is
                                    // updated even after needsPersistence is already true;
                                    // reversing the operands would short-circuit the later
                                    // updates.
                                    needsPersistence =
                                            folio.updateWith(_key, folioDescriptor) ||
                                                    needsPersistence;
                                }

                                // Removing handled ids leaves only folios with no entitlement for
                                // the loop below. A second entitlement with the same product id
                                // then finds an empty collection and logs the error.
                                concreteFoliosWithEntitlements.removeAll(entitlement.productId);
                            } else {
                                DpsLog.e(DpsLogCategory.AUTHENTICATION,
                                        "A pending update for folio with product id " +
                                                "%s could not complete because the folio could " +
                                                "not be found.", entitlement.productId);
                            }
                        }

                        // Any non-empty content values at this point represent concrete folios with
                        // no stored entitlement.
                        for (Folio folio : concreteFoliosWithEntitlements.values()) {
                            FolioDescriptor folioDescriptor = new FolioDescriptor();
                            folioDescriptor.id = folio.getId();
                            // An empty entitlement type is written for folios that the fetched
                            // list no longer covers.
                            folioDescriptor.entitlementType = "";
                            needsPersistence =
                                    folio.updateWith(_key, folioDescriptor) || needsPersistence;
                        }

                        if (needsPersistence) {
                            _libraryModel.persist();
                            // Reset after persisting so the check at the end of doWork does not
                            // persist a second time.
                            needsPersistence = false;
                        }
                    }
                } catch (EntitlementException e) {
                    DpsLog.e(DpsLogCategory.AUTHENTICATION,
                            e, "exception while trying to get entitlements.");

                    // Integrator entitlements are cleared even when the update failed.
                    needsPersistence = clearIntegratorEntitlements(
                            concreteFoliosWithEntitlements.values()) || needsPersistence;
                }
            } else {
                // Although we're not able to get a full update of entitlements because the
                // signout was initiated while offline, any integrator entitlements must be
                // cleared.
                needsPersistence =
                        clearIntegratorEntitlements(concreteFoliosWithEntitlements.values());
            }

            // Reached after the offline path, after a failed fetch, or when nothing was persisted
            // above.
            if (needsPersistence) {
                _libraryModel.persist();
            }
        }
    }

    private void doWorkForAdobeContentViewer() throws Throwable {
        // Folios are collected first and removed after the loop, so the model's folio collection
        // is not changed while it is being iterated.
        List<Folio> removedFolios = new ArrayList<Folio>();
        Collection<Folio> folios = _libraryModel.getFolios().values();
        for (Folio folio : folios) {
            // Cancel any download that might be active.
            Operation op = folio.getCurrentStateChangingOperation();
            // instanceof is false for a null operation, so folios with no current operation are
            // skipped.
            if (op instanceof BaseFolioDownload) {
                op.cancel();
            }

            // Remove folios not fully installed from the library model
            if (!folio.isInstalled()) {
                removedFolios.add(folio);
            }
        }

        if (removedFolios.size() > 0) {
            // The model is updated and persisted first; only then is each removed folio's own
            // stored data unpersisted.
            _libraryModel.removeFolios(_key, removedFolios);
            _libraryModel.persist();
            for (Folio removedFolio : removedFolios) {
                removedFolio.unpersist();
            }
        }
    }

    /**
     * Returns true if any folio with type "integrator" reported a change, e.g. three folios with
     * one integrator whose update changes it gives true.
     */
    private boolean clearIntegratorEntitlements(Collection<Folio> folios) {
        boolean updated = false;

        for (Folio entitlementFolio : folios) {
            // The constant comes first, so a folio with a null entitlement type does not throw.
            if ("integrator".equals(entitlementFolio.getEntitlementType())) {
                FolioDescriptor folioDescriptor = new FolioDescriptor();
                folioDescriptor.id = entitlementFolio.getId();
                folioDescriptor.entitlementType = "";
                updated = entitlementFolio.updateWith(_key, folioDescriptor) || updated;
            }
        }

        return updated;
    }
}
