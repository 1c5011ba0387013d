/*
 * Builds and fills FolioActivity instances for the dependency graph. attach resolves one binding
 * per injected field, plus the members binding of DpsActivity, and keeps them in the fields below.
 * getDependencies reports those bindings so the graph can check their links. injectMembers copies
 * one value from each binding into the activity and then lets the superclass binding fill the
 * inherited fields. get combines the no-argument constructor with injectMembers. attach must run
 * before get or injectMembers, because until then every binding field is null.
 */
package com.renvavan.samgukji.an.folioview;

import com.renvavan.samgukji.an.content.ContentFactory;
import com.renvavan.samgukji.an.content.MediaPlaybackManager;
import com.renvavan.samgukji.an.content.RendererFactory;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.folioview.controller.ViewControllerFactory;
import com.renvavan.samgukji.an.folioview.gesture.FolioViewGestureDetector;
import com.renvavan.samgukji.an.folioview.gesture.FolioViewGestureListener;
import com.renvavan.samgukji.an.folioview.model.FolioViewModel;
import com.renvavan.samgukji.an.image.BitmapFactory;
import com.renvavan.samgukji.an.image.BitmapPool;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.library.operation.OperationFactory;
import com.renvavan.samgukji.an.pdf.PdfManager;
import com.renvavan.samgukji.an.persistence.PersistenceManager;
import com.renvavan.samgukji.an.utils.DeviceUtils;
import com.renvavan.samgukji.an.utils.DpsActivity;
import com.renvavan.samgukji.an.utils.StorageUtils;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code FolioActivity}'s constructor and field bindings
 * (and it's known subclasses). This binding injects all of the fields in
 * {@code FolioActivity}, and all of its superclasses. It invokes the no-arg
 * constructor to instantiate instances.
 *
 * <p>This binding ignores subclasses that have their own binding.
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity>
	implements Provider<FolioActivity>, MembersInjector<FolioActivity> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<NavigationController> _navigationController;
  private Binding<ContentFactory> _contentFactory;
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<LibraryModel> _libraryModel;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FolioViewModel> _viewModel;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<PdfManager> _pdfManager;
  private Binding<MediaPlaybackManager> _mediaPlaybackManager;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<StorageUtils> _storageUtils;
  private Binding<FolioViewGestureDetector> _gestureDetector;
  private Binding<FolioViewGestureListener> _gestureListener;
  /**
   * Binding for the injected fields that FolioActivity inherits from DpsActivity. It is looked up
   * by its members key, so it fills fields on an existing object and never constructs one.
   */
  private Binding<DpsActivity> supertype;

  /**
   * The first key is for providing a whole instance and the second is for member injection only.
   * The false flag marks the binding as not a singleton, so each get returns a new activity.
   */
  public FolioActivity$$InjectAdapter() {
    super("com.renvavan.samgukji.an.folioview.FolioActivity", "members/com.renvavan.samgukji.an.folioview.FolioActivity", false, FolioActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each request is keyed by the dependency's class name. FolioActivity is passed as the
    // requester, so a binding that cannot be resolved is reported against FolioActivity. The cast
    // is unchecked because the linker returns an untyped binding.
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.renvavan.samgukji.an.utils.DeviceUtils", FolioActivity.class);
    _navigationController = (Binding<NavigationController>) linker.requestBinding("com.renvavan.samgukji.an.folioview.controller.NavigationController", FolioActivity.class);
    _contentFactory = (Binding<ContentFactory>) linker.requestBinding("com.renvavan.samgukji.an.content.ContentFactory", FolioActivity.class);
    _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader", FolioActivity.class);
    _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("com.renvavan.samgukji.an.folioview.controller.ViewControllerFactory", FolioActivity.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.renvavan.samgukji.an.library.model.LibraryModel", FolioActivity.class);
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("com.renvavan.samgukji.an.library.operation.OperationFactory", FolioActivity.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor", FolioActivity.class);
    _viewModel = (Binding<FolioViewModel>) linker.requestBinding("com.renvavan.samgukji.an.folioview.model.FolioViewModel", FolioActivity.class);
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.renvavan.samgukji.an.content.RendererFactory", FolioActivity.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.renvavan.samgukji.an.image.BitmapFactory", FolioActivity.class);
    _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("com.renvavan.samgukji.an.image.BitmapPool", FolioActivity.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.renvavan.samgukji.an.pdf.PdfManager", FolioActivity.class);
    _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("com.renvavan.samgukji.an.content.MediaPlaybackManager", FolioActivity.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.renvavan.samgukji.an.persistence.PersistenceManager", FolioActivity.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.renvavan.samgukji.an.utils.concurrent.ThreadUtils", FolioActivity.class);
    _storageUtils = (Binding<StorageUtils>) linker.requestBinding("com.renvavan.samgukji.an.utils.StorageUtils", FolioActivity.class);
    _gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("com.renvavan.samgukji.an.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
    _gestureListener = (Binding<FolioViewGestureListener>) linker.requestBinding("com.renvavan.samgukji.an.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
    // This request differs from the ones above. It uses the members key and the two extra flags,
    // so DpsActivity's field injection is linked without a constructor binding for it.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/com.renvavan.samgukji.an.utils.DpsActivity", FolioActivity.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings go into the member-injection set and none go into getBindings. The only
    // constructor used takes no arguments, so construction itself needs nothing from the graph.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_contentFactory);
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_controllerFactory);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_viewModel);
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_bitmapPool);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_mediaPlaybackManager);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_gestureDetector);
    injectMembersBindings.add(_gestureListener);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override public FolioActivity get() {
    // FolioActivity's constructor also asks the application graph to inject it. An instance
    // created here therefore has its fields assigned by both paths, and the assignments below come
    // last.
    FolioActivity result = new FolioActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} fields in the given instance, proceeding
   * up the ancestry tree.
   */
  @Override public void injectMembers(FolioActivity object) {
    // These fields are package-private in FolioActivity, which lets this class in the same package
    // assign them directly. Each get() asks the linked binding for a value, so whether an instance
    // is shared depends on that binding's own scope.
    object._deviceUtils = _deviceUtils.get();
    object._navigationController = _navigationController.get();
    object._contentFactory = _contentFactory.get();
    object._folioXmlReader = _folioXmlReader.get();
    object._controllerFactory = _controllerFactory.get();
    object._libraryModel = _libraryModel.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._viewModel = _viewModel.get();
    object._rendererFactory = _rendererFactory.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._bitmapPool = _bitmapPool.get();
    object._pdfManager = _pdfManager.get();
    object._mediaPlaybackManager = _mediaPlaybackManager.get();
    object._persistenceManager = _persistenceManager.get();
    object._threadUtils = _threadUtils.get();
    object._storageUtils = _storageUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._gestureListener = _gestureListener.get();
    // The superclass fields are filled after FolioActivity's own fields. This walks up the class
    // hierarchy, so DpsActivity's binding handles its own ancestors in turn.
    supertype.injectMembers(object);
  }

}
