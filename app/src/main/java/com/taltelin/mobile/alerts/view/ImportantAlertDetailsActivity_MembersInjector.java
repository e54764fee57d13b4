/*
 * Injects an ImportantAlertDetailsActivity's two dependencies. injectMembers first sets the
 * DispatchingAndroidInjector through AbstractFragmentActivity_MembersInjector, since that field
 * belongs to the base activity, and then sets the activity's own viewModelFactory. Each call pulls
 * values from the providers, so the instance receives whatever the bindings yield at injection
 * time.
 */
package com.taltelin.mobile.alerts.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ImportantAlertDetailsActivity_MembersInjector implements MembersInjector<ImportantAlertDetailsActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ImportantAlertDetailsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ImportantAlertDetailsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ImportantAlertDetailsActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ImportantAlertDetailsActivity instance) {
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The field is written directly, so it must stay non-private and visible from this package;
   * making it private or renaming it breaks this assignment.
   */
  @InjectedFieldSignature("com.taltelin.mobile.alerts.view.ImportantAlertDetailsActivity.viewModelFactory")
  public static void injectViewModelFactory(ImportantAlertDetailsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
