/*
 * Builds FolioViewGestureDetector for Dagger through its constructor. attach asks the linker for
 * the Context and FolioViewGestureListener bindings, getDependencies reports both as dependencies,
 * and get calls the constructor with their values. attach must run before get, because both fields
 * stay null until then.
 */
package com.bravimex.kiosk.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FolioViewGestureDetector>} implementation which satisfies
 * Dagger's infrastructure requirements.
 */
public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector>
        implements Provider<FolioViewGestureDetector> {
    private Binding<Context> context;
    private Binding<FolioViewGestureListener> listener;

    public FolioViewGestureDetector$$InjectAdapter() {
        // The third argument marks the binding as a singleton, matching @Singleton on the detector
        // class.
        super("com.bravimex.kiosk.folioview.gesture.FolioViewGestureDetector", "members/com.bravimex.kiosk.folioview.gesture.FolioViewGestureDetector", true,
                FolioViewGestureDetector.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", FolioViewGestureDetector.class);
        listener = (Binding<FolioViewGestureListener>) linker.requestBinding("com.bravimex.kiosk.folioview.gesture.FolioViewGestureListener",
                FolioViewGestureDetector.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
        getBindings.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FolioViewGestureDetector get() {
        // Each call runs the constructor again with the values of the two bindings resolved in
        // attach.
        return new FolioViewGestureDetector(context.get(), listener.get());
    }
}
