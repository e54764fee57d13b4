/*
 * Assembles GiftCards from four collaborators: an Executor, a PostExecutionThread named
 * mainThread, a GiftCardService and a TaltelinBanner. get() reads every provider and forwards the
 * values to newInstance, the single place that calls the GiftCards constructor.
 */
package com.taltelin.mobile.giftcard.balance;

import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.service.PostExecutionThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GiftCards_Factory implements Factory<GiftCards> {
  private final Provider<Executor> executorProvider;

  private final Provider<PostExecutionThread> mainThreadProvider;

  private final Provider<GiftCardService> giftCardServiceProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  public GiftCards_Factory(Provider<Executor> executorProvider,
      Provider<PostExecutionThread> mainThreadProvider,
      Provider<GiftCardService> giftCardServiceProvider, Provider<TaltelinBanner> bannerProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
    this.giftCardServiceProvider = giftCardServiceProvider;
    this.bannerProvider = bannerProvider;
  }

  @Override
  public GiftCards get() {
    // Each provider is called once per get(), in constructor order; a provider that throws stops
    // construction before any GiftCards is created.
    return newInstance(executorProvider.get(), mainThreadProvider.get(), giftCardServiceProvider.get(), bannerProvider.get());
  }

  public static GiftCards_Factory create(Provider<Executor> executorProvider,
      Provider<PostExecutionThread> mainThreadProvider,
      Provider<GiftCardService> giftCardServiceProvider, Provider<TaltelinBanner> bannerProvider) {
    return new GiftCards_Factory(executorProvider, mainThreadProvider, giftCardServiceProvider, bannerProvider);
  }

  public static GiftCards newInstance(Executor executor, PostExecutionThread mainThread,
      GiftCardService giftCardService, TaltelinBanner banner) {
    // The four arguments sit in the positions the GiftCards constructor declares, so adding a
    // dependency there means adding a provider field, a constructor parameter and an argument
    // here.
    return new GiftCards(executor, mainThread, giftCardService, banner);
  }
}
