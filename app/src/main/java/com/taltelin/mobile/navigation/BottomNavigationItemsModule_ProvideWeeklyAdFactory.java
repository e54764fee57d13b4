/*
 * Exposes BottomNavigationItemsModule.provideWeeklyAd as a Dagger factory for the weekly ad
 * bottom-navigation ProtoItem. It takes no dependencies other than the module instance it holds.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BottomNavigationItemsModule_ProvideWeeklyAdFactory implements Factory<BottomNavigation.ProtoItem> {
  private final BottomNavigationItemsModule module;

  public BottomNavigationItemsModule_ProvideWeeklyAdFactory(BottomNavigationItemsModule module) {
    this.module = module;
  }

  @Override
  public BottomNavigation.ProtoItem get() {
    return provideWeeklyAd(module);
  }

  public static BottomNavigationItemsModule_ProvideWeeklyAdFactory create(
      BottomNavigationItemsModule module) {
    return new BottomNavigationItemsModule_ProvideWeeklyAdFactory(module);
  }

  public static BottomNavigation.ProtoItem provideWeeklyAd(BottomNavigationItemsModule instance) {
    // The module is called on every get(). A null result is rejected here with a
    // NullPointerException instead of being returned.
    return Preconditions.checkNotNull(instance.provideWeeklyAd(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
