/*
 * Builds FolioPreviewProvider instances for Dagger's linker. attach must run first, because it
 * resolves the three constructor dependencies by key. getDependencies reports those bindings so
 * the graph can be checked. get then takes one value from each binding and passes them to the
 * constructor.
 */
package com.bravimex.kiosk.library.preview;

import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FolioPreviewProvider>} implementation which satisfies JIT binding requirements of Dagger.
 * <p>
 * This class supports the {@link FolioPreviewProvider} class.
 * </p>
 * <b>Note:</b> This class should not be instantiated directly in code.
 */
public final class FolioPreviewProvider$$InjectAdapter extends Binding<FolioPreviewProvider> implements Provider<FolioPreviewProvider> {
  private Binding<FolioPreviewProviderDependencyFactory> dependencyFactory;
  private Binding<SignalFactory> signalFactory;
  private Binding<BackgroundExecutor> executor;

  public FolioPreviewProvider$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, the singleton flag (true, so
    // the graph keeps one instance) and the class that owns the binding.
    super("com.bravimex.kiosk.library.preview.FolioPreviewProvider", "members/com.bravimex.kiosk.library.preview.FolioPreviewProvider", true, FolioPreviewProvider.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name and must match the key it is bound
    // under elsewhere in the graph; FolioPreviewProvider.class names the requester.
    dependencyFactory = (Binding<FolioPreviewProviderDependencyFactory>) linker.requestBinding("com.bravimex.kiosk.library.preview.FolioPreviewProviderDependencyFactory", FolioPreviewProvider.class);
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.bravimex.kiosk.signal.SignalFactory", FolioPreviewProvider.class);
    executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.bravimex.kiosk.utils.concurrent.BackgroundExecutor", FolioPreviewProvider.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dependencyFactory);
    getBindings.add(signalFactory);
    getBindings.add(executor);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public FolioPreviewProvider get() {
    // Argument order must match the constructor's parameter order; calling this before attach
    // leaves the bindings null.
    FolioPreviewProvider result = new FolioPreviewProvider(dependencyFactory.get(), signalFactory.get(), executor.get());
    return result;
  }

}
