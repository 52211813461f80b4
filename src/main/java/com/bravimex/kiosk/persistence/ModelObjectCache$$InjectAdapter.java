/*
 * Builds ModelObjectCache for Dagger. The cache is constructed with no arguments, then given the
 * application ObjectGraph, and the ReferenceObjectCache members binding is applied. attach must
 * come first, since both bindings are null until then.
 */
package com.bravimex.kiosk.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.MembersInjector;
import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.bravimex.kiosk.persistence.ModelObjectCache}
 */
public final class ModelObjectCache$$InjectAdapter extends Binding<ModelObjectCache>
    implements MembersInjector<ModelObjectCache>, Provider<ModelObjectCache>
{
    private Binding<ObjectGraph> applicationGraph;

    private Binding<ReferenceObjectCache> supertype;

    public ModelObjectCache$$InjectAdapter()
    {
        // The true flag makes this a singleton binding, so every DAO given this cache shares one
        // instance.
        super("com.bravimex.kiosk.persistence.ModelObjectCache", "members/com.bravimex.kiosk.persistence.ModelObjectCache", true, ModelObjectCache.class);
    }

    @SuppressWarnings("unchecked") @Override
    public void attach(Linker linker)
    {
        applicationGraph = (Binding<ObjectGraph>) linker.requestBinding("dagger.ObjectGraph", ModelObjectCache.class);
        // false and true mean the ReferenceObjectCache members binding need not declare injections
        // of its own.
        supertype = (Binding<ReferenceObjectCache>)linker.requestBinding("members/com.j256.ormlite.dao.ReferenceObjectCache", ModelObjectCache.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // Both are members dependencies because the constructor takes no arguments.
        injectMembersBindings.add(applicationGraph);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ModelObjectCache get()
    {
        ModelObjectCache result = new ModelObjectCache();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ModelObjectCache object)
    {
        // The cache's put uses this graph to inject PostConstruct models, so it must be set before
        // the cache receives its first model.
        object.applicationGraph = applicationGraph.get();
        supertype.injectMembers(object);
    }
}
