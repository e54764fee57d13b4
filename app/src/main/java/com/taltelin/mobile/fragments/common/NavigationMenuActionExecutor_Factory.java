/*
 * Supplies NavigationMenuActionExecutor instances to Dagger, building each one from a
 * UserModalityManager taken from the stored provider.
 */
package com.taltelin.mobile.fragments.common;

import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationMenuActionExecutor_Factory
    implements Factory<NavigationMenuActionExecutor> {
  private final Provider<UserModalityManager> userModalityManagerProvider;

  public NavigationMenuActionExecutor_Factory(
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public NavigationMenuActionExecutor get() {
    // Every call constructs a new executor, using whatever manager the provider returns at that
    // moment.
    return newInstance(userModalityManagerProvider.get());
  }

  public static NavigationMenuActionExecutor_Factory create(
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new NavigationMenuActionExecutor_Factory(userModalityManagerProvider);
  }

  /**
   * Callers that already hold a manager use this path, which skips the provider.
   */
  public static NavigationMenuActionExecutor newInstance(UserModalityManager userModalityManager) {
    return new NavigationMenuActionExecutor(userModalityManager);
  }
}
