package com.bravimex.kiosk.signal.collection;

import com.bravimex.kiosk.signal.Signal;

import java.util.List;
import java.util.Map;

/**
 * A map that signals the values added under new keys and the values removed.
 */
public interface SignalingMap<K, V> extends Map<K, V> {
    Signal<List<V>> getAddSignal();

    Signal<List<V>> getRemoveSignal();

    Map<K, V> clone();
}
