/*
 * Holds one issue as an ORMLite row plus injected helpers. After loading or construction,
 * `postConstruct` gives the folio a local root when none is stored. `updateWith` copies a
 * descriptor's non-null values that differ from the current ones. It collects a `PropertyChange`
 * per copied value while holding the monitor and dispatches them as one list after releasing it.
 * Setting the current state-changing operation dispatches a one-entry list through the same
 * signal. Installed, viewable and downloading states are derived from the stored version and
 * operation.
 */
package com.bravimex.kiosk.model;

import android.content.Context;

import com.bravimex.kiosk.library.operation.BaseFolioDownload;
import com.bravimex.kiosk.library.operation.Operation;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.persistence.PersistenceManager;
import com.bravimex.kiosk.persistence.Persistable;
import com.bravimex.kiosk.persistence.PostConstruct;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.FileUtils;
import com.google.common.base.Objects;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * An issue in the library. Its changes are dispatched as one list of property changes.
 */
@DatabaseTable(tableName = "folio")
public class Folio implements Persistable, PostConstruct {
    /**
     * Static, and read by the `_changedSignal` initializer below, so static injection must have
     * happened before any Folio is built, including the ones ORMLite creates.
     */
    @Inject static SignalFactory _signalFactory;

    /**
     * Used by `postConstruct` and `unpersist`, so instance injection must come before either call.
     */
    @Inject Context _context;
    @Inject PersistenceManager _persistenceManager;
    @Inject FileUtils _fileUtils;

    @DatabaseField(columnName = "id", id = true) private String _id;
    @DatabaseField(columnName = "productId") private String _productId;
    @DatabaseField(columnName = "magazineTitle") private String _magazineTitle;
    @DatabaseField(columnName = "folioNumber") private String _folioNumber;
    @DatabaseField(columnName = "date") private Date _date;
    @DatabaseField(columnName = "isFree") private boolean _isFree;
    @DatabaseField(columnName = "price") private String _price;
    @DatabaseField(columnName = "entitlementType") private String _entitlementType;
    @DatabaseField(columnName = "subscriberId") private String _subscriberId;
    @DatabaseField(columnName = "subscriberType") private String _subscriberType;
    @DatabaseField(columnName = "isStage") private boolean _isStage;
    /**
     * -1 marks "not installed"; `isInstalled` tests greater than -1, so version 0 counts as
     * installed.
     */
    @DatabaseField(columnName = "installedVersion") private int _installedVersion = -1;
    @DatabaseField(columnName = "localRoot", dataType = DataType.SERIALIZABLE) private File _localRoot;
    @DatabaseField(columnName = "currentStateChangingOperation") private Operation<?> _currentStateChangingOperation;

    /**
     * Not a database column, so a folio freshly loaded from the database asks to be
     * post-constructed again.
     */
    private boolean _postConstructed = false;
    /**
     * One signal per instance, created during construction, for `updateWith` and
     * `setCurrentStateChangingOperation`.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<Folio>>> _changedSignal = _signalFactory.createSignal();

    /**
     * For ORMLite.
     */
    Folio() {
    }

    /**
     * The root stays null here until `postConstruct` runs.
     */
    public Folio(String id) {
        _id = id;
    }

    @Override
    public boolean shouldPostConstruct() {
        return !_postConstructed;
    }

    /**
     * Gives a folio without a stored root its folder in the app's "folios" directory.
     */
    @Override
    public void postConstruct() {
        _postConstructed = true;
        if (_localRoot == null) {
            // The root comes from FileUtils, given the app's private "folios" directory and the
            // id. A root already read from the database is kept.
            _localRoot = _fileUtils.createFile(_context.getDir("folios", Context.MODE_PRIVATE), _id);
        }
    }

