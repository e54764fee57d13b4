/*
 * Builds a BottomNavigation from a provider of a Set of BottomNavigation.ProtoItem. get resolves
 * the set once per call, and newInstance passes it straight to the constructor, so each get makes
 * a new BottomNavigation.
 */
package com.taltelin.mobile.ui.navigation.bottom;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class BottomNavigation_Factory implements Factory<BottomNavigation> {
  /**
   * The set is forwarded unchanged: no filtering, copying or sorting happens here, so empty or
   * unordered input reaches the constructor as is.
   */
  private final Provider<Set<BottomNavigation.ProtoItem>> itemsProvider;

  public BottomNavigation_Factory(Provider<Set<BottomNavigation.ProtoItem>> itemsProvider) {
    this.itemsProvider = itemsProvider;
  }

  @Override
  public BottomNavigation get() {
    return newInstance(itemsProvider.get());
  }

  public static BottomNavigation_Factory create(Provider<Set<BottomNavigation.ProtoItem>> itemsProvider) {
    return new BottomNavigation_Factory(itemsProvider);
  }

  public static BottomNavigation newInstance(Set<BottomNavigation.ProtoItem> items) {
    return new BottomNavigation(items);
  }
}
