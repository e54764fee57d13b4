/*
 * Creates YellowTagRefreshAction objects from a context, a FakeHandler and a banner, each taken
 * from its own provider. get() reads all three providers on every call, so each call builds a new
 * action with freshly resolved arguments.
 */
package com.taltelin.mobile.yellowtag.service;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.service.FakeHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YellowTagRefreshAction_Factory implements Factory<YellowTagRefreshAction> {
  private final Provider<Context> contextProvider;

  private final Provider<FakeHandler> handlerProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  public YellowTagRefreshAction_Factory(Provider<Context> contextProvider,
      Provider<FakeHandler> handlerProvider, Provider<TaltelinBanner> bannerProvider) {
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
    this.bannerProvider = bannerProvider;
  }

  @Override
  public YellowTagRefreshAction get() {
    return newInstance(contextProvider.get(), handlerProvider.get(), bannerProvider.get());
  }

  public static YellowTagRefreshAction_Factory create(
      Provider<Context> contextProvider,
      Provider<FakeHandler> handlerProvider,
      Provider<TaltelinBanner> bannerProvider) {
    return new YellowTagRefreshAction_Factory(contextProvider, handlerProvider, bannerProvider);
  }

  /**
   * Builds the action directly from values the caller already holds, without going through any
   * provider.
   */
  public static YellowTagRefreshAction newInstance(Context context, FakeHandler handler,
      TaltelinBanner banner) {
    return new YellowTagRefreshAction(context, handler, banner);
  }
}
