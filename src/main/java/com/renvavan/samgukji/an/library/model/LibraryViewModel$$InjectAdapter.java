/*
 * Links and supplies the singleton LibraryViewModel for Dagger. attach resolves a binding for each
 * dependency by its key. getDependencies reports which bindings feed the constructor and which
 * feed field injection. get builds the instance from the two constructor bindings, then
 * injectMembers fills the five injected fields. attach has to run before get or injectMembers,
 * because both read the bindings it stores.
 */
package com.renvavan.samgukji.an.library.model;

import com.renvavan.samgukji.an.configuration.SettingsService;
import com.renvavan.samgukji.an.library.operation.OperationManager;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.RenditionUtils;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that provides LibraryViewModel instances and injects their members.
 */
public final class LibraryViewModel$$InjectAdapter extends Binding<LibraryViewModel> implements MembersInjector<LibraryViewModel>, Provider<LibraryViewModel> {

  /**
   * factory and modelBinding are the constructor arguments passed to LibraryViewModel in get.
   */
  private Binding<SignalFactory> factory;
  private Binding<LibraryModel> modelBinding;

  /**
   * These bindings are copied onto the matching underscore-prefixed fields by injectMembers.
   * libraryModel resolves the same key as modelBinding but is kept apart because it serves field
   * injection.
   */
  private Binding<LibraryModel> libraryModel;
  private Binding<BackgroundExecutor> executor;
  private Binding<RenditionUtils> renditionUtils;
  private Binding<SettingsService> settingsService;
  private Binding<OperationManager> operationManager;
  
  public LibraryViewModel$$InjectAdapter() {
    // The first key is the provide key and the second the members key. The true flag marks the
    // binding as a singleton, matching the @Singleton annotation on the class.
    super("com.renvavan.samgukji.an.library.model.LibraryViewModel",
        "members/com.renvavan.samgukji.an.library.model.LibraryViewModel",
        true, // singleton
        LibraryViewModel.class);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    factory = (Binding<SignalFactory>) linker.requestBinding("com.renvavan.samgukji.an.signal.SignalFactory",
        LibraryViewModel.class);
    modelBinding = (Binding<LibraryModel>) linker.requestBinding(
        "com.renvavan.samgukji.an.library.model.LibraryModel", LibraryViewModel.class);
    libraryModel = (Binding<LibraryModel>) linker.requestBinding(
        "com.renvavan.samgukji.an.library.model.LibraryModel", LibraryViewModel.class);
    executor = (Binding<BackgroundExecutor>) linker.requestBinding(
        "com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor", LibraryViewModel.class);
    renditionUtils = (Binding<RenditionUtils>) linker.requestBinding(
        "com.renvavan.samgukji.an.utils.RenditionUtils", LibraryViewModel.class);
    settingsService = (Binding<SettingsService>) linker.requestBinding(
        "com.renvavan.samgukji.an.configuration.SettingsService", LibraryViewModel.class);
    operationManager = (Binding<OperationManager>) linker.requestBinding(
        "com.renvavan.samgukji.an.library.operation.OperationManager", LibraryViewModel.class);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings and field dependencies into
    // injectMembersBindings. This tells the linker which must be ready to build the object and
    // which only to populate it.
    getBindings.add(factory);
    getBindings.add(modelBinding);
    injectMembersBindings.add(libraryModel);
    injectMembersBindings.add(executor);
    injectMembersBindings.add(renditionUtils);
    injectMembersBindings.add(settingsService);
    injectMembersBindings.add(operationManager);
  }
  
  @Override
  public void injectMembers(LibraryViewModel libraryViewModel) {
    libraryViewModel._libraryModel = libraryModel.get();
    libraryViewModel._executor = executor.get();
    libraryViewModel._renditionUtils = renditionUtils.get();
    libraryViewModel._settingsService = settingsService.get();
    libraryViewModel._operationManager = operationManager.get();
  }
  
  @Override
  public LibraryViewModel get() {
    // The LibraryViewModel constructor also injects itself through the application graph, so its
    // fields are already set when injectMembers assigns them again here.
    LibraryViewModel result = new LibraryViewModel(factory.get(), modelBinding.get());
    injectMembers(result);
    return result;
  }
}
