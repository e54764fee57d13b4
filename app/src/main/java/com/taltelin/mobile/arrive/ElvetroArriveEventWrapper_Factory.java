/*
 * Supplies ElvetroArriveEventWrapper objects to the dependency graph. The three providers are
 * stored at construction, and get() resolves them in the order context, banner, component before
 * handing the values to newInstance, which calls the wrapper constructor.
 */
package com.taltelin.mobile.arrive;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ElvetroArriveEventWrapper. get() reads all three providers on every call and
 * returns a new wrapper each time, so nothing is cached here.
 */
public final class ElvetroArriveEventWrapper_Factory implements Factory<ElvetroArriveEventWrapper> {
  private final Provider<Context> contextProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<ApplicationEnvironmentComponent> componentProvider;

  public ElvetroArriveEventWrapper_Factory(Provider<Context> contextProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<ApplicationEnvironmentComponent> componentProvider) {
    this.contextProvider = contextProvider;
    this.bannerProvider = bannerProvider;
    this.componentProvider = componentProvider;
  }

  @Override
  public ElvetroArriveEventWrapper get() {
    return newInstance(contextProvider.get(), bannerProvider.get(), componentProvider.get());
  }

  /**
   * Static entry point that only wraps the given providers; no provider is read until get() is
   * called.
   */
  public static ElvetroArriveEventWrapper_Factory create(Provider<Context> contextProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<ApplicationEnvironmentComponent> componentProvider) {
    return new ElvetroArriveEventWrapper_Factory(contextProvider, bannerProvider, componentProvider);
  }

  /**
   * Builds a wrapper from values that are already resolved, without touching any provider, so
   * callers that hold the dependencies directly bypass the factory's stored state.
   */
  public static ElvetroArriveEventWrapper newInstance(Context context, TaltelinBanner banner,
      ApplicationEnvironmentComponent component) {
    return new ElvetroArriveEventWrapper(context, banner, component);
  }
}
