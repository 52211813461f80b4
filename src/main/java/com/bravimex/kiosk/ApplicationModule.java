/*
 * Supplies the application-wide objects that Dagger's graph hands out. Its annotation lists every
 * class the graph may inject and the classes whose static fields it fills. Most providers read the
 * MainApplication stored by the one-argument constructor, so the graph must be created from an
 * instance built with it. Providers marked @Singleton run once per graph and their result is
 * reused. The five without it run on every request and return the application, its graph or its
 * resources. Two providers also pull objects from the application's graph, so that graph must
 * exist when they are first requested.
 */
package com.bravimex.kiosk;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.bravimex.kiosk.analytics.AnalyticsAppStartCloseMonitor;
import com.bravimex.kiosk.analytics.AnalyticsFolioController;
import com.bravimex.kiosk.analytics.AnalyticsOverlayTrackingMonitor;
import com.bravimex.kiosk.analytics.OmnitureTracker;
import com.bravimex.kiosk.analytics.TrackerService;
import com.bravimex.kiosk.analytics.TrackerServiceUtils;
import com.bravimex.kiosk.analytics.overlays.OverlayStartTracker;
import com.bravimex.kiosk.analytics.overlays.OverlayTracker;
import com.bravimex.kiosk.analytics.overlays.VideoOverlayTracker;
import com.bravimex.kiosk.auth.AuthProgressDialogFactory;
import com.bravimex.kiosk.auth.AuthenticationFragment;
import com.bravimex.kiosk.auth.AuthenticationHandler;
import com.bravimex.kiosk.auth.AuthenticationHandlerFactory;
import com.bravimex.kiosk.auth.AuthenticationProvider;
import com.bravimex.kiosk.configuration.SettingsService;
import com.bravimex.kiosk.content.AssetView;
import com.bravimex.kiosk.content.ContentFactory;
import com.bravimex.kiosk.content.CrossfadeView;
import com.bravimex.kiosk.content.HtmlAssetView;
import com.bravimex.kiosk.content.MediaPlaybackManager;
import com.bravimex.kiosk.content.MemoryManager;
import com.bravimex.kiosk.content.RendererFactory;
import com.bravimex.kiosk.content.delegates.ContentLifecycleDelegateFactory;
import com.bravimex.kiosk.content.overlays.AnimatorSetFactory;
import com.bravimex.kiosk.content.overlays.BackgroundAudioService;
import com.bravimex.kiosk.content.overlays.ButtonOverlayView;
import com.bravimex.kiosk.content.overlays.CrossfadeOverlayView;
import com.bravimex.kiosk.content.overlays.CustomVideoControls;
import com.bravimex.kiosk.content.overlays.CustomVideoView;
import com.bravimex.kiosk.content.overlays.FullscreenCustomVideoControls;
import com.bravimex.kiosk.content.overlays.FullscreenVideoActivity;
import com.bravimex.kiosk.content.overlays.ImageOverlayView;
import com.bravimex.kiosk.content.overlays.ImagePanOverlayView;
import com.bravimex.kiosk.content.overlays.ImageSequenceOverlayView;
import com.bravimex.kiosk.content.overlays.MultiStateOverlayView;
import com.bravimex.kiosk.content.overlays.ScrollableFrameOverlayView;
import com.bravimex.kiosk.content.overlays.SlideshowAnimator;
import com.bravimex.kiosk.content.overlays.VideoOverlayView;
import com.bravimex.kiosk.content.overlays.binding.OverlayActionTasks;
import com.bravimex.kiosk.content.overlays.binding.OverlayBindingActionService;
import com.bravimex.kiosk.content.overlays.web.WebOverlayView;
import com.bravimex.kiosk.distribution.DistributionService;
import com.bravimex.kiosk.entitlement.DirectEntitlementParser;
import com.bravimex.kiosk.entitlement.DirectEntitlementService;
import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.entitlement.EntitlementXmlParser;
import com.bravimex.kiosk.foliomodel.parser.FolioXmlReader;
import com.bravimex.kiosk.folioview.FolioActivity;
import com.bravimex.kiosk.folioview.controller.ArticleContentViewController;
import com.bravimex.kiosk.folioview.controller.ArticleViewController;
import com.bravimex.kiosk.folioview.controller.FolioViewController;
import com.bravimex.kiosk.folioview.controller.FolioViewUtils;
import com.bravimex.kiosk.folioview.controller.NavigationController;
import com.bravimex.kiosk.folioview.controller.ViewControllerFactory;
import com.bravimex.kiosk.folioview.model.ContentViewModel;
import com.bravimex.kiosk.folioview.model.FolioViewModel;
import com.bravimex.kiosk.folioview.model.VideoOverlayViewModel;
import com.bravimex.kiosk.folioview.toc.TocListAdapter;
import com.bravimex.kiosk.folioview.toc.TocListItemView;
import com.bravimex.kiosk.folioview.toc.TocListView;
import com.bravimex.kiosk.folioview.view.ArticleInfoView;
import com.bravimex.kiosk.folioview.view.ScrollView2D;
import com.bravimex.kiosk.image.BitmapFactory;
import com.bravimex.kiosk.image.BitmapPool;
import com.bravimex.kiosk.jsapi.AnalyticsApi;
import com.bravimex.kiosk.jsapi.ConfigurationApi;
import com.bravimex.kiosk.jsapi.DeviceApi;
import com.bravimex.kiosk.jsapi.DialogApi;
import com.bravimex.kiosk.jsapi.FolioDataApi;
import com.bravimex.kiosk.jsapi.JsApiMediator;
import com.bravimex.kiosk.jsapi.LibraryApi;
import com.bravimex.kiosk.jsapi.LibraryApiMediator;
import com.bravimex.kiosk.jsapi.ReadingApi;
import com.bravimex.kiosk.jsapi.ReadingApiMediator;
import com.bravimex.kiosk.jsapi.SettingsApi;
import com.bravimex.kiosk.jsapi.TransactionApi;
import com.bravimex.kiosk.library.CoverGridView;
import com.bravimex.kiosk.library.CoverView;
import com.bravimex.kiosk.library.EntitlementBannerView;
import com.bravimex.kiosk.library.FolioOpenController;
import com.bravimex.kiosk.library.HtmlLibraryView;
import com.bravimex.kiosk.library.PreviewCachingStrategyFactory;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.library.model.LibraryViewModel;
import com.bravimex.kiosk.library.operation.ArticleParse;
import com.bravimex.kiosk.library.operation.DownloadManager;
import com.bravimex.kiosk.library.operation.FolioArchive;
import com.bravimex.kiosk.library.operation.FolioDownload;
import com.bravimex.kiosk.library.operation.FolioParse;
import com.bravimex.kiosk.library.operation.FolioPurchase;
import com.bravimex.kiosk.library.operation.FolioUpdate;
import com.bravimex.kiosk.library.operation.GetFolioInfo;
import com.bravimex.kiosk.library.operation.LibraryUpdate;
import com.bravimex.kiosk.library.operation.LoadPreview;
import com.bravimex.kiosk.library.operation.OperationFactory;
import com.bravimex.kiosk.library.operation.OperationManager;
import com.bravimex.kiosk.library.operation.PartDownload;
import com.bravimex.kiosk.library.operation.PersistenceUtils;
import com.bravimex.kiosk.library.operation.RegisterReceipt;
import com.bravimex.kiosk.library.operation.SectionDownload;
import com.bravimex.kiosk.library.operation.SectionUpdate;
import com.bravimex.kiosk.library.operation.SignIn;
import com.bravimex.kiosk.library.operation.SignOut;
import com.bravimex.kiosk.library.operation.StackDownloadManager;
import com.bravimex.kiosk.library.operation.Subscribe;
import com.bravimex.kiosk.library.operation.ViewFolio;
import com.bravimex.kiosk.library.preview.FolioPreviewProvider;
import com.bravimex.kiosk.library.preview.FolioPreviewProviderDependencyFactory;
import com.bravimex.kiosk.library.settings.SettingsActivity;
import com.bravimex.kiosk.library.settings.SettingsFragment;
import com.bravimex.kiosk.library.settings.StorageSelectorFragment;
import com.bravimex.kiosk.logging.LoggingService;
import com.bravimex.kiosk.model.Article;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.FolioFactory;
import com.bravimex.kiosk.model.OtherFolioPart;
import com.bravimex.kiosk.model.Section;
import com.bravimex.kiosk.model.Subscription;
import com.bravimex.kiosk.net.HttpUrlConnectionFactory;
import com.bravimex.kiosk.pdf.PdfManager;
import com.bravimex.kiosk.persistence.ApplicationOpenHelper;
import com.bravimex.kiosk.persistence.ModelObjectCache;
import com.bravimex.kiosk.persistence.PersistenceManager;
import com.bravimex.kiosk.persistence.UpgradeHelper;
import com.bravimex.kiosk.placeholder.SdcardBrowserActivity;
import com.bravimex.kiosk.purchasing.PurchasingServiceFactory;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.ActivityLifecycleService;
import com.bravimex.kiosk.utils.AlertUtils;
import com.bravimex.kiosk.utils.BitmapUtils;
import com.bravimex.kiosk.utils.DeviceUtils;
import com.bravimex.kiosk.utils.ExternalIntentHandler;
import com.bravimex.kiosk.utils.FileUtils;
import com.bravimex.kiosk.utils.FolioDescriptorUtils;
import com.bravimex.kiosk.utils.HttpUtils;
import com.bravimex.kiosk.utils.JsonUtils;
import com.bravimex.kiosk.utils.MediaUtils;
import com.bravimex.kiosk.utils.NetworkUtils;
import com.bravimex.kiosk.utils.NotificationHelper;
import com.bravimex.kiosk.utils.PreferencesService;
import com.bravimex.kiosk.utils.RenditionUtils;
import com.bravimex.kiosk.utils.SharedPreferencesFactory;
import com.bravimex.kiosk.utils.StorageLocation;
import com.bravimex.kiosk.utils.StorageLocationFactory;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;
import com.bravimex.kiosk.utils.concurrent.ThreadUtils;
import com.bravimex.kiosk.utils.factories.ScrollerFactory;
import com.bravimex.kiosk.utils.factories.StreamFactory;
import com.bravimex.kiosk.utils.factories.ViewFactory;
import com.bravimex.kiosk.web.WebViewUtils;
import com.bravimex.kiosk.webview.DpsAbstractWebView;
import com.bravimex.kiosk.webview.DpsWebViewClient;
import com.bravimex.kiosk.webview.DpsWebViewGestureListener;
import com.bravimex.kiosk.webview.DpsWebViewJavascriptInterface;
import com.bravimex.kiosk.webview.InAppBrowserFragment;
import com.bravimex.kiosk.webview.JavascriptEventToViewerGesture;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

