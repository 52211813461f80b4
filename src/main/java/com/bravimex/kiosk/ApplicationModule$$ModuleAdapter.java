/*
 * Exposes ApplicationModule to Dagger's object graph. It declares which classes the graph may
 * members-inject or statically inject, and it wraps each provider method of the module in a
 * Binding. The constructor passes the key lists to ModuleAdapter. getBindings puts every Binding
 * into the graph's map under the provided type's fully qualified name, and each Binding's get()
 * calls the matching method on the module instance it was given. The two Bindings with a parameter
 * must be linked first: attach stores the dependency's Binding, getDependencies reports it for
 * validation, and get() reads it.
 */
package com.bravimex.kiosk;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The type parameter ties the inherited module field and newModule() to ApplicationModule, and
 * getBindings hands that module instance to each nested Binding through its constructor.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<com.bravimex.kiosk.ApplicationModule> {
  /**
   * Entry-point keys are "members/" followed by the binary class name, so nested classes use '$',
   * as in OverlayActionTasks$OpenLinkActionTask. The graph refuses inject() for any class whose
   * key is not here, and validation of the complete graph starts from these keys.
   */
  private static final String[] INJECTS = { "members/com.bravimex.kiosk.utils.ActivityLifecycleService", "members/com.bravimex.kiosk.utils.AlertUtils", "members/com.bravimex.kiosk.analytics.AnalyticsAppStartCloseMonitor", "members/com.bravimex.kiosk.jsapi.AnalyticsApi", "members/com.bravimex.kiosk.analytics.AnalyticsFolioController", "members/com.bravimex.kiosk.analytics.AnalyticsOverlayTrackingMonitor", "members/com.bravimex.kiosk.persistence.ApplicationOpenHelper", "members/com.bravimex.kiosk.model.Article", "members/com.bravimex.kiosk.folioview.controller.ArticleContentViewController", "members/com.bravimex.kiosk.folioview.view.ArticleInfoView", "members/com.bravimex.kiosk.library.operation.ArticleParse", "members/com.bravimex.kiosk.folioview.controller.ArticleViewController", "members/com.bravimex.kiosk.content.AssetView", "members/com.bravimex.kiosk.auth.AuthenticationFragment", "members/com.bravimex.kiosk.auth.AuthenticationHandler", "members/com.bravimex.kiosk.auth.AuthenticationHandlerFactory", "members/com.bravimex.kiosk.auth.AuthProgressDialogFactory", "members/com.bravimex.kiosk.content.overlays.BackgroundAudioService", "members/com.bravimex.kiosk.utils.concurrent.BackgroundExecutor", "members/com.bravimex.kiosk.image.BitmapFactory", "members/com.bravimex.kiosk.image.BitmapPool", "members/com.bravimex.kiosk.utils.BitmapUtils", "members/com.bravimex.kiosk.content.overlays.ButtonOverlayView", "members/com.bravimex.kiosk.configuration.SettingsService", "members/com.bravimex.kiosk.content.ContentFactory", "members/com.bravimex.kiosk.content.delegates.ContentLifecycleDelegateFactory", "members/com.bravimex.kiosk.folioview.model.ContentViewModel", "members/com.bravimex.kiosk.library.CoverGridView", "members/com.bravimex.kiosk.library.CoverView", "members/com.bravimex.kiosk.content.overlays.CrossfadeOverlayView", "members/com.bravimex.kiosk.content.CrossfadeView", "members/com.bravimex.kiosk.content.overlays.CustomVideoControls", "members/com.bravimex.kiosk.content.overlays.CustomVideoView", "members/com.bravimex.kiosk.jsapi.DeviceApi", "members/com.bravimex.kiosk.jsapi.ConfigurationApi", "members/com.bravimex.kiosk.utils.DeviceUtils", "members/com.bravimex.kiosk.jsapi.DialogApi", "members/com.bravimex.kiosk.entitlement.DirectEntitlementParser", "members/com.bravimex.kiosk.entitlement.DirectEntitlementService", "members/com.bravimex.kiosk.distribution.DistributionService", "members/com.bravimex.kiosk.webview.DpsAbstractWebView", "members/com.bravimex.kiosk.webview.DpsWebViewClient", "members/com.bravimex.kiosk.webview.DpsWebViewGestureListener", "members/com.bravimex.kiosk.webview.DpsWebViewJavascriptInterface", "members/com.bravimex.kiosk.library.EntitlementBannerView", "members/com.bravimex.kiosk.entitlement.EntitlementService", "members/com.bravimex.kiosk.entitlement.EntitlementXmlParser", "members/com.bravimex.kiosk.utils.ExternalIntentHandler", "members/com.bravimex.kiosk.utils.FileUtils", "members/com.bravimex.kiosk.model.Folio", "members/com.bravimex.kiosk.folioview.FolioActivity", "members/com.bravimex.kiosk.library.operation.FolioArchive", "members/com.bravimex.kiosk.utils.FolioDescriptorUtils", "members/com.bravimex.kiosk.model.FolioFactory", "members/com.bravimex.kiosk.jsapi.FolioDataApi", "members/com.bravimex.kiosk.library.operation.FolioDownload", "members/com.bravimex.kiosk.library.FolioOpenController", "members/com.bravimex.kiosk.library.operation.FolioParse", "members/com.bravimex.kiosk.library.preview.FolioPreviewProvider", "members/com.bravimex.kiosk.library.preview.FolioPreviewProviderDependencyFactory", "members/com.bravimex.kiosk.library.operation.FolioPurchase", "members/com.bravimex.kiosk.library.operation.FolioUpdate", "members/com.bravimex.kiosk.folioview.controller.FolioViewController", "members/com.bravimex.kiosk.folioview.model.FolioViewModel", "members/com.bravimex.kiosk.folioview.controller.FolioViewUtils", "members/com.bravimex.kiosk.foliomodel.parser.FolioXmlReader", "members/com.bravimex.kiosk.library.operation.GetFolioInfo", "members/com.bravimex.kiosk.content.overlays.FullscreenCustomVideoControls", "members/com.bravimex.kiosk.content.overlays.FullscreenVideoActivity", "members/com.bravimex.kiosk.HtmlLibraryFragment", "members/com.bravimex.kiosk.library.HtmlLibraryView", "members/com.bravimex.kiosk.content.HtmlAssetView", "members/com.bravimex.kiosk.net.HttpUrlConnectionFactory", "members/com.bravimex.kiosk.utils.HttpUtils", "members/com.bravimex.kiosk.content.overlays.ImageOverlayView", "members/com.bravimex.kiosk.content.overlays.ImagePanOverlayView", "members/com.bravimex.kiosk.content.overlays.ImageSequenceOverlayView", "members/com.bravimex.kiosk.webview.JavascriptEventToViewerGesture", "members/com.bravimex.kiosk.jsapi.JsApiMediator", "members/com.bravimex.kiosk.utils.JsonUtils", "members/com.bravimex.kiosk.LibraryActivity", "members/com.bravimex.kiosk.jsapi.LibraryApi", "members/com.bravimex.kiosk.jsapi.LibraryApiMediator", "members/com.bravimex.kiosk.library.model.LibraryModel", "members/com.bravimex.kiosk.library.operation.LibraryUpdate", "members/com.bravimex.kiosk.library.model.LibraryViewModel", "members/com.bravimex.kiosk.library.operation.LoadPreview", "members/com.bravimex.kiosk.logging.LoggingService", "members/com.bravimex.kiosk.content.MediaPlaybackManager", "members/com.bravimex.kiosk.utils.MediaUtils", "members/com.bravimex.kiosk.content.MemoryManager", "members/com.bravimex.kiosk.persistence.ModelObjectCache", "members/com.bravimex.kiosk.content.overlays.MultiStateOverlayView", "members/com.bravimex.kiosk.NativeLibraryFragment", "members/com.bravimex.kiosk.folioview.controller.NavigationController", "members/com.bravimex.kiosk.utils.NetworkUtils", "members/com.bravimex.kiosk.utils.NotificationHelper", "members/com.bravimex.kiosk.analytics.OmnitureTracker", "members/com.bravimex.kiosk.library.operation.OperationFactory", "members/com.bravimex.kiosk.library.operation.OperationManager", "members/com.bravimex.kiosk.model.OtherFolioPart", "members/com.bravimex.kiosk.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", "members/com.bravimex.kiosk.content.overlays.binding.OverlayActionTasks$ParallelActionTask", "members/com.bravimex.kiosk.content.overlays.binding.OverlayBindingActionService", "members/com.bravimex.kiosk.analytics.overlays.OverlayStartTracker", "members/com.bravimex.kiosk.analytics.overlays.OverlayTracker", "members/com.bravimex.kiosk.library.operation.PartDownload", "members/com.bravimex.kiosk.pdf.PdfManager", "members/com.bravimex.kiosk.persistence.PersistenceManager", "members/com.bravimex.kiosk.library.operation.PersistenceUtils", "members/com.bravimex.kiosk.library.PreviewCachingStrategyFactory", "members/com.bravimex.kiosk.utils.PreferencesService", "members/com.bravimex.kiosk.purchasing.PurchasingServiceFactory", "members/com.bravimex.kiosk.jsapi.ReadingApi", "members/com.bravimex.kiosk.jsapi.ReadingApiMediator", "members/com.bravimex.kiosk.library.operation.RegisterReceipt", "members/com.bravimex.kiosk.content.RendererFactory", "members/com.bravimex.kiosk.utils.RenditionUtils", "members/com.bravimex.kiosk.content.overlays.ScrollableFrameOverlayView", "members/com.bravimex.kiosk.utils.factories.ScrollerFactory", "members/com.bravimex.kiosk.folioview.view.ScrollView2D", "members/com.bravimex.kiosk.placeholder.SdcardBrowserActivity", "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder", "members/com.bravimex.kiosk.model.Section", "members/com.bravimex.kiosk.library.operation.SectionDownload", "members/com.bravimex.kiosk.library.operation.SectionUpdate", "members/com.bravimex.kiosk.library.settings.SettingsActivity", "members/com.bravimex.kiosk.jsapi.SettingsApi", "members/com.bravimex.kiosk.library.settings.SettingsFragment", "members/com.bravimex.kiosk.utils.SharedPreferencesFactory", "members/com.bravimex.kiosk.signal.SignalFactory", "members/com.bravimex.kiosk.library.operation.SignIn", "members/com.bravimex.kiosk.library.operation.SignOut", "members/com.bravimex.kiosk.utils.StorageLocation", "members/com.bravimex.kiosk.utils.StorageLocationFactory", "members/com.bravimex.kiosk.library.settings.StorageSelectorFragment", "members/com.nostra13.universalimageloader.utils.StorageUtils", "members/com.bravimex.kiosk.webview.InAppBrowserFragment", "members/com.bravimex.kiosk.content.overlays.SlideshowAnimator", "members/com.bravimex.kiosk.library.operation.StackDownloadManager", "members/com.bravimex.kiosk.utils.factories.StreamFactory", "members/com.bravimex.kiosk.model.Subscription", "members/com.bravimex.kiosk.library.operation.Subscribe", "members/com.bravimex.kiosk.jsapi.TransactionApi", "members/com.bravimex.kiosk.utils.concurrent.ThreadUtils", "members/com.bravimex.kiosk.folioview.toc.TocListAdapter", "members/com.bravimex.kiosk.folioview.toc.TocListView", "members/com.bravimex.kiosk.folioview.toc.TocListItemView", "members/com.bravimex.kiosk.analytics.TrackerService", "members/com.bravimex.kiosk.analytics.TrackerServiceUtils", "members/android.support.v4.util.TimeUtils", "members/com.bravimex.kiosk.persistence.UpgradeHelper", "members/com.bravimex.kiosk.analytics.overlays.VideoOverlayTracker", "members/com.bravimex.kiosk.content.overlays.VideoOverlayView", "members/com.bravimex.kiosk.folioview.model.VideoOverlayViewModel", "members/com.bravimex.kiosk.folioview.controller.ViewControllerFactory", "members/com.adobe.dps.sdk.ViewerSdkService", "members/com.bravimex.kiosk.utils.factories.ViewFactory", "members/com.bravimex.kiosk.library.operation.ViewFolio", "members/com.bravimex.kiosk.content.overlays.web.WebOverlayView", "members/com.bravimex.kiosk.WebViewActivity", "members/com.bravimex.kiosk.web.WebViewUtils" };
  /**
   * The graph fills the static injectable fields of these classes when injectStatics() is called
   * on it, and those fields keep their default values until that call.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { com.bravimex.kiosk.image.BitmapFactory.class, com.bravimex.kiosk.folioview.controller.FolioViewUtils.class, com.bravimex.kiosk.library.operation.BaseFolioDownload.class, com.bravimex.kiosk.library.operation.BaseSectionDownload.class, com.bravimex.kiosk.library.operation.FolioArchive.class, com.bravimex.kiosk.model.Article.class, com.bravimex.kiosk.model.Folio.class, com.bravimex.kiosk.pdf.MuPdfLibrary.class, com.bravimex.kiosk.model.OtherFolioPart.class, com.bravimex.kiosk.model.Section.class, com.bravimex.kiosk.signal.collection.SignalingHashMap.class, com.bravimex.kiosk.signal.collection.SignalingArrayList.class, com.bravimex.kiosk.model.Subscription.class, com.adobe.reader.ARApp.class };
  /**
   * There are no included modules, so every key these Bindings request must be resolved by this
   * module, by other modules given to the same graph, or by a class the graph can construct
   * itself.
   */
  private static final Class<?>[] INCLUDES = {  };

  public ApplicationModule$$ModuleAdapter() {
    // ModuleAdapter takes these arguments in order: entry-point keys, static-injection classes,
    // overrides false (these Bindings may not replace same-key Bindings from other modules),
    // included modules, complete true (validation expects every requested dependency to resolve)
    // and library true (Bindings that no entry point uses are not reported as unused).
    super(INJECTS,
        STATIC_INJECTIONS,
        false /* overrides */,
        INCLUDES,
        true /* complete */,
        true /* library */);
  }

  /**
   * Used when the graph has to create the module itself. The no-argument constructor leaves the
   * module's application field unset, so the providers that read that field rely on the graph
   * receiving an instance built with the one-argument constructor.
   */
  @Override
  protected com.bravimex.kiosk.ApplicationModule newModule() {
    return new com.bravimex.kiosk.ApplicationModule();
  }

  /**
   * Adds the twelve Bindings, one per provider method. Keys carry no qualifier and are exactly the
   * strings other Bindings pass to Linker.requestBinding, so renaming a provided type changes the
   * key on both sides. If a key were put twice in this map, only the last put would remain.
   */
  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.put("com.bravimex.kiosk.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    // Application, MainApplication and Context are three keys served by three Bindings whose
    // module methods all return the same application object.
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // Only this Binding and the AuthenticationProvider one depend on other keys; the other ten
    // call a module method with no parameters.
    map.put("com.bravimex.kiosk.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("com.bravimex.kiosk.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("com.bravimex.kiosk.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.put("com.bravimex.kiosk.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * Each nested class is both the graph's Binding and a javax.inject.Provider of its type, so the
   * same object can satisfy a Provider<ScheduledExecutorService> injection point.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<java.util.concurrent.ScheduledExecutorService>
      implements Provider<java.util.concurrent.ScheduledExecutorService> {
    /**
     * The module whose provider method get() calls; it is final and set once in the constructor.
     */
    private final com.bravimex.kiosk.ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Binding takes the provide key, then a null members key because this Binding only supplies
      // instances and injects no fields. Next comes singleton true, so the graph calls the module
      // method once and reuses the result, and last a description of the provider method that
      // error messages show.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "com.bravimex.kiosk.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      // Library Bindings are not flagged when no entry point depends on them, which matches the
      // module's library setting.
      setLibrary(true);
    }

    @Override
    public java.util.concurrent.ScheduledExecutorService get() {
      // This is plain delegation. The graph caches singleton Bindings around this Binding, not
      // here, so get() itself calls the module each time it runs.
      return module.provideScheduledExecutor();
    }
  }

  public static final class ProvideImageLoaderProvidesAdapter extends Binding<com.nostra13.universalimageloader.core.ImageLoader>
      implements Provider<com.nostra13.universalimageloader.core.ImageLoader> {
    private final com.bravimex.kiosk.ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Singleton, so the module's one-time setup of the image loader runs only for the first
      // request.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "com.bravimex.kiosk.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.nostra13.universalimageloader.core.ImageLoader get() {
      return module.provideImageLoader();
    }
  }

  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<com.bravimex.kiosk.auth.AuthenticationProvider>
      implements Provider<com.bravimex.kiosk.auth.AuthenticationProvider> {
    private final com.bravimex.kiosk.ApplicationModule module;
    /**
     * Set by attach and null before it, so get() may only run after the graph has linked this
     * Binding.
     */
    private Binding<com.bravimex.kiosk.configuration.SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Singleton true here too, which keeps the authentication choice fixed after the first
      // request.
      super("com.bravimex.kiosk.auth.AuthenticationProvider", null, true, "com.bravimex.kiosk.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up SettingsService by its key and names ApplicationModule as the requester, so a
      // missing Binding is reported against this module. requestBinding returns a Binding of
      // unknown type, hence the unchecked cast.
      settingsService = (Binding<com.bravimex.kiosk.configuration.SettingsService>) linker.requestBinding("com.bravimex.kiosk.configuration.SettingsService", com.bravimex.kiosk.ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the dependency so graph validation can follow it to SettingsService and check that
      // it resolves. The members-injection set is left untouched because this Binding injects no
      // fields.
      getBindings.add(settingsService);
    }

    @Override
    public com.bravimex.kiosk.auth.AuthenticationProvider get() {
      // Resolves SettingsService, then lets the module pick the implementation. With singleton
      // scope the pick happens at the first request and is reused for the rest of the graph's
      // life.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<android.net.ConnectivityManager>
      implements Provider<android.net.ConnectivityManager> {
    private final com.bravimex.kiosk.ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Singleton, so every consumer shares the one ConnectivityManager that the module fetches at
      // the first request.
      super("android.net.ConnectivityManager", null, true, "com.bravimex.kiosk.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.net.ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<com.bravimex.kiosk.content.overlays.AnimatorSetFactory>
      implements Provider<com.bravimex.kiosk.content.overlays.AnimatorSetFactory> {
    private final com.bravimex.kiosk.ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Singleton, so one AnimatorSetFactory serves the whole graph.
      super("com.bravimex.kiosk.content.overlays.AnimatorSetFactory", null, true, "com.bravimex.kiosk.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.bravimex.kiosk.content.overlays.AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<com.bravimex.kiosk.library.operation.DownloadManager>
      implements Provider<com.bravimex.kiosk.library.operation.DownloadManager> {
    private final com.bravimex.kiosk.ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Singleton, so all consumers of DownloadManager share the one instance the module creates.
      super("com.bravimex.kiosk.library.operation.DownloadManager", null, true, "com.bravimex.kiosk.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.bravimex.kiosk.library.operation.DownloadManager get() {
      return module.provideDownloadManager();
    }
  }

  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<com.bravimex.kiosk.persistence.ApplicationOpenHelper>
      implements Provider<com.bravimex.kiosk.persistence.ApplicationOpenHelper> {
    private final com.bravimex.kiosk.ApplicationModule module;
    /**
     * Stores the Context Binding found by attach. Its key maps to a non-singleton Binding, so each
     * read calls the module, which returns the application object.
     */
    private Binding<android.content.Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Singleton matters here because the module method also members-injects the helper, and
      // running it per request would repeat that injection.
      super("com.bravimex.kiosk.persistence.ApplicationOpenHelper", null, true, "com.bravimex.kiosk.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requested by the same key string that getBindings uses for the Context Binding, so the two
      // must stay identical.
      appContext = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", com.bravimex.kiosk.ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Context is the only dependency reported, so validation checks just that key before this
      // Binding is used.
      getBindings.add(appContext);
    }

    @Override
    public com.bravimex.kiosk.persistence.ApplicationOpenHelper get() {
      // Runs once per graph because this Binding is a singleton, so the module's helper lookup and
      // member injection happen a single time.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  public static final class ProvideResourcesProvidesAdapter extends Binding<android.content.res.Resources>
      implements Provider<android.content.res.Resources> {
    private final com.bravimex.kiosk.ApplicationModule module;

    public ProvideResourcesProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Singleton false: the graph does not cache Resources, so every injection calls the module,
      // which asks the application again.
      super("android.content.res.Resources", null, false, "com.bravimex.kiosk.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.content.res.Resources get() {
      return module.provideResources();
    }
  }

  public static final class ProvideGraphProvidesAdapter extends Binding<dagger.ObjectGraph>
      implements Provider<dagger.ObjectGraph> {
    private final com.bravimex.kiosk.ApplicationModule module;

    public ProvideGraphProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Also not a singleton: every injection of the graph calls provideGraph, which reads the
      // graph from the application at that moment.
      super("dagger.ObjectGraph", null, false, "com.bravimex.kiosk.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public dagger.ObjectGraph get() {
      return module.provideGraph();
    }
  }

  public static final class ProvideContextProvidesAdapter extends Binding<android.content.Context>
      implements Provider<android.content.Context> {
    private final com.bravimex.kiosk.ApplicationModule module;

    public ProvideContextProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Not a singleton, though each call yields the same application object stored in the module.
      super("android.content.Context", null, false, "com.bravimex.kiosk.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.content.Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideMainApplicationProvidesAdapter extends Binding<com.bravimex.kiosk.MainApplication>
      implements Provider<com.bravimex.kiosk.MainApplication> {
    private final com.bravimex.kiosk.ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Serves code that needs the concrete application class rather than android.app.Application;
      // the graph does not cache it.
      super("com.bravimex.kiosk.MainApplication", null, false, "com.bravimex.kiosk.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.bravimex.kiosk.MainApplication get() {
      return module.provideMainApplication();
    }
  }

  public static final class ProvideApplicationProvidesAdapter extends Binding<android.app.Application>
      implements Provider<android.app.Application> {
    private final com.bravimex.kiosk.ApplicationModule module;

    public ProvideApplicationProvidesAdapter(com.bravimex.kiosk.ApplicationModule module) {
      // Not a singleton. Application, MainApplication and Context requests each go through their
      // own Binding, though all three reach the same field.
      super("android.app.Application", null, false, "com.bravimex.kiosk.ApplicationModule.provideApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.app.Application get() {
      return module.provideApplication();
    }
  }
}
