/*
 * Dagger factory that builds an AddToListAnalyticsBuilder around a UserModalityManager. create
 * wraps the provider without resolving it. get resolves the provider on every call and hands the
 * result to newInstance, so each request yields a new builder.
 */
package com.taltelin.mobile.analytics.scenario.builders;

import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddToListAnalyticsBuilder_Factory implements Factory<AddToListAnalyticsBuilder> {
  private final Provider<UserModalityManager> userModalityManagerProvider;

  public AddToListAnalyticsBuilder_Factory(
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public AddToListAnalyticsBuilder get() {
    return newInstance(userModalityManagerProvider.get());
  }

  public static AddToListAnalyticsBuilder_Factory create(
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new AddToListAnalyticsBuilder_Factory(userModalityManagerProvider);
  }

  /**
   * Builds the builder from a manager the caller already holds, without going through the
   * provider.
   */
  public static AddToListAnalyticsBuilder newInstance(UserModalityManager userModalityManager) {
    return new AddToListAnalyticsBuilder(userModalityManager);
  }
}
