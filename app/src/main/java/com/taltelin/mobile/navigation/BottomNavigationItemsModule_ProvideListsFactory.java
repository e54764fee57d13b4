/*
 * Wraps BottomNavigationItemsModule.provideLists as a Dagger factory for the lists
 * bottom-navigation ProtoItem. Unlike the cart item, it receives an
 * InverseModalityVisibilityPolicyFactory. That factory is resolved from its provider on each get()
 * call and passed, with the held module, to the static provideLists.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BottomNavigationItemsModule_ProvideListsFactory implements Factory<BottomNavigation.ProtoItem> {
  private final BottomNavigationItemsModule module;

  private final Provider<InverseModalityVisibilityPolicyFactory> inverseVisibilityFactoryProvider;

  public BottomNavigationItemsModule_ProvideListsFactory(BottomNavigationItemsModule module,
      Provider<InverseModalityVisibilityPolicyFactory> inverseVisibilityFactoryProvider) {
    this.module = module;
    this.inverseVisibilityFactoryProvider = inverseVisibilityFactoryProvider;
  }

  @Override
  public BottomNavigation.ProtoItem get() {
    // A fresh lookup happens on each call; the item itself is not cached here.
    return provideLists(module, inverseVisibilityFactoryProvider.get());
  }

  public static BottomNavigationItemsModule_ProvideListsFactory create(
      BottomNavigationItemsModule module,
      Provider<InverseModalityVisibilityPolicyFactory> inverseVisibilityFactoryProvider) {
    return new BottomNavigationItemsModule_ProvideListsFactory(module, inverseVisibilityFactoryProvider);
  }

  public static BottomNavigation.ProtoItem provideLists(BottomNavigationItemsModule instance,
      InverseModalityVisibilityPolicyFactory inverseVisibilityFactory) {
    // A null result from the module becomes an immediate NullPointerException with this message,
    // because the provider method promises a non-null item.
    return Preconditions.checkNotNull(instance.provideLists(inverseVisibilityFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
