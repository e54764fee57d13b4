/*
 * Builds BrowseCategoryRepo objects for dependency injection. The factory keeps one provider per
 * constructor argument: a category DAO, the app context, the coupon repo, a category API and the
 * user manager component. On each get() it reads every provider and passes the values to
 * newInstance, which calls the constructor in the same argument order.
 */
package com.taltelin.mobile.coupon.browse;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.coupon.browse.api.BrowseCategoryApi;
import com.taltelin.mobile.coupon.browse.db.BrowseCategoryDao;
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrowseCategoryRepo_Factory implements Factory<BrowseCategoryRepo> {
  /**
   * The provider fields are set once in the constructor and are the only state, so one factory can
   * serve many get() calls.
   */
  private final Provider<BrowseCategoryDao> browseCategoryDaoProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CouponRepo> couponRepoProvider;

  private final Provider<BrowseCategoryApi> browseCategoryApiProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  public BrowseCategoryRepo_Factory(Provider<BrowseCategoryDao> browseCategoryDaoProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<CouponRepo> couponRepoProvider,
      Provider<BrowseCategoryApi> browseCategoryApiProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider) {
    this.browseCategoryDaoProvider = browseCategoryDaoProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.couponRepoProvider = couponRepoProvider;
    this.browseCategoryApiProvider = browseCategoryApiProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
  }

  @Override
  public BrowseCategoryRepo get() {
    // Reads each provider in argument order on every call and builds a new repo, so whether
    // callers share a repo depends on how the factory is used, not on this method.
    return newInstance(browseCategoryDaoProvider.get(), taltelinContextProvider.get(), couponRepoProvider.get(), browseCategoryApiProvider.get(), userManagerComponentProvider.get());
  }

  public static BrowseCategoryRepo_Factory create(Provider<BrowseCategoryDao> browseCategoryDaoProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<CouponRepo> couponRepoProvider,
      Provider<BrowseCategoryApi> browseCategoryApiProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider) {
    // Same as the constructor; the provider order must match the constructor's parameter order.
    return new BrowseCategoryRepo_Factory(browseCategoryDaoProvider, taltelinContextProvider, couponRepoProvider, browseCategoryApiProvider, userManagerComponentProvider);
  }

  public static BrowseCategoryRepo newInstance(BrowseCategoryDao browseCategoryDao,
      TaltelinContext taltelinContext, CouponRepo couponRepo, BrowseCategoryApi browseCategoryApi,
      TaltelinUserManagerComponent userManagerComponent) {
    // Builds a repo straight from ready values, which lets code that already holds the
    // dependencies skip the providers.
    return new BrowseCategoryRepo(browseCategoryDao, taltelinContext, couponRepo, browseCategoryApi, userManagerComponent);
  }
}
