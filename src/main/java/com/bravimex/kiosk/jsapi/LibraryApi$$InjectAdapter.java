package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@link com.bravimex.kiosk.jsapi.LibraryApi}.
 */
public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements MembersInjector<LibraryApi>, Provider<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    // Carries both a provider key and a members key. The true flag matches @Singleton, so one
    // instance is shared.
    super("com.bravimex.kiosk.jsapi.LibraryApi", "members/com.bravimex.kiosk.jsapi.LibraryApi", true, LibraryApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // LibraryModel is needed to construct the object, so it is listed under getBindings.
    libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.bravimex.kiosk.library.model.LibraryModel", LibraryApi.class);
    // Chains to the FolioApiService members binding, so fields injected in the parent class are
    // filled too.
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.bravimex.kiosk.jsapi.FolioApiService", LibraryApi.class, false, true);
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public LibraryApi get() {
    // The constructor receives only LibraryModel. Parent-class fields are injected afterwards, so
    // the constructor must not use them.
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@link javax.inject.Inject} fields and methods in the given object.
   */
  @Override
  public void injectMembers(LibraryApi object) {
    supertype.injectMembers(object);
  }

}
