/*
 * Supplies WeeklyAdFilterService objects, which take no dependencies, through one shared factory
 * object.
 */
package com.taltelin.mobile.circular.service.filter;

import dagger.internal.Factory;

/**
 * This Factory class instantiates {@link WeeklyAdFilterService}
 *
 */
public final class WeeklyAdFilterService_Factory implements Factory<WeeklyAdFilterService> {
  @Override
  public WeeklyAdFilterService get() {
    return newInstance();
  }

  public static WeeklyAdFilterService_Factory create() {
    // The JVM initializes InstanceHolder once, on first use, so every create call returns the same
    // factory; get still builds a new service each time.
    return InstanceHolder.INSTANCE;
  }

  public static WeeklyAdFilterService newInstance() {
    return new WeeklyAdFilterService();
  }

  private static final class InstanceHolder {
    private static final WeeklyAdFilterService_Factory INSTANCE = new WeeklyAdFilterService_Factory();
  }
}
