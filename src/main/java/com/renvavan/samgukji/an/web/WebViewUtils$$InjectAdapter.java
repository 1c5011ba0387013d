/*
 * Supplies WebViewUtils to the Dagger graph by calling its no-argument constructor; there are no
 * dependencies to link or inject.
 */
package com.renvavan.samgukji.an.web;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binder} of injection information.
 *
 */
public final class WebViewUtils$$InjectAdapter extends Binding<WebViewUtils> implements Provider<WebViewUtils> {

  public WebViewUtils$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching @Singleton on WebViewUtils.
    super("com.renvavan.samgukji.an.web.WebViewUtils", "members/com.renvavan.samgukji.an.web.WebViewUtils", true, WebViewUtils.class);
  }

  @Override
  public WebViewUtils get() {
    return new WebViewUtils();
  }

}
