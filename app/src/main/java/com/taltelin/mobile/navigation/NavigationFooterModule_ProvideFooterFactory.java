/*
 * Adapts NavigationFooterModule.provideFooter into a Dagger factory for the navigation drawer
 * Footer. get() resolves an Android Context and passes it, with the module instance held here, to
 * the static provideFooter, which calls the module and refuses a null result.
 */
package com.taltelin.mobile.navigation;

import android.content.Context;

import com.taltelin.mobile.ui.navigation.drawer.Footer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationFooterModule_ProvideFooterFactory implements Factory<Footer> {
  private final NavigationFooterModule module;

  private final Provider<Context> contextProvider;

  public NavigationFooterModule_ProvideFooterFactory(NavigationFooterModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Footer get() {
    // The Context is looked up on every call, so each Footer is built with the context the
    // provider currently supplies.
    return provideFooter(module, contextProvider.get());
  }

  public static NavigationFooterModule_ProvideFooterFactory create(NavigationFooterModule module,
      Provider<Context> contextProvider) {
    return new NavigationFooterModule_ProvideFooterFactory(module, contextProvider);
  }

  public static Footer provideFooter(NavigationFooterModule instance, Context context) {
    // A null Footer from the module throws a NullPointerException with this message, because the
    // provider method isn't marked nullable.
    return Preconditions.checkNotNull(instance.provideFooter(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
