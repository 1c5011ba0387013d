/*
 * Links and applies the two injected dependencies of DpsWebViewClient, NetworkUtils and
 * NavigationController. attach must run first so the binding fields are set; get then constructs a
 * client and fills both fields through injectMembers. getDependencies reports both bindings as
 * members-injection dependencies so the graph links them before use.
 */
package com.renvavan.samgukji.an.webview;

import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of injection information.
 *
 */
public final class DpsWebViewClient$$InjectAdapter extends Binding<DpsWebViewClient> implements MembersInjector<DpsWebViewClient>, Provider<DpsWebViewClient> {
  private Binding<NetworkUtils> _networkUtils;
  private Binding<NavigationController> _navigationController;

  public DpsWebViewClient$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get() builds a new client.
    super("com.renvavan.samgukji.an.webview.DpsWebViewClient", "members/com.renvavan.samgukji.an.webview.DpsWebViewClient", false, DpsWebViewClient.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _networkUtils = (Binding<NetworkUtils>)linker.requestBinding("com.renvavan.samgukji.an.utils.NetworkUtils", DpsWebViewClient.class);
    _navigationController = (Binding<NavigationController>)linker.requestBinding("com.renvavan.samgukji.an.folioview.controller.NavigationController", DpsWebViewClient.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_navigationController);
  }

  @Override
  public DpsWebViewClient get() {
    DpsWebViewClient result = new DpsWebViewClient();
    // The DpsWebViewClient constructor already injects through the application graph; this call
    // sets the same two fields again from this adapter's bindings.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DpsWebViewClient object) {
    // Both binding fields are null until attach runs, so calling this earlier throws
    // NullPointerException.
    object._networkUtils = _networkUtils.get();
    object._navigationController = _navigationController.get();
  }

}
