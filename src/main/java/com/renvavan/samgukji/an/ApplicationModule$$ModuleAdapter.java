/*
 * Exposes the provider methods of ApplicationModule to a Dagger 1 object graph as Binding objects
 * keyed by type-name strings. The constructor hands the graph three things: the entry-point keys,
 * the classes that need static injection, and the module flags. getBindings then registers one
 * Binding per provider method under that method's return-type key. Each nested adapter holds the
 * module instance and forwards get() to the matching provider method. The two adapters whose
 * methods take a parameter first resolve that dependency's binding in attach(), which the graph's
 * linker must call before get(). Bindings built with the singleton flag are cached by the graph,
 * so their provider runs once per graph.
 */
package com.renvavan.samgukji.an;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.renvavan.samgukji.an.auth.AuthenticationProvider;
import com.renvavan.samgukji.an.configuration.SettingsService;
import com.renvavan.samgukji.an.content.overlays.AnimatorSetFactory;
import com.renvavan.samgukji.an.folioview.controller.FolioViewUtils;
import com.renvavan.samgukji.an.image.BitmapFactory;
import com.renvavan.samgukji.an.library.operation.BaseFolioDownload;
import com.renvavan.samgukji.an.library.operation.BaseSectionDownload;
import com.renvavan.samgukji.an.library.operation.DownloadManager;
import com.renvavan.samgukji.an.library.operation.FolioArchive;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.OtherFolioPart;
import com.renvavan.samgukji.an.model.Section;
import com.renvavan.samgukji.an.model.Subscription;
import com.renvavan.samgukji.an.pdf.MuPdfLibrary;
import com.renvavan.samgukji.an.persistence.ApplicationOpenHelper;
import com.renvavan.samgukji.an.signal.collection.SignalingArrayList;
import com.renvavan.samgukji.an.signal.collection.SignalingHashMap;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ApplicationModule}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = { "members/com.renvavan.samgukji.an.utils.ActivityLifecycleService", "members/com.renvavan.samgukji.an.utils.AlertUtils", "members/com.renvavan.samgukji.an.analytics.AnalyticsAppStartCloseMonitor", "members/com.renvavan.samgukji.an.jsapi.AnalyticsApi", "members/com.renvavan.samgukji.an.analytics.AnalyticsFolioController", "members/com.renvavan.samgukji.an.analytics.AnalyticsOverlayTrackingMonitor", "members/com.renvavan.samgukji.an.persistence.ApplicationOpenHelper", "members/com.renvavan.samgukji.an.model.Article", "members/com.renvavan.samgukji.an.folioview.controller.ArticleContentViewController", "members/com.renvavan.samgukji.an.folioview.view.ArticleInfoView", "members/com.renvavan.samgukji.an.library.operation.ArticleParse", "members/com.renvavan.samgukji.an.folioview.controller.ArticleViewController", "members/com.renvavan.samgukji.an.content.AssetView", "members/com.renvavan.samgukji.an.auth.AuthenticationFragment", "members/com.renvavan.samgukji.an.auth.AuthenticationHandler", "members/com.renvavan.samgukji.an.auth.AuthenticationHandlerFactory", "members/com.renvavan.samgukji.an.auth.AuthProgressDialogFactory", "members/com.renvavan.samgukji.an.content.overlays.BackgroundAudioService", "members/com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor", "members/com.renvavan.samgukji.an.image.BitmapFactory", "members/com.renvavan.samgukji.an.image.BitmapPool", "members/com.renvavan.samgukji.an.utils.BitmapUtils", "members/com.renvavan.samgukji.an.content.overlays.ButtonOverlayView", "members/com.renvavan.samgukji.an.configuration.SettingsService", "members/com.renvavan.samgukji.an.content.ContentFactory", "members/com.renvavan.samgukji.an.content.delegates.ContentLifecycleDelegateFactory", "members/com.renvavan.samgukji.an.folioview.model.ContentViewModel", "members/com.renvavan.samgukji.an.library.CoverGridView", "members/com.renvavan.samgukji.an.library.CoverView", "members/com.renvavan.samgukji.an.content.overlays.CrossfadeOverlayView", "members/com.renvavan.samgukji.an.content.CrossfadeView", "members/com.renvavan.samgukji.an.content.overlays.CustomVideoControls", "members/com.renvavan.samgukji.an.content.overlays.CustomVideoView", "members/com.renvavan.samgukji.an.jsapi.DeviceApi", "members/com.renvavan.samgukji.an.jsapi.ConfigurationApi", "members/com.renvavan.samgukji.an.utils.DeviceUtils", "members/com.renvavan.samgukji.an.jsapi.DialogApi", "members/com.renvavan.samgukji.an.entitlement.DirectEntitlementParser", "members/com.renvavan.samgukji.an.entitlement.DirectEntitlementService", "members/com.renvavan.samgukji.an.distribution.DistributionService", "members/com.renvavan.samgukji.an.webview.DpsAbstractWebView", "members/com.renvavan.samgukji.an.webview.DpsWebViewClient", "members/com.renvavan.samgukji.an.webview.DpsWebViewGestureListener", "members/com.renvavan.samgukji.an.webview.DpsWebViewJavascriptInterface", "members/com.renvavan.samgukji.an.library.EntitlementBannerView", "members/com.renvavan.samgukji.an.entitlement.EntitlementService", "members/com.renvavan.samgukji.an.entitlement.EntitlementXmlParser", "members/com.renvavan.samgukji.an.utils.ExternalIntentHandler", "members/com.renvavan.samgukji.an.utils.FileUtils", "members/com.renvavan.samgukji.an.model.Folio", "members/com.renvavan.samgukji.an.folioview.FolioActivity", "members/com.renvavan.samgukji.an.library.operation.FolioArchive", "members/com.renvavan.samgukji.an.utils.FolioDescriptorUtils", "members/com.renvavan.samgukji.an.model.FolioFactory", "members/com.renvavan.samgukji.an.jsapi.FolioDataApi", "members/com.renvavan.samgukji.an.library.operation.FolioDownload", "members/com.renvavan.samgukji.an.library.FolioOpenController", "members/com.renvavan.samgukji.an.library.operation.FolioParse", "members/com.renvavan.samgukji.an.library.preview.FolioPreviewProvider", "members/com.renvavan.samgukji.an.library.preview.FolioPreviewProviderDependencyFactory", "members/com.renvavan.samgukji.an.library.operation.FolioPurchase", "members/com.renvavan.samgukji.an.library.operation.FolioUpdate", "members/com.renvavan.samgukji.an.folioview.controller.FolioViewController", "members/com.renvavan.samgukji.an.folioview.model.FolioViewModel", "members/com.renvavan.samgukji.an.folioview.controller.FolioViewUtils", "members/com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader", "members/com.renvavan.samgukji.an.library.operation.GetFolioInfo", "members/com.renvavan.samgukji.an.content.overlays.FullscreenCustomVideoControls", "members/com.renvavan.samgukji.an.content.overlays.FullscreenVideoActivity", "members/com.renvavan.samgukji.an.HtmlLibraryFragment", "members/com.renvavan.samgukji.an.library.HtmlLibraryView", "members/com.renvavan.samgukji.an.content.HtmlAssetView", "members/com.renvavan.samgukji.an.net.HttpUrlConnectionFactory", "members/com.renvavan.samgukji.an.utils.HttpUtils", "members/com.renvavan.samgukji.an.content.overlays.ImageOverlayView", "members/com.renvavan.samgukji.an.content.overlays.ImagePanOverlayView", "members/com.renvavan.samgukji.an.content.overlays.ImageSequenceOverlayView", "members/com.renvavan.samgukji.an.webview.JavascriptEventToViewerGesture", "members/com.renvavan.samgukji.an.jsapi.JsApiMediator", "members/com.renvavan.samgukji.an.utils.JsonUtils", "members/com.renvavan.samgukji.an.LibraryActivity", "members/com.renvavan.samgukji.an.jsapi.LibraryApi", "members/com.renvavan.samgukji.an.jsapi.LibraryApiMediator", "members/com.renvavan.samgukji.an.library.model.LibraryModel", "members/com.renvavan.samgukji.an.library.operation.LibraryUpdate", "members/com.renvavan.samgukji.an.library.model.LibraryViewModel", "members/com.renvavan.samgukji.an.library.operation.LoadPreview", "members/com.renvavan.samgukji.an.logging.LoggingService", "members/com.renvavan.samgukji.an.content.MediaPlaybackManager", "members/com.renvavan.samgukji.an.utils.MediaUtils", "members/com.renvavan.samgukji.an.content.MemoryManager", "members/com.renvavan.samgukji.an.persistence.ModelObjectCache", "members/com.renvavan.samgukji.an.content.overlays.MultiStateOverlayView", "members/com.renvavan.samgukji.an.NativeLibraryFragment", "members/com.renvavan.samgukji.an.folioview.controller.NavigationController", "members/com.renvavan.samgukji.an.utils.NetworkUtils", "members/com.renvavan.samgukji.an.utils.NotificationHelper", "members/com.renvavan.samgukji.an.analytics.OmnitureTracker", "members/com.renvavan.samgukji.an.library.operation.OperationFactory", "members/com.renvavan.samgukji.an.library.operation.OperationManager", "members/com.renvavan.samgukji.an.model.OtherFolioPart", "members/com.renvavan.samgukji.an.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", "members/com.renvavan.samgukji.an.content.overlays.binding.OverlayActionTasks$ParallelActionTask", "members/com.renvavan.samgukji.an.content.overlays.binding.OverlayBindingActionService", "members/com.renvavan.samgukji.an.analytics.overlays.OverlayStartTracker", "members/com.renvavan.samgukji.an.analytics.overlays.OverlayTracker", "members/com.renvavan.samgukji.an.library.operation.PartDownload", "members/com.renvavan.samgukji.an.pdf.PdfManager", "members/com.renvavan.samgukji.an.persistence.PersistenceManager", "members/com.renvavan.samgukji.an.library.operation.PersistenceUtils", "members/com.renvavan.samgukji.an.library.PreviewCachingStrategyFactory", "members/com.renvavan.samgukji.an.utils.PreferencesService", "members/com.renvavan.samgukji.an.purchasing.PurchasingServiceFactory", "members/com.renvavan.samgukji.an.jsapi.ReadingApi", "members/com.renvavan.samgukji.an.jsapi.ReadingApiMediator", "members/com.renvavan.samgukji.an.library.operation.RegisterReceipt", "members/com.renvavan.samgukji.an.content.RendererFactory", "members/com.renvavan.samgukji.an.utils.RenditionUtils", "members/com.renvavan.samgukji.an.content.overlays.ScrollableFrameOverlayView", "members/com.renvavan.samgukji.an.utils.factories.ScrollerFactory", "members/com.renvavan.samgukji.an.folioview.view.ScrollView2D", "members/com.renvavan.samgukji.an.placeholder.SdcardBrowserActivity", "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder", "members/com.renvavan.samgukji.an.model.Section", "members/com.renvavan.samgukji.an.library.operation.SectionDownload", "members/com.renvavan.samgukji.an.library.operation.SectionUpdate", "members/com.renvavan.samgukji.an.library.settings.SettingsActivity", "members/com.renvavan.samgukji.an.jsapi.SettingsApi", "members/com.renvavan.samgukji.an.library.settings.SettingsFragment", "members/com.renvavan.samgukji.an.utils.SharedPreferencesFactory", "members/com.renvavan.samgukji.an.signal.SignalFactory", "members/com.renvavan.samgukji.an.library.operation.SignIn", "members/com.renvavan.samgukji.an.library.operation.SignOut", "members/com.renvavan.samgukji.an.utils.StorageLocation", "members/com.renvavan.samgukji.an.utils.StorageLocationFactory", "members/com.renvavan.samgukji.an.library.settings.StorageSelectorFragment", "members/com.nostra13.universalimageloader.utils.StorageUtils", "members/com.renvavan.samgukji.an.webview.InAppBrowserFragment", "members/com.renvavan.samgukji.an.content.overlays.SlideshowAnimator", "members/com.renvavan.samgukji.an.library.operation.StackDownloadManager", "members/com.renvavan.samgukji.an.utils.factories.StreamFactory", "members/com.renvavan.samgukji.an.model.Subscription", "members/com.renvavan.samgukji.an.library.operation.Subscribe", "members/com.renvavan.samgukji.an.jsapi.TransactionApi", "members/com.renvavan.samgukji.an.utils.concurrent.ThreadUtils", "members/com.renvavan.samgukji.an.folioview.toc.TocListAdapter", "members/com.renvavan.samgukji.an.folioview.toc.TocListView", "members/com.renvavan.samgukji.an.folioview.toc.TocListItemView", "members/com.renvavan.samgukji.an.analytics.TrackerService", "members/com.renvavan.samgukji.an.analytics.TrackerServiceUtils", "members/android.support.v4.util.TimeUtils", "members/com.renvavan.samgukji.an.persistence.UpgradeHelper", "members/com.renvavan.samgukji.an.analytics.overlays.VideoOverlayTracker", "members/com.renvavan.samgukji.an.content.overlays.VideoOverlayView", "members/com.renvavan.samgukji.an.folioview.model.VideoOverlayViewModel", "members/com.renvavan.samgukji.an.folioview.controller.ViewControllerFactory", "members/com.adobe.dps.sdk.ViewerSdkService", "members/com.renvavan.samgukji.an.utils.factories.ViewFactory", "members/com.renvavan.samgukji.an.library.operation.ViewFolio", "members/com.renvavan.samgukji.an.content.overlays.web.WebOverlayView", "members/com.renvavan.samgukji.an.WebViewActivity", "members/com.renvavan.samgukji.an.web.WebViewUtils" };
  private static final Class<?>[] STATIC_INJECTIONS = { com.renvavan.samgukji.an.image.BitmapFactory.class, com.renvavan.samgukji.an.folioview.controller.FolioViewUtils.class, com.renvavan.samgukji.an.library.operation.BaseFolioDownload.class, com.renvavan.samgukji.an.library.operation.BaseSectionDownload.class, com.renvavan.samgukji.an.library.operation.FolioArchive.class, com.renvavan.samgukji.an.model.Article.class, com.renvavan.samgukji.an.model.Folio.class, com.renvavan.samgukji.an.pdf.MuPdfLibrary.class, com.renvavan.samgukji.an.model.OtherFolioPart.class, com.renvavan.samgukji.an.model.Section.class, com.renvavan.samgukji.an.signal.collection.SignalingHashMap.class, com.renvavan.samgukji.an.signal.collection.SignalingArrayList.class, com.renvavan.samgukji.an.model.Subscription.class, com.adobe.reader.ARApp.class };
  /**
   * Empty, so this module pulls in no other modules, and every binding it depends on must come
   * from this module or from classes the graph can build on its own.
   */
  private static final Class<?>[] INCLUDES = {  };

  public ApplicationModule$$ModuleAdapter() {
    // overrides=false means these bindings may not replace others registered under the same key.
    // complete=true asks graph validation to check that every dependency resolves. library=true
    // stops validation from reporting bindings that no entry point uses.
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override protected ApplicationModule newModule() {
    // Builds a module with the no-argument constructor, which leaves the module's application
    // field null. Every provider here except the animator factory, connectivity service and
    // scheduled executor ones reads that field.
    return new ApplicationModule();
  }

  /**
   * Registers twelve bindings, one per provider method, under the fully qualified name of each
   * return type. Application, MainApplication and Context are three separate keys even though all
   * three providers return the same object, so a class may ask for any of them. Keys must match
   * exactly what injected classes request; a qualifier or generic type would change the key
   * string.
   */
  @Override public void getBindings(Map<String, Binding<?>> map) {
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.put("com.renvavan.samgukji.an.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Binding the graph under its own type lets injected classes receive the ObjectGraph and look
    // up further objects at runtime.
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    map.put("com.renvavan.samgukji.an.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("com.renvavan.samgukji.an.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("com.renvavan.samgukji.an.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.put("com.renvavan.samgukji.an.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * An adapter for {@link ApplicationModule#provideApplication()},
   * used to supply an unscoped binding of this method's type.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application> implements Provider<Application> {
    /**
     * Module instance whose provider method get() calls; it is set once in the constructor.
     */
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The arguments are the provide key, a null members key (this binding only supplies
      // instances and injects no fields), singleton=false, and the provider signature used in
      // error messages. Being unscoped, the graph calls provideApplication on every get().
      super("android.app.Application", null, false, "com.renvavan.samgukji.an.ApplicationModule.provideApplication()");
      this.module = module;
      // Marks the binding as library so that it is not reported if nothing in the graph requests
      // it.
      setLibrary(true);
    }

    @Override
    public Application get() {
      // No dependencies to resolve, so no attach() override is needed and get() delegates
      // directly.
      return module.provideApplication();
    }
  }

  /**
   * An adapter for {@link ApplicationModule#provideMainApplication()},
   * used to supply an unscoped binding of this method's type.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication> implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // Unscoped like the Application binding; every request calls provideMainApplication again,
      // which returns the same stored object each time.
      super("com.renvavan.samgukji.an.MainApplication", null, false, "com.renvavan.samgukji.an.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MainApplication get() {
      return module.provideMainApplication();
    }
  }

  /**
   * An adapter for {@link ApplicationModule#provideContext()},
   * used to supply an unscoped binding of this method's type.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // Unscoped; the key "android.content.Context" is also what the database-helper adapter
      // requests in its attach().
      super("android.content.Context", null, false, "com.renvavan.samgukji.an.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the module's application object typed as Context.
      return module.provideContext();
    }
  }

  /**
   * An adapter for {@link ApplicationModule#provideGraph()},
   * used to supply an unscoped binding of this method's type.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph> implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each get() calls provideGraph, which reads the graph from the application
      // each time rather than caching it.
      super("dagger.ObjectGraph", null, false, "com.renvavan.samgukji.an.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ObjectGraph get() {
      return module.provideGraph();
    }
  }

  /**
   * An adapter for {@link ApplicationModule#provideResources()},
   * used to supply an unscoped binding of this method's type.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources> implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // Unscoped; each get() asks the application for its Resources again.
      super("android.content.res.Resources", null, false, "com.renvavan.samgukji.an.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * An adapter for {@link ApplicationModule#providesApplicationOpenHelper(Context)},
   * used to supply a singleton binding of this method's type.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper> implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Binding for the provider's Context parameter. It stays null until attach() runs, so get()
     * requires the graph to have linked this binding first.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      // singleton=true, so the graph caches the first helper it gets and
      // providesApplicationOpenHelper runs at most once per graph.
      super("com.renvavan.samgukji.an.persistence.ApplicationOpenHelper", null, true, "com.renvavan.samgukji.an.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves the Context dependency through the linker by its key. Here that key is served by
      // ProvideContextProvidesAdapter in this same module. ApplicationModule.class is passed as
      // the requester so that a failed lookup names this module.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the Context binding so graph validation and cycle checks see the dependency.
      // injectMembersBindings is left untouched because this binding injects no fields.
      getBindings.add(appContext);
    }

    @Override
    public ApplicationOpenHelper get() {
      // appContext.get() goes through the Context binding, which returns the module's application
      // object, and passes it to the provider method.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * An adapter for {@link ApplicationModule#provideDownloadManager()},
   * used to supply a singleton binding of this method's type.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager> implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      // Singleton; the graph keeps the first download manager so every consumer shares one
      // instance.
      super("com.renvavan.samgukji.an.library.operation.DownloadManager", null, true, "com.renvavan.samgukji.an.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DownloadManager get() {
      // Takes no parameters, so there is nothing to link before get().
      return module.provideDownloadManager();
    }
  }

  /**
   * An adapter for {@link ApplicationModule#provideAnimatorSetFactory()},
   * used to supply a singleton binding of this method's type.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory> implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      // Singleton; all injected users share one AnimatorSetFactory per graph.
      super("com.renvavan.samgukji.an.content.overlays.AnimatorSetFactory", null, true, "com.renvavan.samgukji.an.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * An adapter for {@link ApplicationModule#provideConnectivityManager()},
   * used to supply a singleton binding of this method's type.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      // Singleton; the system service is looked up once and the same manager is handed out
      // afterwards.
      super("android.net.ConnectivityManager", null, true, "com.renvavan.samgukji.an.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ConnectivityManager get() {
      // Delegates to provideConnectivityManager, which gets the context from MainApplication's
      // static accessor instead of the module field.
      return module.provideConnectivityManager();
    }
  }

  /**
   * An adapter for {@link ApplicationModule#provideAuthenticationProvider(com.renvavan.samgukji.an.configuration.SettingsService)},
   * used to supply a singleton binding of this method's type.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Binding for the provider's SettingsService parameter. It is null until attach(), and is
     * resolved by the linker rather than by this module, since no provider here returns
     * SettingsService.
     */
    private Binding<SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      // Singleton, so the authentication provider is chosen once from the settings read at first
      // request and kept for the life of the graph.
      super("com.renvavan.samgukji.an.auth.AuthenticationProvider", null, true, "com.renvavan.samgukji.an.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Asks the linker for SettingsService by key. That class appears in the module's injects
      // list, so the graph can build it on its own.
      settingsService = (Binding<SettingsService>) linker.requestBinding("com.renvavan.samgukji.an.configuration.SettingsService", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists SettingsService as a direct dependency so validation can confirm it is bindable
      // before any get().
      getBindings.add(settingsService);
    }

    @Override
    public AuthenticationProvider get() {
      // Resolves the settings first, then lets the provider pick between the two service
      // implementations.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * An adapter for {@link ApplicationModule#provideImageLoader()},
   * used to supply a singleton binding of this method's type.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader> implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // Singleton; provideImageLoader both configures and returns the loader, so the graph's cache
      // keeps that configuration from running more than once per graph.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "com.renvavan.samgukji.an.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ImageLoader get() {
      // Each call after the first is served from the singleton cache rather than reaching this
      // method.
      return module.provideImageLoader();
    }
  }

  /**
   * An adapter for {@link ApplicationModule#provideScheduledExecutor()},
   * used to supply a singleton binding of this method's type.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService> implements Provider<ScheduledExecutorService> {
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // Singleton, so the graph creates one pool of scheduled threads and every consumer shares
      // it.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "com.renvavan.samgukji.an.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ScheduledExecutorService get() {
      // Delegates to provideScheduledExecutor, which builds the thread pool.
      return module.provideScheduledExecutor();
    }
  }
}
