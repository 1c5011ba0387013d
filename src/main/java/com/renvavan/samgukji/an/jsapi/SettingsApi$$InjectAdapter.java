package com.renvavan.samgukji.an.jsapi;

import com.renvavan.samgukji.an.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SettingsApi>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Providing instances of the SettingsApi class</li>
 * <li>Injecting any dependencies of the SettingsApi class</li>
 * <li>Providing instances of {@code javax.inject.Provider<SettingsApi>}</li>
 * </ul>
 */
public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi>
implements Provider<SettingsApi>, MembersInjector<SettingsApi> {

  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public SettingsApi$$InjectAdapter() {
    // Both a provider key and a members key are given, so this binding can construct SettingsApi
    // as well as inject an existing one.
    super("com.renvavan.samgukji.an.jsapi.SettingsApi", "members/com.renvavan.samgukji.an.jsapi.SettingsApi", false, SettingsApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("com.renvavan.samgukji.an.analytics.TrackerService", SettingsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.renvavan.samgukji.an.jsapi.JsApiService", SettingsApi.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // TrackerService is a constructor argument, so it is a get dependency; the superclass member
    // injector is a members dependency.
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<SettingsApi>}.
   */
  @Override public SettingsApi get() {
    // Construction with the tracker comes first, then member injection fills any @Inject fields
    // declared on JsApiService.
    SettingsApi result = new SettingsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of all jsr330 fields, and then invokes
   * any jsr330-annotated method on the instance.
   */
  @Override public void injectMembers(SettingsApi object) {
    supertype.injectMembers(object);
  }

}
