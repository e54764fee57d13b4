/*
 * Builds CouponFilterAndSortViewModel instances from five providers: context, coupon repository,
 * filter-group mapper, Gson and in-store utilities. create wraps the providers. get resolves each
 * provider in constructor-argument order and passes the results to newInstance, which calls the
 * constructor. Since newInstance always calls new, every get returns a fresh view model. If any
 * provider throws, no view model is built.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view;

import com.google.gson.Gson;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo;
import com.taltelin.mobile.home.search.filter.model.FilterGroupDataMapper;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponFilterAndSortViewModel_Factory implements Factory<CouponFilterAndSortViewModel> {
  /**
   * Each dependency is held as a provider and resolved only inside get.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CouponRepo> couponRepoProvider;

  private final Provider<FilterGroupDataMapper> filterGroupDataMapperProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  public CouponFilterAndSortViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CouponRepo> couponRepoProvider,
      Provider<FilterGroupDataMapper> filterGroupDataMapperProvider, Provider<Gson> gsonProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.couponRepoProvider = couponRepoProvider;
    this.filterGroupDataMapperProvider = filterGroupDataMapperProvider;
    this.gsonProvider = gsonProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
  }

  @Override
  public CouponFilterAndSortViewModel get() {
    // Nothing is cached here; all five providers are asked again on every call.
    return newInstance(taltelinContextProvider.get(), couponRepoProvider.get(), filterGroupDataMapperProvider.get(), gsonProvider.get(), inStoreComponentUtilsProvider.get());
  }

  /**
   * Static entry point that is equivalent to calling the constructor.
   */
  public static CouponFilterAndSortViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<CouponRepo> couponRepoProvider,
      Provider<FilterGroupDataMapper> filterGroupDataMapperProvider, Provider<Gson> gsonProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    return new CouponFilterAndSortViewModel_Factory(taltelinContextProvider, couponRepoProvider, filterGroupDataMapperProvider, gsonProvider, inStoreComponentUtilsProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the view model without going through
   * providers.
   */
  public static CouponFilterAndSortViewModel newInstance(TaltelinContext taltelinContext,
      CouponRepo couponRepo, FilterGroupDataMapper filterGroupDataMapper, Gson gson,
      InStoreComponentUtils inStoreComponentUtils) {
    return new CouponFilterAndSortViewModel(taltelinContext, couponRepo, filterGroupDataMapper, gson, inStoreComponentUtils);
  }
}
