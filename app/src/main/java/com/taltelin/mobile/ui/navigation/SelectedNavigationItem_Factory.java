/*
 * Supplies SelectedNavigationItem objects that need no dependencies. create returns one shared
 * factory, while get and newInstance build a new SelectedNavigationItem on every call.
 */
package com.taltelin.mobile.ui.navigation;

import dagger.internal.Factory;

public final class SelectedNavigationItem_Factory implements Factory<SelectedNavigationItem> {
  @Override
  public SelectedNavigationItem get() {
    return newInstance();
  }

  public static SelectedNavigationItem_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SelectedNavigationItem newInstance() {
    return new SelectedNavigationItem();
  }

  /**
   * INSTANCE is built when this holder class is initialized, on the first access from create, and
   * is never rebuilt after that.
   */
  private static final class InstanceHolder {
    private static final SelectedNavigationItem_Factory INSTANCE = new SelectedNavigationItem_Factory();
  }
}
