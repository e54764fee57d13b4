/*
 * Injects an InStoreComponentUtils and an AnalyticsManager into an existing
 * ListCompletionDialogFragment. injectMembers reads each Provider when it is called and writes the
 * two fields in order, component utilities first and analytics second, through the static methods
 * below. This class calls no base class injector, so it sets only these two fields.
 */
package com.taltelin.mobile.instore.ui.view;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ListCompletionDialogFragment_MembersInjector implements MembersInjector<ListCompletionDialogFragment> {
  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ListCompletionDialogFragment_MembersInjector(
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ListCompletionDialogFragment> create(
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ListCompletionDialogFragment_MembersInjector(inStoreComponentUtilsProvider, analyticsManagerProvider);
  }

  /**
   * If inStoreComponentUtilsProvider throws, analyticsManager is not written. If
   * analyticsManagerProvider throws, inStoreComponentUtils has already been set.
   */
  @Override
  public void injectMembers(ListCompletionDialogFragment instance) {
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Each static method assigns its field directly without a null check. The fields must therefore
   * not be private, and a null from a provider is kept.
   */
  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.view.ListCompletionDialogFragment.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(ListCompletionDialogFragment instance,
      InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }

  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.view.ListCompletionDialogFragment.analyticsManager")
  public static void injectAnalyticsManager(ListCompletionDialogFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
