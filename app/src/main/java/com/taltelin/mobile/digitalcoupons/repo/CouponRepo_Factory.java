/*
 * Supplies CouponRepo instances built from a coupon database, a content resolver and a program
 * fetcher. get resolves all three providers on each call and passes them to newInstance, which
 * calls the constructor. Each get therefore yields a new repository unless something outside
 * caches the result. create is the static way to wrap the providers.
 */
package com.taltelin.mobile.digitalcoupons.repo;

import android.content.ContentResolver;

import com.taltelin.mobile.coupon.db.CouponDatabase;
import com.taltelin.mobile.digitalcoupons.provider.ProgramFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponRepo_Factory implements Factory<CouponRepo> {
  private final Provider<CouponDatabase> couponDatabaseProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<ProgramFetcher> programFetcherProvider;

  public CouponRepo_Factory(Provider<CouponDatabase> couponDatabaseProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<ProgramFetcher> programFetcherProvider) {
    this.couponDatabaseProvider = couponDatabaseProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.programFetcherProvider = programFetcherProvider;
  }

  @Override
  public CouponRepo get() {
    // Providers are resolved in constructor-argument order, and nothing is kept between calls.
    return newInstance(couponDatabaseProvider.get(), contentResolverProvider.get(), programFetcherProvider.get());
  }

  public static CouponRepo_Factory create(Provider<CouponDatabase> couponDatabaseProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<ProgramFetcher> programFetcherProvider) {
    return new CouponRepo_Factory(couponDatabaseProvider, contentResolverProvider, programFetcherProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the repository without providers.
   */
  public static CouponRepo newInstance(CouponDatabase couponDatabase,
      ContentResolver contentResolver, ProgramFetcher programFetcher) {
    return new CouponRepo(couponDatabase, contentResolver, programFetcher);
  }
}
