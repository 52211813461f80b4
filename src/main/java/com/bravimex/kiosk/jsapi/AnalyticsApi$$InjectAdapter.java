package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<AnalyticsApi>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the AnalyticsApi class annotated with {@literal @}{@link javax.inject.Singleton}.
 * <li>Using the {@link com.bravimex.kiosk.jsapi.AnalyticsApi#AnalyticsApi constructor} in the implementation.
 * <li>Performing field injection on subclasses.
 * <p>
 * Note: Field injection can be costly, for this reason only the fields observed during
 * compilation will be injected. If a super class has a field, but its subclass does not
 * require injection on any of its fields, the super class's field <b>will not</b> be injected
 * unless the super class has at least one field that needs injection.
 * </ul>
 *
 * @see com.bravimex.kiosk.jsapi.AnalyticsApi
 * @generated
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    super("com.bravimex.kiosk.jsapi.AnalyticsApi", "members/com.bravimex.kiosk.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("com.bravimex.kiosk.analytics.TrackerService", AnalyticsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.bravimex.kiosk.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AnalyticsApi get() {
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }

}