/**
 * Provide Dagger with the mappings to object dependencies which should be
 * global within the application.
 */
@dagger.Module(
        injects = {
            ActivityLifecycleService.class,
            AlertUtils.class,
            AnalyticsAppStartCloseMonitor.class,
            AnalyticsApi.class,
            AnalyticsFolioController.class,
            AnalyticsOverlayTrackingMonitor.class,
            ApplicationOpenHelper.class,
            Article.class,
            ArticleContentViewController.class,
            ArticleInfoView.class,
            ArticleParse.class,
            ArticleViewController.class,
            AssetView.class,
            AuthenticationFragment.class,
            AuthenticationHandler.class,
            AuthenticationHandlerFactory.class,
            AuthProgressDialogFactory.class,
            BackgroundAudioService.class,
            BackgroundExecutor.class,
            BitmapFactory.class,
            BitmapPool.class,
            BitmapUtils.class,
            ButtonOverlayView.class,
            SettingsService.class,
            ContentFactory.class,
            ContentLifecycleDelegateFactory.class,
            ContentViewModel.class,
            CoverGridView.class,
            CoverView.class,
            CrossfadeOverlayView.class,
            CrossfadeView.class,
            CustomVideoControls.class,
            CustomVideoView.class,
            DeviceApi.class,
            ConfigurationApi.class,
            DeviceUtils.class,
            DialogApi.class,
            DirectEntitlementParser.class,
            DirectEntitlementService.class,
            DistributionService.class,
            DpsAbstractWebView.class,
            DpsWebViewClient.class,
            DpsWebViewGestureListener.class,
            DpsWebViewJavascriptInterface.class,
            EntitlementBannerView.class,
            EntitlementService.class,
            EntitlementXmlParser.class,
            ExternalIntentHandler.class,
            FileUtils.class,
            Folio.class,
            FolioActivity.class,
            FolioArchive.class,
            FolioDescriptorUtils.class,
            FolioFactory.class,
            FolioDataApi.class,
            FolioDownload.class,
            FolioOpenController.class,
            FolioParse.class,
            FolioPreviewProvider.class,
            FolioPreviewProviderDependencyFactory.class,
            FolioPurchase.class,
            FolioUpdate.class,
            FolioViewController.class,
            FolioViewModel.class,
            FolioViewUtils.class,
            FolioXmlReader.class,
            GetFolioInfo.class,
            FullscreenCustomVideoControls.class,
            FullscreenVideoActivity.class,
            HtmlLibraryFragment.class,
            HtmlLibraryView.class,
            HtmlAssetView.class,
            HttpUrlConnectionFactory.class,
            HttpUtils.class,
            ImageOverlayView.class,
            ImagePanOverlayView.class,
            ImageSequenceOverlayView.class,
            JavascriptEventToViewerGesture.class,
            JsApiMediator.class,
            JsonUtils.class,
            LibraryActivity.class,
            LibraryApi.class,
            LibraryApiMediator.class,
            LibraryModel.class,
            LibraryUpdate.class,
            LibraryViewModel.class,
            LoadPreview.class,
            LoggingService.class,
            MediaPlaybackManager.class,
            MediaUtils.class,
            MemoryManager.class,
            ModelObjectCache.class,
            MultiStateOverlayView.class,
            NativeLibraryFragment.class,
            NavigationController.class,
            NetworkUtils.class,
            NotificationHelper.class,
            OmnitureTracker.class,
            OperationFactory.class,
            OperationManager.class,
            OtherFolioPart.class,
            OverlayActionTasks.OpenLinkActionTask.class,
            OverlayActionTasks.ParallelActionTask.class,
            OverlayBindingActionService.class,
            OverlayStartTracker.class,
            OverlayTracker.class,
            PartDownload.class,
            PdfManager.class,
            PersistenceManager.class,
            PersistenceUtils.class,
            PreviewCachingStrategyFactory.class,
            PreferencesService.class,
            PurchasingServiceFactory.class,
            ReadingApi.class,
            ReadingApiMediator.class,
            RegisterReceipt.class,
            RendererFactory.class,
            RenditionUtils.class,
            ScrollableFrameOverlayView.class,
            ScrollerFactory.class,
            ScrollView2D.class,
            SdcardBrowserActivity.class,
            ViewerSdkService.SdkBinder.class,
            Section.class,
            SectionDownload.class,
            SectionUpdate.class,
            SettingsActivity.class,
            SettingsApi.class,
            SettingsFragment.class,
            SharedPreferencesFactory.class,
            SignalFactory.class,
            SignIn.class,
            SignOut.class,
            StorageLocation.class,
            StorageLocationFactory.class,
            StorageSelectorFragment.class,
            StorageUtils.class,
            InAppBrowserFragment.class,
            SlideshowAnimator.class,
            StackDownloadManager.class,
            StreamFactory.class,
            Subscription.class,
            Subscribe.class,
            TransactionApi.class,
            ThreadUtils.class,
            TocListAdapter.class,
            TocListView.class,
            TocListItemView.class,
            TrackerService.class,
            TrackerServiceUtils.class,
            UpgradeHelper.class,
            VideoOverlayTracker.class,
            VideoOverlayView.class,
            VideoOverlayViewModel.class,
            ViewControllerFactory.class,
            ViewerSdkService.class,
            ViewFactory.class,
            ViewFolio.class,
            WebOverlayView.class,
            WebViewActivity.class,
            WebViewUtils.class
        }, 
        library = true, 
        staticInjections = {
            com.bravimex.kiosk.image.BitmapFactory.class,
            com.bravimex.kiosk.folioview.controller.FolioViewUtils.class,
            com.bravimex.kiosk.library.operation.BaseFolioDownload.class,
            com.bravimex.kiosk.library.operation.BaseSectionDownload.class,
            com.bravimex.kiosk.library.operation.FolioArchive.class,
            com.bravimex.kiosk.model.Article.class,
            com.bravimex.kiosk.model.Folio.class,
            com.bravimex.kiosk.pdf.MuPdfLibrary.class,
            com.bravimex.kiosk.model.OtherFolioPart.class,
            com.bravimex.kiosk.model.Section.class,
            com.bravimex.kiosk.signal.collection.SignalingHashMap.class,
            com.bravimex.kiosk.signal.collection.SignalingArrayList.class,
            com.bravimex.kiosk.model.Subscription.class,
            com.adobe.reader.ARApp.class
        }
)
public class ApplicationModule {

