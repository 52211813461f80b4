package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.purchasing.PurchasingServiceFactory;
import com.bravimex.kiosk.utils.DeviceUtils;
import com.bravimex.kiosk.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<DeviceApi>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the DeviceApi class annotated with {@literal @}{@link javax.inject.Singleton}.
 * <li>Using the {@link com.bravimex.kiosk.jsapi.DeviceApi#DeviceApi constructor} in the implementation.
 * <li>Performing field injection on subclasses.
 * <p>
 * Note: Field injection can be costly, for this reason only the fields observed during
 * compilation will be injected. If a super class has a field, but its subclass does not
 * require injection on any of its fields, the super class's field <b>will not</b> be injected
 * unless the super class has at least one field that needs injection.
 * </ul>
 *
 * @see com.bravimex.kiosk.jsapi.DeviceApi
 * @generated
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    super("com.bravimex.kiosk.jsapi.DeviceApi", "members/com.bravimex.kiosk.jsapi.DeviceApi", true, DeviceApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.bravimex.kiosk.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.bravimex.kiosk.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("com.bravimex.kiosk.purchasing.PurchasingServiceFactory", DeviceApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.bravimex.kiosk.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeviceApi get() {
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeviceApi object) {
    supertype.injectMembers(object);
  }

}
