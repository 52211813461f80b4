/*
 * Builds and fills LibraryViewModel objects for the Dagger object graph. attach resolves a binding
 * for each dependency. getDependencies reports those bindings, split into what construction needs
 * and what field injection needs. get constructs the object from the two constructor bindings and
 * then calls injectMembers to set its five fields. attach must run before get or injectMembers,
 * because until then every binding field is null.
 */
package com.bravimex.kiosk.library.model;

import com.bravimex.kiosk.configuration.SettingsService;
import com.bravimex.kiosk.library.operation.OperationManager;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.RenditionUtils;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's inject() method which is later
 * called to inject the object's dependencies. This binding also
 * acts as a provider for the object.
 */
public final class LibraryViewModel$$InjectAdapter extends Binding<LibraryViewModel>
    implements MembersInjector<LibraryViewModel>, Provider<LibraryViewModel> {

  /** Injectable fields and constructor parameters for LibraryViewModel. */
  private Binding<LibraryModel> libraryModelFieldBinding;
  /**
   * LibraryModel is requested twice under the same key: the param binding feeds the constructor
   * argument and the field binding feeds the _libraryModel field.
   */
  private Binding<LibraryModel> libraryModelParamBinding;
  private Binding<OperationManager> operationManagerBinding;
  private Binding<BackgroundExecutor> executorBinding;
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<RenditionUtils> renditionUtilsBinding;
  private Binding<SettingsService> settingsServiceBinding;

  public LibraryViewModel$$InjectAdapter() {
    // The first key serves provision and the members/ key serves field injection; the true flag
    // matches the class's @Singleton scope.
    super("com.bravimex.kiosk.library.model.LibraryViewModel", "members/com.bravimex.kiosk.library.model.LibraryViewModel", true, LibraryViewModel.class);
  }

  /** Used internally to link bindings/providers together at run time
    * according to their dependency graph. */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    signalFactoryBinding = (Binding<SignalFactory>)linker.requestBinding("com.bravimex.kiosk.signal.SignalFactory", LibraryViewModel.class);
    libraryModelParamBinding = (Binding<LibraryModel>)linker.requestBinding("com.bravimex.kiosk.library.model.LibraryModel", LibraryViewModel.class);
    libraryModelFieldBinding = (Binding<LibraryModel>)linker.requestBinding("com.bravimex.kiosk.library.model.LibraryModel", LibraryViewModel.class);
    executorBinding = (Binding<BackgroundExecutor>)linker.requestBinding("com.bravimex.kiosk.utils.concurrent.BackgroundExecutor", LibraryViewModel.class);
    renditionUtilsBinding = (Binding<RenditionUtils>)linker.requestBinding("com.bravimex.kiosk.utils.RenditionUtils", LibraryViewModel.class);
    settingsServiceBinding = (Binding<SettingsService>)linker.requestBinding("com.bravimex.kiosk.configuration.SettingsService", LibraryViewModel.class);
    operationManagerBinding = (Binding<OperationManager>)linker.requestBinding("com.bravimex.kiosk.library.operation.OperationManager", LibraryViewModel.class);
  }

  /** Used internally to get dependencies of a given type.  */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // SignalFactory and the param LibraryModel go into getBindings because get needs them to
    // construct the object; the other five are needed only by injectMembers.
    getBindings.add(signalFactoryBinding);
    getBindings.add(libraryModelParamBinding);
    injectMembersBindings.add(libraryModelFieldBinding);
    injectMembersBindings.add(executorBinding);
    injectMembersBindings.add(renditionUtilsBinding);
    injectMembersBindings.add(settingsServiceBinding);
    injectMembersBindings.add(operationManagerBinding);
  }

  /** Get the provided instance. */
  @SuppressWarnings("synthetic-access")
  @Override
  public LibraryViewModel get() {
    // Arguments follow the constructor's order, SignalFactory first, and the object exists before
    // any field is set here, so the constructor cannot rely on this adapter for its fields.
    LibraryViewModel result = new LibraryViewModel(signalFactoryBinding.get(), libraryModelParamBinding.get());
    injectMembers(result);
    return result;
  }

  /** Inject dependencies of the provided instance. */
  @SuppressWarnings("synthetic-access")
  @Override
  public void injectMembers(LibraryViewModel object) {
    // Each field gets the instance its binding resolves; for _libraryModel that is the same key as
    // the constructor argument.
    object._libraryModel = libraryModelFieldBinding.get();
    object._executor = executorBinding.get();
    object._renditionUtils = renditionUtilsBinding.get();
    object._settingsService = settingsServiceBinding.get();
    object._operationManager = operationManagerBinding.get();
  }
}
