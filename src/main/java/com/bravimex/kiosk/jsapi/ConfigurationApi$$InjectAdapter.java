package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.utils.DeviceUtils;
import com.bravimex.kiosk.utils.ExternalIntentHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<ConfigurationApi>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the ConfigurationApi class.
 * <li>Using the {@link com.bravimex.kiosk.jsapi.ConfigurationApi#ConfigurationApi constructor} in the implementation.
 * <li>Performing field injection on subclasses.
 * <p>
 * Note: Field injection can be costly, for this reason only the fields observed during
 * compilation will be injected. If a super class has a field, but its subclass does not
 * require injection on any of its fields, the super class's field <b>will not</b> be injected
 * unless the super class has at least one field that needs injection.
 * </ul>
 *
 * @see com.bravimex.kiosk.jsapi.ConfigurationApi
 * @generated
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    super("com.bravimex.kiosk.jsapi.ConfigurationApi", "members/com.bravimex.kiosk.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.bravimex.kiosk.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.bravimex.kiosk.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.bravimex.kiosk.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfigurationApi get() {
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfigurationApi object) {
    supertype.injectMembers(object);
  }

}
