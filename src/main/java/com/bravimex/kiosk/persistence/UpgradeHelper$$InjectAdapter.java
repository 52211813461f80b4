/*
 * Dagger binding adapter that builds `UpgradeHelper` and fills its four injected fields. `attach`
 * must run before `get` or `injectMembers`, because until then the four binding fields are null.
 * `getDependencies` reports all four bindings so the linker resolves them first. `get` builds the
 * object with its no-argument constructor and then hands it to `injectMembers`.
 */
package com.bravimex.kiosk.persistence;

import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.utils.FileUtils;
import com.bravimex.kiosk.utils.SharedPreferencesFactory;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UpgradeHelper$$InjectAdapter extends Binding<UpgradeHelper> implements MembersInjector<UpgradeHelper>, Provider<UpgradeHelper> {
  private Binding<SharedPreferencesFactory> _sharedPreferencesFactory;
  private Binding<EntitlementService> _entitlementService;
  private Binding<FileUtils> _fileUtils;
  private Binding<BackgroundExecutor> _backgroundExecutor;

  public UpgradeHelper$$InjectAdapter() {
    // Arguments are the provider key, the members-injection key, the singleton flag (true,
    // matching `@Singleton` on the class) and the class that requires the binding.
    super("com.bravimex.kiosk.persistence.UpgradeHelper", "members/com.bravimex.kiosk.persistence.UpgradeHelper", true, UpgradeHelper.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each binding is looked up by its key string, with `UpgradeHelper` passed as the class that
    // requires it.
    _sharedPreferencesFactory = (Binding<SharedPreferencesFactory>) linker.requestBinding("com.bravimex.kiosk.utils.SharedPreferencesFactory", UpgradeHelper.class);
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.bravimex.kiosk.entitlement.EntitlementService", UpgradeHelper.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.bravimex.kiosk.utils.FileUtils", UpgradeHelper.class);
    _backgroundExecutor = (Binding<BackgroundExecutor>) linker.requestBinding("com.bravimex.kiosk.utils.concurrent.BackgroundExecutor", UpgradeHelper.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members-injection set and none into the `get` set, because they are
    // field injections and not constructor arguments.
    injectMembersBindings.add(_sharedPreferencesFactory);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_backgroundExecutor);
  }

  @Override
  public UpgradeHelper get() {
    UpgradeHelper result = new UpgradeHelper();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UpgradeHelper object) {
    // Each field takes whatever its own binding's `get` returns, so whether the instance is shared
    // depends on that binding's scope.
    object._sharedPreferencesFactory = _sharedPreferencesFactory.get();
    object._entitlementService = _entitlementService.get();
    object._fileUtils = _fileUtils.get();
    object._backgroundExecutor = _backgroundExecutor.get();
  }
}
