/*
 * Supplies ItemCacheRefreshAction objects to Dagger from a Context provider and a TaltelinBanner
 * provider. Each get() call resolves both providers at that moment and passes their values to
 * newInstance.
 */
package com.taltelin.mobile.itemcache.service;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinBanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemCacheRefreshAction_Factory implements Factory<ItemCacheRefreshAction> {
  private final Provider<Context> contextProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  public ItemCacheRefreshAction_Factory(Provider<Context> contextProvider,
      Provider<TaltelinBanner> bannerProvider) {
    this.contextProvider = contextProvider;
    this.bannerProvider = bannerProvider;
  }

  @Override
  public ItemCacheRefreshAction get() {
    return newInstance(contextProvider.get(), bannerProvider.get());
  }

  public static ItemCacheRefreshAction_Factory create(Provider<Context> contextProvider,
      Provider<TaltelinBanner> bannerProvider) {
    return new ItemCacheRefreshAction_Factory(contextProvider, bannerProvider);
  }

  /**
   * Callers that already hold both values can build an action here without any providers.
   */
  public static ItemCacheRefreshAction newInstance(Context context, TaltelinBanner banner) {
    return new ItemCacheRefreshAction(context, banner);
  }
}
