/*
 * Creates ImportantAlertViewModel objects from an ImportantAlertDataSource and an
 * AnalyticsManager. get() fetches both from their providers each time, data source first, then
 * calls newInstance, so every call returns a new view model. create and the constructor only store
 * the providers and resolve nothing until get().
 */
package com.taltelin.mobile.alerts.model;

import com.taltelin.mobile.alerts.ImportantAlertDataSource;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImportantAlertViewModel_Factory implements Factory<ImportantAlertViewModel> {
  private final Provider<ImportantAlertDataSource> importantAlertDataSourceProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ImportantAlertViewModel_Factory(
      Provider<ImportantAlertDataSource> importantAlertDataSourceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.importantAlertDataSourceProvider = importantAlertDataSourceProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public ImportantAlertViewModel get() {
    return newInstance(importantAlertDataSourceProvider.get(), analyticsManagerProvider.get());
  }

  public static ImportantAlertViewModel_Factory create(
      Provider<ImportantAlertDataSource> importantAlertDataSourceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ImportantAlertViewModel_Factory(importantAlertDataSourceProvider, analyticsManagerProvider);
  }

  /**
   * Takes the dependencies in the view model constructor's order: data source, then analytics
   * manager.
   */
  public static ImportantAlertViewModel newInstance(
      ImportantAlertDataSource importantAlertDataSource, AnalyticsManager analyticsManager) {
    return new ImportantAlertViewModel(importantAlertDataSource, analyticsManager);
  }
}
