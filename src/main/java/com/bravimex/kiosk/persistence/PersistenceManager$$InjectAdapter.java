/*
 * Builds PersistenceManager for Dagger: a no-argument construction, then field injection of the
 * model cache and the open helper. attach must run before get or injectMembers, or both binding
 * fields are still null.
 */
package com.bravimex.kiosk.persistence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.bravimex.kiosk.persistence.PersistenceManager}
 */
public final class PersistenceManager$$InjectAdapter extends Binding<PersistenceManager>
    implements MembersInjector<PersistenceManager>, Provider<PersistenceManager>
{
    private Binding<ModelObjectCache> _modelObjectCache;
    private Binding<ApplicationOpenHelper> _helper;

    public PersistenceManager$$InjectAdapter()
    {
        // The true flag marks the binding as a singleton.
        super("com.bravimex.kiosk.persistence.PersistenceManager", "members/com.bravimex.kiosk.persistence.PersistenceManager", true, PersistenceManager.class);
    }

    @SuppressWarnings("unchecked") @Override
    public void attach(Linker linker)
    {
        _modelObjectCache = (Binding<ModelObjectCache>) linker.requestBinding("com.bravimex.kiosk.persistence.ModelObjectCache", PersistenceManager.class);
        // The open helper throws if built twice, so it is requested through its own singleton
        // binding.
        _helper = (Binding<ApplicationOpenHelper>) linker.requestBinding("com.bravimex.kiosk.persistence.ApplicationOpenHelper", PersistenceManager.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(_modelObjectCache);
        injectMembersBindings.add(_helper);
    }

    @Override
    public PersistenceManager get()
    {
        // No dependencies are needed to construct it, so both are filled in by injectMembers right
        // afterward.
        PersistenceManager result = new PersistenceManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PersistenceManager object)
    {
        object._modelObjectCache = _modelObjectCache.get();
        // Both fields are set here, before createDao can use the helper's connection source and
        // the shared cache.
        object._helper = _helper.get();
    }
}
