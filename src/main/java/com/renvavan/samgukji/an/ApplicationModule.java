/*
 * Supplies application-wide objects to a Dagger 1 object graph. These are the application itself
 * under three types, its resources and its graph, plus singletons for the database helper,
 * download manager, animator factory, connectivity service, authentication provider, image loader
 * and a scheduled thread pool. The injects list names every class the graph may create or
 * member-inject directly, and staticInjections names the classes whose static fields it fills.
 * Most providers read the application held in _app, so the module has to be built with the
 * one-argument constructor before the graph serves them. Several providers call back into the
 * application's graph, so they only work once the application has created it.
 */
package com.renvavan.samgukji.an;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.renvavan.samgukji.an.analytics.AnalyticsAppStartCloseMonitor;
import com.renvavan.samgukji.an.analytics.AnalyticsFolioController;
import com.renvavan.samgukji.an.analytics.AnalyticsOverlayTrackingMonitor;
import com.renvavan.samgukji.an.analytics.OmnitureTracker;
import com.renvavan.samgukji.an.analytics.TrackerService;
import com.renvavan.samgukji.an.analytics.TrackerServiceUtils;
import com.renvavan.samgukji.an.analytics.overlays.OverlayStartTracker;
import com.renvavan.samgukji.an.analytics.overlays.OverlayTracker;
import com.renvavan.samgukji.an.analytics.overlays.VideoOverlayTracker;
import com.renvavan.samgukji.an.auth.AuthProgressDialogFactory;
import com.renvavan.samgukji.an.auth.AuthenticationFragment;
import com.renvavan.samgukji.an.auth.AuthenticationHandler;
import com.renvavan.samgukji.an.auth.AuthenticationHandlerFactory;
import com.renvavan.samgukji.an.auth.AuthenticationProvider;
import com.renvavan.samgukji.an.configuration.SettingsService;
import com.renvavan.samgukji.an.content.AssetView;
import com.renvavan.samgukji.an.content.ContentFactory;
import com.renvavan.samgukji.an.content.CrossfadeView;
import com.renvavan.samgukji.an.content.HtmlAssetView;
import com.renvavan.samgukji.an.content.MediaPlaybackManager;
import com.renvavan.samgukji.an.content.MemoryManager;
import com.renvavan.samgukji.an.content.RendererFactory;
import com.renvavan.samgukji.an.content.delegates.ContentLifecycleDelegateFactory;
import com.renvavan.samgukji.an.content.overlays.AnimatorSetFactory;
import com.renvavan.samgukji.an.content.overlays.BackgroundAudioService;
import com.renvavan.samgukji.an.content.overlays.ButtonOverlayView;
import com.renvavan.samgukji.an.content.overlays.CrossfadeOverlayView;
import com.renvavan.samgukji.an.content.overlays.CustomVideoControls;
import com.renvavan.samgukji.an.content.overlays.CustomVideoView;
import com.renvavan.samgukji.an.content.overlays.FullscreenCustomVideoControls;
import com.renvavan.samgukji.an.content.overlays.FullscreenVideoActivity;
import com.renvavan.samgukji.an.content.overlays.ImageOverlayView;
import com.renvavan.samgukji.an.content.overlays.ImagePanOverlayView;
import com.renvavan.samgukji.an.content.overlays.ImageSequenceOverlayView;
import com.renvavan.samgukji.an.content.overlays.MultiStateOverlayView;
import com.renvavan.samgukji.an.content.overlays.ScrollableFrameOverlayView;
import com.renvavan.samgukji.an.content.overlays.SlideshowAnimator;
import com.renvavan.samgukji.an.content.overlays.VideoOverlayView;
import com.renvavan.samgukji.an.content.overlays.binding.OverlayActionTasks;
import com.renvavan.samgukji.an.content.overlays.binding.OverlayBindingActionService;
import com.renvavan.samgukji.an.content.overlays.web.WebOverlayView;
import com.renvavan.samgukji.an.distribution.DistributionService;
import com.renvavan.samgukji.an.entitlement.DirectEntitlementParser;
import com.renvavan.samgukji.an.entitlement.DirectEntitlementService;
import com.renvavan.samgukji.an.entitlement.EntitlementService;
import com.renvavan.samgukji.an.entitlement.EntitlementXmlParser;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.folioview.FolioActivity;
import com.renvavan.samgukji.an.folioview.controller.ArticleContentViewController;
import com.renvavan.samgukji.an.folioview.controller.ArticleViewController;
import com.renvavan.samgukji.an.folioview.controller.FolioViewController;
import com.renvavan.samgukji.an.folioview.controller.FolioViewUtils;
import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.folioview.controller.ViewControllerFactory;
import com.renvavan.samgukji.an.folioview.model.ContentViewModel;
import com.renvavan.samgukji.an.folioview.model.FolioViewModel;
import com.renvavan.samgukji.an.folioview.model.VideoOverlayViewModel;
import com.renvavan.samgukji.an.folioview.toc.TocListAdapter;
import com.renvavan.samgukji.an.folioview.toc.TocListItemView;
import com.renvavan.samgukji.an.folioview.toc.TocListView;
import com.renvavan.samgukji.an.folioview.view.ArticleInfoView;
import com.renvavan.samgukji.an.folioview.view.ScrollView2D;
import com.renvavan.samgukji.an.image.BitmapFactory;
import com.renvavan.samgukji.an.image.BitmapPool;
import com.renvavan.samgukji.an.jsapi.AnalyticsApi;
import com.renvavan.samgukji.an.jsapi.ConfigurationApi;
import com.renvavan.samgukji.an.jsapi.DeviceApi;
import com.renvavan.samgukji.an.jsapi.DialogApi;
import com.renvavan.samgukji.an.jsapi.FolioDataApi;
import com.renvavan.samgukji.an.jsapi.JsApiMediator;
import com.renvavan.samgukji.an.jsapi.LibraryApi;
import com.renvavan.samgukji.an.jsapi.LibraryApiMediator;
import com.renvavan.samgukji.an.jsapi.ReadingApi;
import com.renvavan.samgukji.an.jsapi.ReadingApiMediator;
import com.renvavan.samgukji.an.jsapi.SettingsApi;
import com.renvavan.samgukji.an.jsapi.TransactionApi;
import com.renvavan.samgukji.an.library.CoverGridView;
import com.renvavan.samgukji.an.library.CoverView;
import com.renvavan.samgukji.an.library.EntitlementBannerView;
import com.renvavan.samgukji.an.library.FolioOpenController;
import com.renvavan.samgukji.an.library.HtmlLibraryView;
import com.renvavan.samgukji.an.library.PreviewCachingStrategyFactory;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.library.model.LibraryViewModel;
import com.renvavan.samgukji.an.library.operation.ArticleParse;
import com.renvavan.samgukji.an.library.operation.BaseFolioDownload;
import com.renvavan.samgukji.an.library.operation.BaseSectionDownload;
import com.renvavan.samgukji.an.library.operation.DownloadManager;
import com.renvavan.samgukji.an.library.operation.FolioArchive;
import com.renvavan.samgukji.an.library.operation.FolioDownload;
import com.renvavan.samgukji.an.library.operation.FolioParse;
import com.renvavan.samgukji.an.library.operation.FolioPurchase;
import com.renvavan.samgukji.an.library.operation.FolioUpdate;
import com.renvavan.samgukji.an.library.operation.GetFolioInfo;
import com.renvavan.samgukji.an.library.operation.LibraryUpdate;
import com.renvavan.samgukji.an.library.operation.LoadPreview;
import com.renvavan.samgukji.an.library.operation.OperationFactory;
import com.renvavan.samgukji.an.library.operation.OperationManager;
import com.renvavan.samgukji.an.library.operation.PartDownload;
import com.renvavan.samgukji.an.library.operation.PersistenceUtils;
import com.renvavan.samgukji.an.library.operation.RegisterReceipt;
import com.renvavan.samgukji.an.library.operation.SectionDownload;
import com.renvavan.samgukji.an.library.operation.SectionUpdate;
import com.renvavan.samgukji.an.library.operation.SignIn;
import com.renvavan.samgukji.an.library.operation.SignOut;
import com.renvavan.samgukji.an.library.operation.StackDownloadManager;
import com.renvavan.samgukji.an.library.operation.Subscribe;
import com.renvavan.samgukji.an.library.operation.ViewFolio;
import com.renvavan.samgukji.an.library.preview.FolioPreviewProvider;
import com.renvavan.samgukji.an.library.preview.FolioPreviewProviderDependencyFactory;
import com.renvavan.samgukji.an.library.settings.SettingsActivity;
import com.renvavan.samgukji.an.library.settings.SettingsFragment;
import com.renvavan.samgukji.an.library.settings.StorageSelectorFragment;
import com.renvavan.samgukji.an.logging.LoggingService;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.FolioFactory;
import com.renvavan.samgukji.an.model.OtherFolioPart;
import com.renvavan.samgukji.an.model.Section;
import com.renvavan.samgukji.an.model.Subscription;
import com.renvavan.samgukji.an.net.HttpUrlConnectionFactory;
import com.renvavan.samgukji.an.pdf.MuPdfLibrary;
import com.renvavan.samgukji.an.pdf.PdfManager;
import com.renvavan.samgukji.an.persistence.ApplicationOpenHelper;
import com.renvavan.samgukji.an.persistence.ModelObjectCache;
import com.renvavan.samgukji.an.persistence.PersistenceManager;
import com.renvavan.samgukji.an.persistence.UpgradeHelper;
import com.renvavan.samgukji.an.placeholder.SdcardBrowserActivity;
import com.renvavan.samgukji.an.purchasing.PurchasingServiceFactory;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.signal.collection.SignalingArrayList;
import com.renvavan.samgukji.an.signal.collection.SignalingHashMap;
import com.renvavan.samgukji.an.utils.ActivityLifecycleService;
import com.renvavan.samgukji.an.utils.AlertUtils;
import com.renvavan.samgukji.an.utils.BitmapUtils;
import com.renvavan.samgukji.an.utils.DeviceUtils;
import com.renvavan.samgukji.an.utils.ExternalIntentHandler;
import com.renvavan.samgukji.an.utils.FileUtils;
import com.renvavan.samgukji.an.utils.FolioDescriptorUtils;
import com.renvavan.samgukji.an.utils.HttpUtils;
import com.renvavan.samgukji.an.utils.JsonUtils;
import com.renvavan.samgukji.an.utils.MediaUtils;
import com.renvavan.samgukji.an.utils.NetworkUtils;
import com.renvavan.samgukji.an.utils.NotificationHelper;
import com.renvavan.samgukji.an.utils.PreferencesService;
import com.renvavan.samgukji.an.utils.RenditionUtils;
import com.renvavan.samgukji.an.utils.SharedPreferencesFactory;
import com.renvavan.samgukji.an.utils.StorageLocation;
import com.renvavan.samgukji.an.utils.StorageLocationFactory;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;
import com.renvavan.samgukji.an.utils.factories.ScrollerFactory;
import com.renvavan.samgukji.an.utils.factories.StreamFactory;
import com.renvavan.samgukji.an.utils.factories.ViewFactory;
import com.renvavan.samgukji.an.web.WebViewUtils;
import com.renvavan.samgukji.an.webview.DpsAbstractWebView;
import com.renvavan.samgukji.an.webview.DpsWebViewClient;
import com.renvavan.samgukji.an.webview.DpsWebViewGestureListener;
import com.renvavan.samgukji.an.webview.DpsWebViewJavascriptInterface;
import com.renvavan.samgukji.an.webview.InAppBrowserFragment;
import com.renvavan.samgukji.an.webview.JavascriptEventToViewerGesture;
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
 * Dagger reads this annotation to know which classes are entry points and which get static
 * injection. library = true keeps validation from failing on providers that no entry point uses. A
 * class that is injected through the graph but missing from injects cannot be passed to inject()
 * or get() on the graph.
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
        staticInjections = {
                BitmapFactory.class,
                FolioViewUtils.class,
                BaseFolioDownload.class,
                BaseSectionDownload.class,
                FolioArchive.class,
                Article.class,
                Folio.class,
                MuPdfLibrary.class,
                OtherFolioPart.class,
                Section.class,
                SignalingHashMap.class,
                SignalingArrayList.class,
                Subscription.class,
                ARApp.class
        },
        library = true
)
public class ApplicationModule {
    // Application object behind most providers. Only the one-argument constructor sets it, and
    // nothing here reassigns it.
    private MainApplication _app;

