package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@link com.bravimex.kiosk.jsapi.ReadingApi}.
 */
public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements MembersInjector<ReadingApi>, Provider<ReadingApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    // Carries both a provider key and a members key. The true flag matches @Singleton.
    super("com.bravimex.kiosk.jsapi.ReadingApi", "members/com.bravimex.kiosk.jsapi.ReadingApi", true, ReadingApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // FolioViewModel is needed to construct the object, so it is listed under getBindings.
    folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.bravimex.kiosk.folioview.model.FolioViewModel", ReadingApi.class);
    // Chains to the FolioApiService members binding, so parent-class fields are injected as well.
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.bravimex.kiosk.jsapi.FolioApiService", ReadingApi.class, false, true);
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public ReadingApi get() {
    // The constructor receives only FolioViewModel. Parent-class fields are injected afterwards,
    // so the constructor must not use them.
    ReadingApi result = new ReadingApi(folioViewModel.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@link javax.inject.Inject} fields and methods in the given object.
   */
  @Override
  public void injectMembers(ReadingApi object) {
    supertype.injectMembers(object);
  }

}
