/*
 * Adapts BottomNavigationItemsModule.provideCart into a Dagger factory for the cart
 * bottom-navigation ProtoItem. get() resolves a ModalityVisibilityPolicyFactory and passes it,
 * with the module instance held here, to the static provideCart. That method calls the module and
 * rejects a null result.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BottomNavigationItemsModule_ProvideCartFactory implements Factory<BottomNavigation.ProtoItem> {
  private final BottomNavigationItemsModule module;

  private final Provider<ModalityVisibilityPolicyFactory> visibilityPolicyFactoryProvider;

  public BottomNavigationItemsModule_ProvideCartFactory(BottomNavigationItemsModule module,
      Provider<ModalityVisibilityPolicyFactory> visibilityPolicyFactoryProvider) {
    this.module = module;
    this.visibilityPolicyFactoryProvider = visibilityPolicyFactoryProvider;
  }

  @Override
  public BottomNavigation.ProtoItem get() {
    // The policy factory is looked up again on every get(), so each cart item is built with
    // whatever the provider returns at that time.
    return provideCart(module, visibilityPolicyFactoryProvider.get());
  }

  public static BottomNavigationItemsModule_ProvideCartFactory create(
      BottomNavigationItemsModule module,
      Provider<ModalityVisibilityPolicyFactory> visibilityPolicyFactoryProvider) {
    return new BottomNavigationItemsModule_ProvideCartFactory(module, visibilityPolicyFactoryProvider);
  }

  public static BottomNavigation.ProtoItem provideCart(BottomNavigationItemsModule instance,
      ModalityVisibilityPolicyFactory visibilityPolicyFactory) {
    // The module method isn't marked nullable, so a null cart item fails at once with a
    // NullPointerException carrying this message instead of failing later in the navigation code.
    return Preconditions.checkNotNull(instance.provideCart(visibilityPolicyFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
