package com.renvavan.samgukji.an.library;

import com.renvavan.samgukji.an.configuration.SettingsService;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.utils.AssetUtils;
import com.renvavan.samgukji.an.utils.DeviceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<CoverGridView>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the CoverGridView class</li>
 * </ul>
 */
public final class CoverGridView$$InjectAdapter extends Binding<CoverGridView>
implements MembersInjector<CoverGridView> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<AssetUtils> _assetUtils;

  public CoverGridView$$InjectAdapter() {
    // With no provider key this binding only fills fields of an existing view; the view calls
    // inject itself from its constructors.
    super(null, "members/com.renvavan.samgukji.an.library.CoverGridView", false, CoverGridView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Keys must match the fully qualified names of the field types; a renamed type needs its key
    // changed here too.
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.renvavan.samgukji.an.utils.DeviceUtils", CoverGridView.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.renvavan.samgukji.an.configuration.SettingsService", CoverGridView.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.renvavan.samgukji.an.library.model.LibraryModel", CoverGridView.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("com.renvavan.samgukji.an.utils.AssetUtils", CoverGridView.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are field injections, so they count as members dependencies, which the graph uses
    // for cycle detection.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_assetUtils);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of all jsr330 fields, and then invokes
   * any jsr330-annotated method on the instance.
   */
  @Override public void injectMembers(CoverGridView object) {
    // Only fields are set; no superclass injector is requested, so nothing is injected into
    // ListView members.
    object._deviceUtils = _deviceUtils.get();
    object._settingsService = _settingsService.get();
    object._libraryModel = _libraryModel.get();
    object._assetUtils = _assetUtils.get();
  }
}
