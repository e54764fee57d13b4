/*
 * Hands out WeeklyAdsRefreshAction objects that need no dependencies. create returns one shared
 * factory held lazily in InstanceHolder, while get and newInstance build a new action on every
 * call.
 */
package com.taltelin.mobile.home.carousels.weeklyads;

import dagger.internal.Factory;

public final class WeeklyAdsRefreshAction_Factory implements Factory<WeeklyAdsRefreshAction> {
  @Override
  public WeeklyAdsRefreshAction get() {
    return newInstance();
  }

  public static WeeklyAdsRefreshAction_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WeeklyAdsRefreshAction newInstance() {
    return new WeeklyAdsRefreshAction();
  }

  private static final class InstanceHolder {
    private static final WeeklyAdsRefreshAction_Factory INSTANCE = new WeeklyAdsRefreshAction_Factory();
  }
}
