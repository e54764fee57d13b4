/*
 * Populates a YellowTagItemsFragment's dependency fields from seven Dagger providers. The
 * constructor or create only stores the providers. injectMembers then pulls one value from each
 * provider and assigns the fields in a fixed order, with the superclass's Android injector first.
 * Each static inject method sets exactly one field and can be called on its own. Because they
 * write the fields directly, those fields must be visible from this package.
 */
package com.taltelin.mobile.yellowtag.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper;
import com.taltelin.mobile.analytics.scenario.builders.AddToListAnalyticsBuilder;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class YellowTagItemsFragment_MembersInjector implements MembersInjector<YellowTagItemsFragment> {
  /**
   * One provider per injected field. get() is called on every injectMembers call, so whether two
   * fragments share an instance depends on how each binding is scoped.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ProductManager> mProductManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<EngageModalityDrawerAnalyticsWrapper> engageModalityAnalyticsWrapperProvider;

  private final Provider<AddToListAnalyticsBuilder> addToListAnalyticsBuilderProvider;

  private final Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider;

  private final Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider;

  /**
   * Only stores the providers and resolves nothing, so building this object does not create any
   * dependency until injectMembers runs.
   */
  public YellowTagItemsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProductManager> mProductManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> engageModalityAnalyticsWrapperProvider,
      Provider<AddToListAnalyticsBuilder> addToListAnalyticsBuilderProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mProductManagerProvider = mProductManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.engageModalityAnalyticsWrapperProvider = engageModalityAnalyticsWrapperProvider;
    this.addToListAnalyticsBuilderProvider = addToListAnalyticsBuilderProvider;
    this.displayAlertAnalyticsWrapperProvider = displayAlertAnalyticsWrapperProvider;
    this.productCouponAnalyticActionManagerProvider = productCouponAnalyticActionManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor; the seven arguments are passed through in the
   * same positional order, so any reordering must match the constructor.
   */
  public static MembersInjector<YellowTagItemsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProductManager> mProductManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> engageModalityAnalyticsWrapperProvider,
      Provider<AddToListAnalyticsBuilder> addToListAnalyticsBuilderProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    return new YellowTagItemsFragment_MembersInjector(androidInjectorProvider, mProductManagerProvider, viewModelFactoryProvider, engageModalityAnalyticsWrapperProvider, addToListAnalyticsBuilderProvider, displayAlertAnalyticsWrapperProvider, productCouponAnalyticActionManagerProvider);
  }

  @Override
  public void injectMembers(YellowTagItemsFragment instance) {
    // The inherited Android injector field is set through AbstractFragment's own injector helper,
    // before any of this class's fields are assigned.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The remaining six fields are resolved and assigned one by one in declaration order; an
    // exception from a provider's get() leaves the later fields unset.
    injectMProductManager(instance, mProductManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectEngageModalityAnalyticsWrapper(instance, engageModalityAnalyticsWrapperProvider.get());
    injectAddToListAnalyticsBuilder(instance, addToListAnalyticsBuilderProvider.get());
    injectDisplayAlertAnalyticsWrapper(instance, displayAlertAnalyticsWrapperProvider.get());
    injectProductCouponAnalyticActionManager(instance, productCouponAnalyticActionManagerProvider.get());
  }

  /**
   * The annotation names the fully qualified field this method writes, tying the method to
   * YellowTagItemsFragment.mProductManager.
   */
  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.ui.YellowTagItemsFragment.mProductManager")
  public static void injectMProductManager(YellowTagItemsFragment instance,
      ProductManager mProductManager) {
    // Plain field assignment with no null check, so a provider returning null leaves the field
    // null.
    instance.mProductManager = mProductManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.ui.YellowTagItemsFragment.viewModelFactory")
  public static void injectViewModelFactory(YellowTagItemsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.ui.YellowTagItemsFragment.engageModalityAnalyticsWrapper")
  public static void injectEngageModalityAnalyticsWrapper(YellowTagItemsFragment instance,
      EngageModalityDrawerAnalyticsWrapper engageModalityAnalyticsWrapper) {
    instance.engageModalityAnalyticsWrapper = engageModalityAnalyticsWrapper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.ui.YellowTagItemsFragment.addToListAnalyticsBuilder")
  public static void injectAddToListAnalyticsBuilder(YellowTagItemsFragment instance,
      AddToListAnalyticsBuilder addToListAnalyticsBuilder) {
    instance.addToListAnalyticsBuilder = addToListAnalyticsBuilder;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.ui.YellowTagItemsFragment.displayAlertAnalyticsWrapper")
  public static void injectDisplayAlertAnalyticsWrapper(YellowTagItemsFragment instance,
      DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper) {
    instance.displayAlertAnalyticsWrapper = displayAlertAnalyticsWrapper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.ui.YellowTagItemsFragment.productCouponAnalyticActionManager")
  public static void injectProductCouponAnalyticActionManager(YellowTagItemsFragment instance,
      ProductCouponAnalyticActionManager productCouponAnalyticActionManager) {
    instance.productCouponAnalyticActionManager = productCouponAnalyticActionManager;
  }
}
