/*
 * Dagger binding that builds SignOut operations and fills their injected fields. attach looks up
 * one binding per injected SignOut field, plus the members binding of Operation, through the
 * Linker. getDependencies reports all of them as members-injection dependencies. get creates a
 * SignOut and passes it to injectMembers, which sets the six fields and then lets the Operation
 * binding fill the inherited members. The binding fields stay null until attach has run, so get
 * and injectMembers depend on the linker attaching this binding first.
 */
package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.auth.AuthenticationProvider;
import com.bravimex.kiosk.configuration.SettingsService;
import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.persistence.PersistenceManager;
import com.bravimex.kiosk.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for SignOut's members.
 */
public final class SignOut$$InjectAdapter extends Binding<SignOut> implements MembersInjector<SignOut>, Provider<SignOut> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<EntitlementService> _entitlementService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<SettingsService> _settingsService;
  /**
   * Members-only binding for Operation, used to inject the fields SignOut inherits.
   */
  private Binding<Operation> supertype;

  public SignOut$$InjectAdapter() {
    // Passes the provide key, the members key (prefixed with "members/"), false so no singleton is
    // kept, and SignOut.class as the class that requires the binding.
    super("com.bravimex.kiosk.library.operation.SignOut", "members/com.bravimex.kiosk.library.operation.SignOut", false, SignOut.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each lookup uses the fully qualified type name as its key, with SignOut.class named as the
    // requester for error reporting.
    _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.bravimex.kiosk.auth.AuthenticationProvider", SignOut.class);
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.bravimex.kiosk.entitlement.EntitlementService", SignOut.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.bravimex.kiosk.library.model.LibraryModel", SignOut.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.bravimex.kiosk.utils.NetworkUtils", SignOut.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.bravimex.kiosk.persistence.PersistenceManager", SignOut.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.bravimex.kiosk.configuration.SettingsService", SignOut.class);
    // The extra arguments are false for mustHaveInjections and true for library, so a missing
    // Operation members binding does not have to declare injectable members.
    supertype = (Binding<Operation>) linker.requestBinding("members/com.bravimex.kiosk.library.operation.Operation", SignOut.class,
        false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding is listed as a members-injection dependency, including the plain field
    // bindings, so the graph can check all of them.
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally obtain instances for get operations.
   */
  @Override
  public SignOut get() {
    // Reaches the protected constructor from the same package; a new instance is created on every
    // call.
    SignOut result = new SignOut();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject members on injectable fields and methods.
   */
  @Override
  public void injectMembers(SignOut object) {
    object._authenticationProvider = _authenticationProvider.get();
    object._entitlementService = _entitlementService.get();
    object._libraryModel = _libraryModel.get();
    object._networkUtils = _networkUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._settingsService = _settingsService.get();
    // Runs after SignOut's own fields are set, so inherited members are filled last.
    supertype.injectMembers(object);
  }

}