    // Constructor for an application to pass in itself, so the Application, Context and graph
    // providers have an object to return.
    public ApplicationModule(MainApplication app) {
        _app = app;
    }

    // Leaves _app null. The module adapter's newModule() creates instances through this
    // constructor.
    public ApplicationModule(){
    }

    @Provides
    Application provideApplication() {
        // Same object as provideMainApplication and provideContext; three methods exist so
        // injected classes can ask for it under any of the three types.
        return _app;
    }

    @Provides
    MainApplication provideMainApplication() {
        return _app;
    }

    @Provides
    Context provideContext() {
        // Unscoped, but every call returns the one stored application, so all injected Contexts
        // are the application context rather than an activity.
        return _app;
    }

    @Provides
    ObjectGraph provideGraph() {
        // Hands out the graph the application holds, letting classes perform their own lookups.
        // Since a graph only calls this while serving a request, the application's graph is
        // already built by then.
        return _app.getApplicationGraph();
    }

    @Provides
    Resources provideResources() {
        // Not cached by the module; each request reads the application's current Resources.
        return _app.getResources();
    }

    @Provides @Singleton
    ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
        // Registers the helper class with ORMLite's OpenHelperManager so that getHelper creates
        // that class. This must precede getHelper, which creates the helper or returns the shared
        // one and counts one more user of it.
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
        ApplicationOpenHelper dbOpenHelper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
        // OpenHelperManager builds the helper itself, so the graph never filled its @Inject
        // fields. Injecting it here relies on ApplicationOpenHelper being in the injects list
        // above. Being @Singleton, this whole sequence runs once per graph.
        _app.getApplicationGraph().inject(dbOpenHelper);