    // The application behind most providers. It is assigned only in the one-argument constructor
    // and never changed, so it stays null on an instance made with the no-argument constructor.
    private MainApplication _app;

    // Use this constructor when the graph is built. The application passed here backs the
    // providers for the application types, the graph, resources, the database helper, the download
    // manager and the authentication provider.
    public ApplicationModule(MainApplication app) {
        _app = app;
    }
    
    // For Dagger initialization compatibility
    public ApplicationModule() {}

    // Application, MainApplication and Context all return this same field, so injecting any of
    // them yields one shared object even though none is a singleton.
    @Provides
    Application provideApplication() {
        // Returns the stored field as is, which is null on a module built with the no-argument
        // constructor.
        return _app;
    }

    // Serves code that needs the concrete MainApplication type, the type that offers
    // getApplicationGraph.
    @Provides
    MainApplication provideMainApplication() {
        return _app;
    }

    /**
     * Allows Context dependencies to be injected into objects instantiated via
     * Dagger.
     */
    @Provides
    Context provideContext() {
        return _app;
    }

    /**
     * Exposes the Dagger object graph to objects which are instantiated
     * manually but have Dagger-managed dependencies.
     */
    @Provides
    ObjectGraph provideGraph() {
        // Not cached: each injection reads the application's graph again, so callers get whatever
        // graph the application holds at that moment.
        return _app.getApplicationGraph();
    }