    /**
     * Applies the descriptor's non-null values, then dispatches one change list.
     * @param key The key of the operation making the change.
     * @return True when a value changed.
     */
    public boolean updateWith(Object key, FolioDescriptor descriptor) {
        // Built before taking the monitor and dispatched after leaving it, so signal handlers
        // never run while this folio is locked.
        List<PropertyChange<Folio>> changes = new ArrayList<PropertyChange<Folio>>();
        synchronized (this) {
            if (changed(descriptor.productId, _productId, "productId", changes)) _productId = descriptor.productId;
            if (changed(descriptor.magazineTitle, _magazineTitle, "magazineTitle", changes)) _magazineTitle = descriptor.magazineTitle;
            if (changed(descriptor.folioNumber, _folioNumber, "folioNumber", changes)) _folioNumber = descriptor.folioNumber;
            if (changed(descriptor.date, _date, "date", changes)) _date = descriptor.date;
            // The descriptor's Boolean is assigned only after `changed` has seen it non-null, so
            // unboxing cannot fail. With `isFree` TRUE against a stored false, one change is
            // recorded and the field becomes true.
            if (changed(descriptor.isFree, _isFree, "isFree", changes)) _isFree = descriptor.isFree;
            if (changed(descriptor.price, _price, "price", changes)) _price = descriptor.price;
            if (changed(descriptor.entitlementType, _entitlementType, "entitlementType", changes)) _entitlementType = descriptor.entitlementType;
            if (changed(descriptor.subscriberId, _subscriberId, "subscriberId", changes)) _subscriberId = descriptor.subscriberId;
            if (changed(descriptor.subscriberType, _subscriberType, "subscriberType", changes)) _subscriberType = descriptor.subscriberType;
            if (changed(descriptor.isStage, _isStage, "isStage", changes)) _isStage = descriptor.isStage;
            // With `installedVersion` 3 against the default -1, the change is recorded and
            // `isInstalled` becomes true.
            if (changed(descriptor.installedVersion, _installedVersion, "installedVersion", changes)) _installedVersion = descriptor.installedVersion;
        }
        // A descriptor that only repeats current values, or has all fields null, dispatches
        // nothing and returns false.
        if (changes.isEmpty()) {
            return false;
        }
        _changedSignal.dispatch(changes);
        return true;
    }

    private boolean changed(Object newValue, Object oldValue, String name, List<PropertyChange<Folio>> changes) {
        // Guava's `Objects.equal` is null-safe, so a stored null against a new non-null value
        // counts as a change.
        if (newValue == null || Objects.equal(newValue, oldValue)) {
            return false;
        }
        // Handlers see the change only on dispatch, after every field of the call has been
        // assigned.
        changes.add(new PropertyChange<Folio>(this, name));
        return true;
    }

    /**
     * Deletes the folio's row and its local content.
     */
    public void unpersist() throws SQLException {
        // The row goes first; if deleting it throws, the local files are not touched.
        _persistenceManager.createDao(Folio.class).deleteById(_id);
        _fileUtils.recursiveDelete(getRoot(), null);
    }

    public Signal<List<PropertyChange<Folio>>> getChangedSignal() { return _changedSignal; }

    public void setCurrentStateChangingOperation(Operation<?> operation) {
        // Dispatches every time it is called, even when the same operation is set again.
        _currentStateChangingOperation = operation;
        List<PropertyChange<Folio>> changes = new ArrayList<PropertyChange<Folio>>();
        changes.add(new PropertyChange<Folio>(this, "currentStateChangingOperation"));
        _changedSignal.dispatch(changes);
    }

    public Operation<?> getCurrentStateChangingOperation() { return _currentStateChangingOperation; }
    /**
     * False when no operation is set, because `instanceof` is false for null.
     */
    public boolean isDownloading() { return _currentStateChangingOperation instanceof BaseFolioDownload; }
    public boolean isInstalled() { return _installedVersion > -1; }
    public boolean isViewable() { return isInstalled(); }
    public String getId() { return _id; }
    public String getProductId() { return _productId; }
    public String getMagazineTitle() { return _magazineTitle; }
    public String getFolioNumber() { return _folioNumber; }
    public Date getDate() { return _date; }
    public boolean isFree() { return _isFree; }
    public String getPrice() { return _price; }
    public String getEntitlementType() { return _entitlementType; }
    public boolean isStage() { return _isStage; }
    public int getInstalledVersion() { return _installedVersion; }
    /**
     * Null for a folio built from an id until `postConstruct` runs.
     */
    public File getRoot() { return _localRoot; }

    @Override
    public String toString() {
        return "Folio " + _id;
    }
}
