/*
 * Exposes BottomNavigationItemsModule.provideShop as a Dagger factory for the shop ProtoItem. The
 * cart and lists items take policy factories; this one takes a ready InverseSbgVisibilityPolicy
 * instance, which it gets from its provider on every get().
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BottomNavigationItemsModule_ProvideShopFactory implements Factory<BottomNavigation.ProtoItem> {
  private final BottomNavigationItemsModule module;

  private final Provider<InverseSbgVisibilityPolicy> visibilityPolicyProvider;

  public BottomNavigationItemsModule_ProvideShopFactory(BottomNavigationItemsModule module,
      Provider<InverseSbgVisibilityPolicy> visibilityPolicyProvider) {
    this.module = module;
    this.visibilityPolicyProvider = visibilityPolicyProvider;
  }

  @Override
  public BottomNavigation.ProtoItem get() {
    // The policy is resolved per call and passed along with the module instance held since
    // construction.
    return provideShop(module, visibilityPolicyProvider.get());
  }

  public static BottomNavigationItemsModule_ProvideShopFactory create(
      BottomNavigationItemsModule module,
      Provider<InverseSbgVisibilityPolicy> visibilityPolicyProvider) {
    return new BottomNavigationItemsModule_ProvideShopFactory(module, visibilityPolicyProvider);
  }

  public static BottomNavigation.ProtoItem provideShop(BottomNavigationItemsModule instance,
      InverseSbgVisibilityPolicy visibilityPolicy) {
    // The module method must not return null. If it does, this check throws a NullPointerException
    // with the message shown.
    return Preconditions.checkNotNull(instance.provideShop(visibilityPolicy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
