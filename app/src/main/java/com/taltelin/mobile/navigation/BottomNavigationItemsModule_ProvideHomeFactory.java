/*
 * Turns BottomNavigationItemsModule.provideHome into a Dagger factory for the home
 * bottom-navigation ProtoItem. It needs nothing beyond the module instance it holds.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BottomNavigationItemsModule_ProvideHomeFactory implements Factory<BottomNavigation.ProtoItem> {
  private final BottomNavigationItemsModule module;

  public BottomNavigationItemsModule_ProvideHomeFactory(BottomNavigationItemsModule module) {
    this.module = module;
  }

  @Override
  public BottomNavigation.ProtoItem get() {
    return provideHome(module);
  }

  public static BottomNavigationItemsModule_ProvideHomeFactory create(
      BottomNavigationItemsModule module) {
    return new BottomNavigationItemsModule_ProvideHomeFactory(module);
  }

  public static BottomNavigation.ProtoItem provideHome(BottomNavigationItemsModule instance) {
    // Each get() calls the module again, and a null return throws a NullPointerException with this
    // message instead of being handed out.
    return Preconditions.checkNotNull(instance.provideHome(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
