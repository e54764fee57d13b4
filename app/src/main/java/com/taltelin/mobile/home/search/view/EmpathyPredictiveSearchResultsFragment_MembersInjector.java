/*
 * Fills the injectable fields of an EmpathyPredictiveSearchResultsFragment that already exists,
 * rather than constructing it. The constructor and create only store three providers.
 * injectMembers later calls each provider's get and hands the result to a setter: first the
 * android injector owned by the base fragment class, then the view model factory, then the
 * analytics manager. The two static setters assign the fragment's fields directly, so those fields
 * cannot be private, and the setters can also be called on their own with ready values.
 */
package com.taltelin.mobile.home.search.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class EmpathyPredictiveSearchResultsFragment_MembersInjector implements MembersInjector<EmpathyPredictiveSearchResultsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public EmpathyPredictiveSearchResultsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<EmpathyPredictiveSearchResultsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new EmpathyPredictiveSearchResultsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(EmpathyPredictiveSearchResultsFragment instance) {
    // The base-class field is set first, through the base fragment's own injector, so the
    // superclass dependency is in place before this class's fields. If a provider throws, the
    // assignments after it do not happen.
    BaseFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * The annotation names the exact field this setter writes, so renaming that field means updating
   * this string as well.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.view.EmpathyPredictiveSearchResultsFragment.viewModelFactory")
  public static void injectViewModelFactory(EmpathyPredictiveSearchResultsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.view.EmpathyPredictiveSearchResultsFragment.analyticsManager")
  public static void injectAnalyticsManager(EmpathyPredictiveSearchResultsFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
