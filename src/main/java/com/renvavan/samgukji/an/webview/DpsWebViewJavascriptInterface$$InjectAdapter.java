/*
 * Performs members injection for DpsWebViewJavascriptInterface, setting its NavigationController,
 * ExternalIntentHandler and ThreadUtils fields. attach resolves the three bindings by key through
 * the Linker and must run before injectMembers; getDependencies lists them so the graph links them
 * ahead of use. With a null provide key the graph never creates instances and only fills objects
 * constructed elsewhere.
 */
package com.renvavan.samgukji.an.webview;

import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.utils.ExternalIntentHandler;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of injection information.
 *
 */
public final class DpsWebViewJavascriptInterface$$InjectAdapter extends Binding<DpsWebViewJavascriptInterface> implements MembersInjector<DpsWebViewJavascriptInterface> {
  private Binding<NavigationController> _navigationController;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<ThreadUtils> _threadUtils;

  public DpsWebViewJavascriptInterface$$InjectAdapter() {
    // The false flag marks the binding as not a singleton.
    super(null, "members/com.renvavan.samgukji.an.webview.DpsWebViewJavascriptInterface", false, DpsWebViewJavascriptInterface.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _navigationController = (Binding<NavigationController>)linker.requestBinding("com.renvavan.samgukji.an.folioview.controller.NavigationController", DpsWebViewJavascriptInterface.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>)linker.requestBinding("com.renvavan.samgukji.an.utils.ExternalIntentHandler", DpsWebViewJavascriptInterface.class);
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("com.renvavan.samgukji.an.utils.concurrent.ThreadUtils", DpsWebViewJavascriptInterface.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_threadUtils);
  }

  @Override
  public void injectMembers(DpsWebViewJavascriptInterface object) {
    // Each field takes the value its linked binding supplies at injection time.
    object._navigationController = _navigationController.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._threadUtils = _threadUtils.get();
  }

}
