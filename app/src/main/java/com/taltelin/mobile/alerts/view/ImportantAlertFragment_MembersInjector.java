/*
 * Injects an ImportantAlertFragment's three dependencies. injectMembers sets the
 * DispatchingAndroidInjector through AbstractFragment_MembersInjector, because that field belongs
 * to the base fragment, then the fragment's own viewModelFactory and importantAlertDataSource.
 * Each provider is asked once per injectMembers call, so the values come from the bindings at
 * injection time. Whether this data source is the same object an ImportantAlertViewModel receives
 * depends on its binding's scope.
 */
package com.taltelin.mobile.alerts.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.alerts.ImportantAlertDataSource;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ImportantAlertFragment_MembersInjector implements MembersInjector<ImportantAlertFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ImportantAlertDataSource> importantAlertDataSourceProvider;

  public ImportantAlertFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ImportantAlertDataSource> importantAlertDataSourceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.importantAlertDataSourceProvider = importantAlertDataSourceProvider;
  }

  public static MembersInjector<ImportantAlertFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ImportantAlertDataSource> importantAlertDataSourceProvider) {
    return new ImportantAlertFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, importantAlertDataSourceProvider);
  }

  @Override
  public void injectMembers(ImportantAlertFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectImportantAlertDataSource(instance, importantAlertDataSourceProvider.get());
  }

  /**
   * Both static injectors write package-visible fields directly, so each field must stay
   * non-private and in this package. Either can be called alone to set one field without touching
   * the others.
   */
  @InjectedFieldSignature("com.taltelin.mobile.alerts.view.ImportantAlertFragment.viewModelFactory")
  public static void injectViewModelFactory(ImportantAlertFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.alerts.view.ImportantAlertFragment.importantAlertDataSource")
  public static void injectImportantAlertDataSource(ImportantAlertFragment instance,
      ImportantAlertDataSource importantAlertDataSource) {
    instance.importantAlertDataSource = importantAlertDataSource;
  }
}
