/*
 * Fills the injectable fields of a RecentItemsFragment after the fragment exists, because the
 * platform creates fragments and they can't use constructor injection. injectMembers resolves five
 * providers and writes each result straight into a fragment field. The Android injector goes
 * through the AbstractFragment injector helper, and kontext, userModalityManager, analytics and
 * viewModelFactory go through the static helpers here. Each static helper can also be called alone
 * to set a single field.
 */
package com.taltelin.mobile.mypurchases.recentitems.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.mypurchases.recentitems.utility.RecentItemsAnalytics;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Holds providers, not values, so a dependency is only looked up when injectMembers runs.
 */
public final class RecentItemsFragment_MembersInjector implements MembersInjector<RecentItemsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<TaltelinContext> kontextProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<RecentItemsAnalytics> analyticsProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RecentItemsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TaltelinContext> kontextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<RecentItemsAnalytics> analyticsProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.kontextProvider = kontextProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RecentItemsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TaltelinContext> kontextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<RecentItemsAnalytics> analyticsProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RecentItemsFragment_MembersInjector(androidInjectorProvider, kontextProvider, userModalityManagerProvider, analyticsProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RecentItemsFragment instance) {
    // This field is set through the AbstractFragment helper, unlike the four fields that follow,
    // which use this class's own static helpers.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Fields are written in this fixed order without checks. Each provider is resolved once per
    // injectMembers call, so a second call replaces every field with fresh lookups.
    injectKontext(instance, kontextProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The direct assignment needs kontext to be non-private and visible from this package. The
   * annotation names the exact field this helper writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.recentitems.view.RecentItemsFragment.kontext")
  public static void injectKontext(RecentItemsFragment instance, TaltelinContext kontext) {
    instance.kontext = kontext;
  }

  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.recentitems.view.RecentItemsFragment.userModalityManager")
  public static void injectUserModalityManager(RecentItemsFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  /**
   * Writes the analytics object given to it, with no null check, like every helper here.
   */
  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.recentitems.view.RecentItemsFragment.analytics")
  public static void injectAnalytics(RecentItemsFragment instance,
      RecentItemsAnalytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Sets the ViewModelProvider.Factory field. As with the other helpers, any value passed in, null
   * included, is stored as is.
   */
  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.recentitems.view.RecentItemsFragment.viewModelFactory")
  public static void injectViewModelFactory(RecentItemsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
