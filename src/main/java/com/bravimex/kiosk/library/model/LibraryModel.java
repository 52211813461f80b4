/*
 * Keeps the library's folios in a signaling map keyed by id, filled from the database when the
 * model is constructed. addFolios builds, injects and caches new folios, then adds them with a
 * single putAll; removeFolios drops folios by id with a single removeAll; persist writes the whole
 * map back as one batch. Changes to the folio set go out through the map's own signals, while the
 * model's changed signal only announces the current state-changing operation.
 */
package com.bravimex.kiosk.library.model;

import com.bravimex.kiosk.library.operation.Operation;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.PropertyChange;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.persistence.ModelObjectCache;
import com.bravimex.kiosk.persistence.PersistenceManager;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.signal.collection.SignalingHashMap;
import com.bravimex.kiosk.signal.collection.SignalingMap;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.ObjectGraph;

/**
 * The folios of the library, keyed by id, loaded from the database at construction.
 */
@Singleton
public class LibraryModel {
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
    private final Dao<Folio, String> _folioDao;
    private final ModelObjectCache _modelObjectCache;
    private final ObjectGraph _graph;
    /**
     * Every set of this field is announced on _changedSignal as a currentStateChangingOperation
     * change.
     */
    private Operation<?> _currentStateChangingOperation;

    @Inject
    public LibraryModel(SignalFactory signalFactory, PersistenceManager persistenceManager,
                        ModelObjectCache modelObjectCache, ObjectGraph graph) throws SQLException {
        _changedSignal = signalFactory.createSignal();
        _modelObjectCache = modelObjectCache;
        _graph = graph;
        _folioDao = persistenceManager.createDao(Folio.class);
        // A later row with an already loaded id replaces the earlier folio, and an SQLException
        // here makes construction fail.
        for (Folio folio : _folioDao.queryForAll()) {
            _folios.put(folio.getId(), folio);
        }
    }

    public SignalingMap<String, Folio> getFolios() {
        return _folios;
    }

    /**
     * Creates a folio for each descriptor whose id the library lacks and adds them with one add
     * signal.
     * @param key The key of the operation adding them.
     * @return The folios added.
     */
    public List<Folio> addFolios(Object key, List<FolioDescriptor> descriptors) {
        // The LinkedHashMap keeps descriptor order in the returned list and skips a repeated id in
        // the same call: descriptors a, b, a give folios a and b.
        Map<String, Folio> added = new LinkedHashMap<String, Folio>();
        for (FolioDescriptor descriptor : descriptors) {
            if (!_folios.containsKey(descriptor.id) && !added.containsKey(descriptor.id)) {
                Folio folio = new Folio(descriptor.id);
                // The folio is injected and post-constructed before updateWith applies the
                // descriptor, and before it enters the cache or the map.
                _graph.inject(folio);
                folio.postConstruct();
                folio.updateWith(key, descriptor);
                _modelObjectCache.silentPut(Folio.class, descriptor.id, folio);
                added.put(descriptor.id, folio);
            }
        }
        // A single putAll makes listeners see the whole batch at once; it is still called when
        // nothing was added.
        _folios.putAll(added);
        return new ArrayList<Folio>(added.values());
    }

    /**
     * Removes the folios with one remove signal.
     * @param key The key of the operation removing them.
     */
    public void removeFolios(Object key, List<Folio> folios) {
        List<String> ids = new ArrayList<String>();
        for (Folio folio : folios) {
            ids.add(folio.getId());
        }
        // Folios are matched only by id, so any folio object carrying a library id removes the
        // library's folio with that id.
        _folios.removeAll(ids);
    }

    /**
     * Writes every folio of the library to the database in one transaction.
     */
    public void persist() throws SQLException {
        try {
            // Every createOrUpdate runs inside one batch call; an SQLException passes through
            // unchanged, and any other exception is wrapped in a new SQLException.
            _folioDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Folio folio : _folios.values()) {
                        _folioDao.createOrUpdate(folio);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e);
        }
    }

    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }

    public Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    public void setCurrentStateChangingOperation(Operation<?> operation) {
        _currentStateChangingOperation = operation;
        // The change is dispatched even when the same operation, or null, is set again.
        _changedSignal.dispatch(Collections.singletonList(
                new PropertyChange<LibraryModel>(this, "currentStateChangingOperation")));
    }
}
