/*
 * Fills a RepurchaseRegularsFragment's injectable fields from six providers captured at
 * construction. injectMembers resolves each provider once per call. It first passes the Android
 * injector to the shared base-class injector, then sets addAllItemsToListAnalytics,
 * analyticsManager, modalityManager, productManager and viewModelFactory in that order. Each
 * static inject method performs one direct assignment, so any of them can be used alone to set a
 * single field by hand. All of them rely on the fragment's fields being accessible from this
 * package. A provider that throws stops injection partway and leaves the later fields unset.
 */
package com.taltelin.mobile.home.regulars.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsmanager.shoppingList.AddAllItemsToListAnalytics;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RepurchaseRegularsFragment_MembersInjector implements MembersInjector<RepurchaseRegularsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserModalityManager> modalityManagerProvider;

  private final Provider<ProductManager> productManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * The constructor only stores the six providers and queries none of them, so building this
   * object resolves no dependencies.
   */
  public RepurchaseRegularsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> modalityManagerProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.addAllItemsToListAnalyticsProvider = addAllItemsToListAnalyticsProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.modalityManagerProvider = modalityManagerProvider;
    this.productManagerProvider = productManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RepurchaseRegularsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> modalityManagerProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // Arguments map one to one onto the constructor parameters. Each provider has a different type
    // argument, so passing them out of order fails to compile.
    return new RepurchaseRegularsFragment_MembersInjector(androidInjectorProvider, addAllItemsToListAnalyticsProvider, analyticsManagerProvider, modalityManagerProvider, productManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RepurchaseRegularsFragment instance) {
    // Runs first: if androidInjectorProvider.get() throws, none of the five fragment fields below
    // are set.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectAddAllItemsToListAnalytics(instance, addAllItemsToListAnalyticsProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectModalityManager(instance, modalityManagerProvider.get());
    injectProductManager(instance, productManagerProvider.get());
    // Nothing in this method reads any field, so the order of these lines only matters for which
    // fields end up set when a provider throws.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.regulars.ui.fragment.RepurchaseRegularsFragment.addAllItemsToListAnalytics")
  public static void injectAddAllItemsToListAnalytics(RepurchaseRegularsFragment instance,
      AddAllItemsToListAnalytics addAllItemsToListAnalytics) {
    // Unchecked assignment: a null from the provider is stored as is, and a second injectMembers
    // call overwrites this and every other field with fresh provider values.
    instance.addAllItemsToListAnalytics = addAllItemsToListAnalytics;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.regulars.ui.fragment.RepurchaseRegularsFragment.analyticsManager")
  public static void injectAnalyticsManager(RepurchaseRegularsFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * The string names the field modalityManager, not its type UserModalityManager, and must match
   * the fragment's field name exactly.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.regulars.ui.fragment.RepurchaseRegularsFragment.modalityManager")
  public static void injectModalityManager(RepurchaseRegularsFragment instance,
      UserModalityManager modalityManager) {
    instance.modalityManager = modalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.regulars.ui.fragment.RepurchaseRegularsFragment.productManager")
  public static void injectProductManager(RepurchaseRegularsFragment instance,
      ProductManager productManager) {
    // Same direct-write pattern as above. The fragment's productManager field must not be private
    // or final for this line to compile.
    instance.productManager = productManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.regulars.ui.fragment.RepurchaseRegularsFragment.viewModelFactory")
  public static void injectViewModelFactory(RepurchaseRegularsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // viewModelFactory is the last field injectMembers writes, so it is set only if every earlier
    // provider returned without throwing.
    instance.viewModelFactory = viewModelFactory;
  }
}
