package com.taltelin.mobile.alerts.model;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImportantAlertDetailViewModel_Factory implements Factory<ImportantAlertDetailViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  public ImportantAlertDetailViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public ImportantAlertDetailViewModel get() {
    // Each get() returns a new view model, built with a TaltelinContext from the provider at that
    // moment.
    return newInstance(taltelinContextProvider.get());
  }

  public static ImportantAlertDetailViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new ImportantAlertDetailViewModel_Factory(taltelinContextProvider);
  }

  /**
   * Lets callers build the view model directly from a TaltelinContext without going through a
   * provider.
   */
  public static ImportantAlertDetailViewModel newInstance(TaltelinContext taltelinContext) {
    return new ImportantAlertDetailViewModel(taltelinContext);
  }
}
