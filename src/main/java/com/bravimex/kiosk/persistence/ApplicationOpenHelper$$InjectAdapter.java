/*
 * Builds ApplicationOpenHelper for Dagger. The helper is constructed with a Context taken from the
 * graph, then its _upgradeHelper field is set and the OrmLiteSqliteOpenHelper members binding is
 * applied. attach must run before get or injectMembers, because the three binding fields stay null
 * until then.
 */
package com.bravimex.kiosk.persistence;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.bravimex.kiosk.persistence.ApplicationOpenHelper}
 */
public final class ApplicationOpenHelper$$InjectAdapter extends Binding<ApplicationOpenHelper>
    implements MembersInjector<ApplicationOpenHelper>, Provider<ApplicationOpenHelper>
{
    private Binding<Context> contextBinding;
    private Binding<UpgradeHelper> upgradeHelper;

    private Binding<OrmLiteSqliteOpenHelper> supertype;

    public ApplicationOpenHelper$$InjectAdapter()
    {
        // The first key is used to look up instances and the second for members injection; true
        // marks the binding as a singleton, matching the class's @Singleton.
        super("com.bravimex.kiosk.persistence.ApplicationOpenHelper", "members/com.bravimex.kiosk.persistence.ApplicationOpenHelper", true, ApplicationOpenHelper.class);
    }

    @SuppressWarnings("unchecked") @Override
    public void attach(Linker linker)
    {
        contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationOpenHelper.class);
        upgradeHelper = (Binding<UpgradeHelper>) linker.requestBinding("com.bravimex.kiosk.persistence.UpgradeHelper", ApplicationOpenHelper.class);
        // Passing false and true here means the supertype binding need not declare any injections
        // of its own.
        supertype = (Binding<OrmLiteSqliteOpenHelper>)linker.requestBinding("members/com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper", ApplicationOpenHelper.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // The Context is needed to call the constructor, so it goes in getBindings; the upgrade
        // helper and supertype are only needed for field injection.
        getBindings.add(contextBinding);
        injectMembersBindings.add(upgradeHelper);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ApplicationOpenHelper get()
    {
        // Fields are injected right after construction, so _upgradeHelper is set before the
        // database is opened and onUpgrade can need it.
        ApplicationOpenHelper result = new ApplicationOpenHelper(contextBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ApplicationOpenHelper object)
    {
        object._upgradeHelper = upgradeHelper.get();
        supertype.injectMembers(object);
    }
}
