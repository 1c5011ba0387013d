/*
 * Performs members injection for DpsWebViewGestureListener: it sets the TrackerService field, then
 * delegates to the superclass's members binding so fields injected in
 * OnGestureListener.SimpleOnGestureListener are filled too. The null provide key means the graph
 * cannot construct the listener; it only injects into instances built elsewhere.
 */
package com.renvavan.samgukji.an.webview;

import com.renvavan.samgukji.an.analytics.TrackerService;
import com.renvavan.samgukji.an.folioview.gesture.OnGestureListener;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of injection information.
 *
 */
public final class DpsWebViewGestureListener$$InjectAdapter extends Binding<DpsWebViewGestureListener> implements MembersInjector<DpsWebViewGestureListener> {
  private Binding<TrackerService> _trackerService;
  private Binding<OnGestureListener.SimpleOnGestureListener> supertype;

  public DpsWebViewGestureListener$$InjectAdapter() {
    super(null, "members/com.renvavan.samgukji.an.webview.DpsWebViewGestureListener", false, DpsWebViewGestureListener.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _trackerService = (Binding<TrackerService>)linker.requestBinding("com.renvavan.samgukji.an.analytics.TrackerService", DpsWebViewGestureListener.class);
    // The members/ key requests superclass members injection; passing false for the
    // must-have-injections argument accepts a superclass with no injected fields.
    supertype = (Binding<OnGestureListener.SimpleOnGestureListener>)linker.requestBinding("members/com.renvavan.samgukji.an.folioview.gesture.OnGestureListener$SimpleOnGestureListener", DpsWebViewGestureListener.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DpsWebViewGestureListener object) {
    object._trackerService = _trackerService.get();
    // The own field is set first, then the superclass fields; attach must have run or both calls
    // throw NullPointerException.
    supertype.injectMembers(object);
  }

}
