package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<AuthenticationApi>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the AuthenticationApi class annotated with {@literal @}{@link javax.inject.Singleton}.
 * <li>Using the {@link com.bravimex.kiosk.jsapi.AuthenticationApi#AuthenticationApi constructor} in the implementation.
 * <li>Performing field injection on subclasses.
 * <p>
 * Note: Field injection can be costly, for this reason only the fields observed during
 * compilation will be injected. If a super class has a field, but its subclass does not
 * require injection on any of its fields, the super class's field <b>will not</b> be injected
 * unless the super class has at least one field that needs injection.
 * </ul>
 *
 * @see com.bravimex.kiosk.jsapi.AuthenticationApi
 * @generated
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    super("com.bravimex.kiosk.jsapi.AuthenticationApi", "members/com.bravimex.kiosk.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.bravimex.kiosk.auth.AuthenticationProvider", AuthenticationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.bravimex.kiosk.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthenticationApi get() {
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }

}
