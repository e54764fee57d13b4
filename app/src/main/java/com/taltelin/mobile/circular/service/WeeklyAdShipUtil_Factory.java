/*
 * Builds WeeklyAdShipUtil objects from a UserModalityManager supplied by a javax.inject Provider.
 * create only wraps the provider, and the manager is fetched later, once per get call; newInstance
 * skips providers and uses a manager the caller already has.
 */
package com.taltelin.mobile.circular.service;

import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This Factory class instantiates {@link WeeklyAdShipUtil}
 *
 */
public final class WeeklyAdShipUtil_Factory implements Factory<WeeklyAdShipUtil> {
  private final Provider<UserModalityManager> userModalityManagerProvider;

  /**
   * Constructs a Factory object backed by the given {@link UserModalityManager} provider.
   */
  public WeeklyAdShipUtil_Factory(Provider<UserModalityManager> userModalityManagerProvider) {
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public WeeklyAdShipUtil get() {
    // Every call constructs a new WeeklyAdShipUtil and asks the provider again, so each object
    // gets whatever manager the provider yields at that moment.
    return newInstance(userModalityManagerProvider.get());
  }

  public static WeeklyAdShipUtil_Factory create(Provider<UserModalityManager> userModalityManagerProvider) {
    return new WeeklyAdShipUtil_Factory(userModalityManagerProvider);
  }

  public static WeeklyAdShipUtil newInstance(UserModalityManager userModalityManager) {
    return new WeeklyAdShipUtil(userModalityManager);
  }
}
