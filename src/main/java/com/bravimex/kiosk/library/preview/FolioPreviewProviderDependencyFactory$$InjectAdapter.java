/*
 * Builds FolioPreviewProviderDependencyFactory for Dagger's linker. attach resolves seven
 * bindings. Six are passed to the constructor by get, and the seventh, the ApplicationOpenHelper,
 * is assigned to a field by injectMembers after construction. getDependencies reports the first
 * six as get bindings and the helper as a members-injection binding. get calls injectMembers
 * itself, so every instance it returns already has its helper set.
 */
package com.bravimex.kiosk.library.preview;

import com.bravimex.kiosk.distribution.DistributionService;
import com.bravimex.kiosk.image.BitmapFactory;
import com.bravimex.kiosk.persistence.ApplicationOpenHelper;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.FileUtils;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;
import com.bravimex.kiosk.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FolioPreviewProviderDependencyFactory>} implementation which satisfies JIT binding requirements of Dagger.
 * <p>
 * This class supports the {@link FolioPreviewProviderDependencyFactory} class.
 * </p>
 * <b>Note:</b> This class should not be instantiated directly in code.
 */
public final class FolioPreviewProviderDependencyFactory$$InjectAdapter extends Binding<FolioPreviewProviderDependencyFactory> implements MembersInjector<FolioPreviewProviderDependencyFactory>, Provider<FolioPreviewProviderDependencyFactory> {
  private Binding<SignalFactory> signalFactory;
  private Binding<BackgroundExecutor> executor;
  private Binding<FileUtils> fileUtils;
  private Binding<BitmapFactory> bitmapFactory;
  private Binding<StreamFactory> streamFactory;
  private Binding<DistributionService> distributionService;
  private Binding<ApplicationOpenHelper> helper;

  public FolioPreviewProviderDependencyFactory$$InjectAdapter() {
    // The third argument marks the binding as a singleton, matching the @Singleton class.
    super("com.bravimex.kiosk.library.preview.FolioPreviewProviderDependencyFactory", "members/com.bravimex.kiosk.library.preview.FolioPreviewProviderDependencyFactory", true, FolioPreviewProviderDependencyFactory.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name, so renaming or moving a dependency
    // class changes the key that must be bound.
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.bravimex.kiosk.signal.SignalFactory", FolioPreviewProviderDependencyFactory.class);
    executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.bravimex.kiosk.utils.concurrent.BackgroundExecutor", FolioPreviewProviderDependencyFactory.class);
    fileUtils = (Binding<FileUtils>) linker.requestBinding("com.bravimex.kiosk.utils.FileUtils", FolioPreviewProviderDependencyFactory.class);
    bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.bravimex.kiosk.image.BitmapFactory", FolioPreviewProviderDependencyFactory.class);
    streamFactory = (Binding<StreamFactory>) linker.requestBinding("com.bravimex.kiosk.utils.factories.StreamFactory", FolioPreviewProviderDependencyFactory.class);
    distributionService = (Binding<DistributionService>) linker.requestBinding("com.bravimex.kiosk.distribution.DistributionService", FolioPreviewProviderDependencyFactory.class);
    helper = (Binding<ApplicationOpenHelper>) linker.requestBinding("com.bravimex.kiosk.persistence.ApplicationOpenHelper", FolioPreviewProviderDependencyFactory.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(signalFactory);
    getBindings.add(executor);
    getBindings.add(fileUtils);
    getBindings.add(bitmapFactory);
    getBindings.add(streamFactory);
    getBindings.add(distributionService);
    // The helper is listed as a members-injection dependency because it is assigned after
    // construction, not passed to the constructor.
    injectMembersBindings.add(helper);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public FolioPreviewProviderDependencyFactory get() {
    // Argument order must match the constructor's parameters; the helper is not among them and is
    // set on the next line.
    FolioPreviewProviderDependencyFactory result = new FolioPreviewProviderDependencyFactory(signalFactory.get(), executor.get(), fileUtils.get(), bitmapFactory.get(), streamFactory.get(), distributionService.get());
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(FolioPreviewProviderDependencyFactory object) {
    // Assigns the field directly, which works only while _helper stays non-private and in this
    // package.
    object._helper = helper.get();
  }

}