    @Provides
    Resources provideResources() {
        // Not a singleton, so each injection asks the application for its Resources rather than
        // reusing an earlier result.
        return _app.getResources();
    }

    // Takes Context as a parameter, so the graph resolves it through provideContext before this
    // runs. The result is the one database helper the graph hands out.
    @Provides
    @Singleton
    ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
        // ORMLite's OpenHelperManager needs the helper class set before getHelper, which returns
        // the manager's shared helper and counts the call as one use. Singleton scope keeps this
        // to one call per graph.
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
        ApplicationOpenHelper helper = OpenHelperManager
                .getHelper(appContext, ApplicationOpenHelper.class);
        // ORMLite, not Dagger, constructs the helper, so its dependencies are filled here by
        // members-injecting it through the graph. This works because ApplicationOpenHelper is
        // listed in the module's injects.
        _app.getApplicationGraph().inject(helper);
        return helper;
    }

    @Provides
    @Singleton
    DownloadManager provideDownloadManager() {
        // Every DownloadManager consumer gets this one StackDownloadManager, built with the
        // application.
        return new StackDownloadManager(_app);
    }

    @Provides
    @Singleton
    AnimatorSetFactory provideAnimatorSetFactory() {
        // Plain construction; singleton scope makes one factory serve the whole graph.
        return new AnimatorSetFactory();
    }

    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager() {
        // Reads the static application context rather than the module's application field.
        // getSystemService returns Object, and the CONNECTIVITY_SERVICE name yields a
        // ConnectivityManager, hence the cast.
        return (ConnectivityManager) MainApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // Declares SettingsService as a parameter, so the graph resolves it and validation sees the
    // dependency. The two candidate implementations are fetched inside the method instead, so
    // validation does not count them as dependencies of this provider.
    @Provides
    @Singleton
    AuthenticationProvider provideAuthenticationProvider(
            SettingsService settingsService) {

        // DistributionService is used when the SettingsService check called here returns true, and
        // EntitlementService otherwise; each is fetched from the graph, so its own Binding and
        // scope apply. Because this provider is a singleton, the setting is read once at the first
        // request, and changing it later does not swap the provider while the graph lives.
        return settingsService.isAdobeContentViewer()
                ? _app.getApplicationGraph().get(DistributionService.class)
                : _app.getApplicationGraph().get(EntitlementService.class);
    }

    @Provides
    @Singleton
    ImageLoader provideImageLoader() {
        // Uses the static application context, like the connectivity provider, and configures the
        // library's process-wide ImageLoader rather than a new instance.
        Context context = MainApplication.getAppContext();
        // By default every load writes images to the disc cache and keeps none in the memory
        // cache.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(false).build();
        // Loader threads run at Thread.MIN_PRIORITY + 2, which is 3, below the default priority of
        // 5. The queue is processed last in, first out, so the most recently requested images
        // start first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.MIN_PRIORITY + 2)
                .defaultDisplayImageOptions(defaultOptions)
                .discCache(
                        new UnlimitedDiscCache(StorageUtils
                                .getIndividualCacheDirectory(context),
                                new Md5FileNameGenerator() {
                                    // Only key generation changes here. Files still go to the
                                    // app's individual cache directory from StorageUtils, in a
                                    // disc cache with no size cap, named by the parent class's MD5
                                    // of the URI.
                                    @Override
                                    public String generate(String imageUri) {
                                        /*
                                         * If we get a URI with a query string,
                                         * truncate it and continue to generate
                                         * the same key as it would without the
                                         * query string.
                                         */
                                        int queryIndex = imageUri.indexOf("?");
                                        // indexOf gives -1 when there is no '?', which leaves the
                                        // URI as passed. For "cover.jpg?w=300" it gives 9, and
                                        // substring(0, 9) keeps "cover.jpg".
                                        if (queryIndex >= 0) {
                                            // The cut happens at the first '?', so everything
                                            // after it is dropped, including any later '?'.
                                            imageUri = imageUri.substring(0,
                                                    queryIndex);
                                        }
                                        // Because the trimmed URI is hashed, a URI whose query
                                        // alone has changed maps to a file name already on disc,
                                        // and the cached copy is found under that name.
                                        return super.generate(imageUri);
                                    }
                                }))
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // init applies this configuration to the shared instance, and the singleton scope makes
        // the provider, and with it this call, run once per graph.
        ImageLoader.getInstance().init(config);

        // Returns the library's global instance, so code calling ImageLoader.getInstance()
        // directly shares the loader configured above.
        return ImageLoader.getInstance();
    }

    @Provides
    @Singleton
    ScheduledExecutorService provideScheduledExecutor() {

        // Six core threads serve the scheduled work of everything that injects
        // ScheduledExecutorService, since the singleton scope shares this one pool. The threads
        // come from the factory ThreadUtils builds with the label "ScheduledExecutor".
        return Executors.newScheduledThreadPool(6,
                ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }
}
