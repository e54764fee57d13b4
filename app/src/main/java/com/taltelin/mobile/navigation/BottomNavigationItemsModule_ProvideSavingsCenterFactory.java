/*
 * Exposes BottomNavigationItemsModule.provideSavingsCenter as a Dagger factory for the savings
 * center bottom-navigation ProtoItem. The only thing it holds is the module instance, and it takes
 * no other dependencies.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BottomNavigationItemsModule_ProvideSavingsCenterFactory implements Factory<BottomNavigation.ProtoItem> {
  private final BottomNavigationItemsModule module;

  public BottomNavigationItemsModule_ProvideSavingsCenterFactory(
      BottomNavigationItemsModule module) {
    this.module = module;
  }

  @Override
  public BottomNavigation.ProtoItem get() {
    return provideSavingsCenter(module);
  }

  public static BottomNavigationItemsModule_ProvideSavingsCenterFactory create(
      BottomNavigationItemsModule module) {
    return new BottomNavigationItemsModule_ProvideSavingsCenterFactory(module);
  }

  public static BottomNavigation.ProtoItem provideSavingsCenter(BottomNavigationItemsModule instance) {
    // Each get() calls the module anew. A null item throws a NullPointerException with this
    // message instead of reaching the navigation.
    return Preconditions.checkNotNull(instance.provideSavingsCenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