        return dbOpenHelper;
    }

    @Provides @Singleton
    DownloadManager provideDownloadManager() {
       // Binds the DownloadManager interface to StackDownloadManager, built with the application;
       // consumers see only the interface type.
       return new StackDownloadManager(_app);
    }

    @Provides @Singleton
    AnimatorSetFactory provideAnimatorSetFactory() {
        // Plain construction with no dependencies; @Singleton makes this one instance shared
        // across the graph.
        return new AnimatorSetFactory();
    }

    @Provides @Singleton
    ConnectivityManager provideConnectivityManager() {
        // Reads the context from MainApplication's static accessor instead of _app, then casts,
        // because getSystemService returns Object. Singleton, so the lookup happens once.
        return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
	@Provides @Singleton
	AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService) {
		// The choice is made once, because the provider is @Singleton. If isAdobeContentViewer()
		// is true the graph builds DistributionService, otherwise EntitlementService. Both classes
		// are in the injects list, which is what lets the graph's get() construct them. A later
		// change to the setting does not switch the provider already handed out.
		if (settingsService.isAdobeContentViewer()) {
			return _app.getApplicationGraph().get(DistributionService.class);
		} else{
			return _app.getApplicationGraph().get(EntitlementService.class);
		}
	}

	@Provides @Singleton
	ImageLoader provideImageLoader() {
		// Application context from the static accessor, used both for the loader configuration and
		// to find the cache directory.
		final Context context = MainApplication.getAppContext();
		// Default display options cache every image on disk and none in memory, unless a caller
		// passes its own options to the loader.
		final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(false)
			.build();
		// Thread priority is Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3, below normal threads.
		// The disc cache has no size limit and lives in the app's own cache directory from
		// StorageUtils. LIFO queue order loads the most recently requested images first, which
		// favours what was asked for last, such as newly visible covers.
		final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2).defaultDisplayImageOptions(defaultOptions)
			.discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context),
				new Md5FileNameGenerator() {
					// cache file names ignore the query string of the image URI
					@Override public String generate(final String imageUri) {
						// indexOf returns -1 when the URI has no "?", and the whole URI is hashed.
						// For "cover.jpg?t=5" the index is 9 and only "cover.jpg" is hashed, so
						// the same image fetched with different query strings maps to one cache
						// file.
						final int queryStart = imageUri.indexOf("?");
						return super.generate(queryStart >= 0 ? imageUri.substring(0, queryStart) : imageUri);
					}
				}))
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
		// Configures the library-wide ImageLoader instance; because this provider is @Singleton,
		// the graph reaches this init once per graph.
		ImageLoader.getInstance().init(config);
		// Returns the same library-wide instance that was just initialised, not a new loader, so
		// code calling ImageLoader.getInstance() directly shares it.
		return ImageLoader.getInstance();
	}

    @Provides @Singleton
    ScheduledExecutorService provideScheduledExecutor() {
        // Creates a scheduled pool with a core size of 6 threads. Threads come from ThreadUtils'
        // factory, which is given the name "ScheduledExecutor". As a singleton the pool is shared
        // by every consumer, so tasks from all of them compete for these six threads.
        return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }


}
