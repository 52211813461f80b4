/*
 * Copy-on-write list that tells subscribers about single additions and removals through two
 * signals. Each dispatch carries a one-element list and runs on the thread that changed the list,
 * after the change is made. Other inherited mutators are not overridden and dispatch nothing.
 */
package com.bravimex.kiosk.signal.collection;

import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/**
 * A thread-safe list that dispatches the add signal with added elements and the remove signal with
 * removed ones.
 */
public class SignalingArrayList<E> extends CopyOnWriteArrayList<E> {
    /**
     * Read by the field initializers below; a list constructed before this static injection
     * happens fails with NullPointerException.
     */
    @Inject static SignalFactory _signalFactory;

    private final SignalFactory.SignalImpl<List<E>> _addSignal = _signalFactory.createSignal();
    private final SignalFactory.SignalImpl<List<E>> _removeSignal = _signalFactory.createSignal();

    public Signal<List<E>> getAddSignal() {
        return _addSignal;
    }

    public Signal<List<E>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public boolean add(E element) {
        super.add(element);
        _addSignal.dispatch(Collections.singletonList(element));
        // CopyOnWriteArrayList.add always appends, so true is returned unconditionally.
        return true;
    }

    @Override
    public boolean remove(Object element) {
        boolean removed = super.remove(element);
        // Only an element actually found dispatches, and handlers receive the caller's argument
        // rather than the stored instance.
        if (removed) {
            @SuppressWarnings("unchecked")
            E removedElement = (E) element;
            _removeSignal.dispatch(Collections.singletonList(removedElement));
        }
        return removed;
    }
}
