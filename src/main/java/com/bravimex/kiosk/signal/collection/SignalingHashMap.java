/*
 * Concurrent hash map that reports, through an add signal and a remove signal, values entering
 * under keys that had no mapping and values taken out. Single put and remove dispatch one-element
 * lists. putAll and removeAll collect their changes and dispatch once, and only when something
 * changed. Dispatch runs on the mutating thread after the map has changed, and needs the static
 * SignalFactory injected before construction.
 */
package com.bravimex.kiosk.signal.collection;

import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * A thread-safe hash map whose new keys dispatch the add signal and whose removals dispatch the
 * remove signal.
 */
public class SignalingHashMap<K, V> extends ConcurrentHashMap<K, V> implements SignalingMap<K, V> {
    @Inject static SignalFactory _signalFactory;

    private final SignalFactory.SignalImpl<List<V>> _addSignal = _signalFactory.createSignal();
    private final SignalFactory.SignalImpl<List<V>> _removeSignal = _signalFactory.createSignal();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        // ConcurrentHashMap rejects null keys and values, so old is null only for a new key;
        // overwriting an existing key dispatches nothing.
        if (old == null) {
            _addSignal.dispatch(Collections.singletonList(value));
        }
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        List<V> added = new ArrayList<V>();
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            // Calls super.put so entries are not signalled one by one: two new keys and one
            // existing key yield one dispatch holding the two new values.
            if (super.put(entry.getKey(), entry.getValue()) == null) {
                added.add(entry.getValue());
            }
        }
        if (!added.isEmpty()) {
            _addSignal.dispatch(added);
        }
    }

    @Override
    public V remove(Object key) {
        V old = super.remove(key);
        // A missing key returns null and dispatches nothing.
        if (old != null) {
            _removeSignal.dispatch(Collections.singletonList(old));
        }
        return old;
    }

    /**
     * Removes the keys and dispatches one remove signal with all removed values.
     */
    public List<V> removeAll(List<K> keys) {
        List<V> removed = new ArrayList<V>();
        for (K key : keys) {
            // Absent keys are skipped, so the result holds only removed values, in key order; an
            // empty key list returns an empty list with no dispatch.
            V old = super.remove(key);
            if (old != null) {
                removed.add(old);
            }
        }
        if (!removed.isEmpty()) {
            _removeSignal.dispatch(removed);
        }
        return removed;
    }

    @Override
    public Map<K, V> clone() {
        // Returns a plain HashMap snapshot, not a SignalingHashMap, so changes to the copy
        // dispatch nothing and do not reach this map.
        return new HashMap<K, V>(this);
    }
}
