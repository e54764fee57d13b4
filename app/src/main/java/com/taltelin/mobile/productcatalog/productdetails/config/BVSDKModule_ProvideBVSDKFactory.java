/*
 * Supplies a BVSDK to Dagger by passing a Context, an OkHttpClient and an
 * ApplicationEnvironmentComponent to the module's provideBVSDK method. The get method reads each
 * dependency from its provider when it is called, then hands them to the static provideBVSDK. That
 * static method can also be called directly with ready values. On either path, a null result is
 * rejected before it reaches a consumer.
 */
package com.taltelin.mobile.productcatalog.productdetails.config;

import android.content.Context;

import com.bazaarvoice.bvandroidsdk.BVSDK;
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BVSDKModule_ProvideBVSDKFactory implements Factory<BVSDK> {
  private final BVSDKModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ApplicationEnvironmentComponent>
      applicationEnvironmentComponentProvider;

  public BVSDKModule_ProvideBVSDKFactory(
      BVSDKModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.applicationEnvironmentComponentProvider = applicationEnvironmentComponentProvider;
  }

  /**
   * No result is cached here, so each call reads all three providers again and calls the module
   * again.
   */
  @Override
  public BVSDK get() {
    return provideBVSDK(
        module,
        contextProvider.get(),
        okHttpClientProvider.get(),
        applicationEnvironmentComponentProvider.get());
  }

  public static BVSDKModule_ProvideBVSDKFactory create(
      BVSDKModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider) {
    return new BVSDKModule_ProvideBVSDKFactory(
        module, contextProvider, okHttpClientProvider, applicationEnvironmentComponentProvider);
  }

  public static BVSDK provideBVSDK(
      BVSDKModule instance,
      Context context,
      OkHttpClient okHttpClient,
      ApplicationEnvironmentComponent applicationEnvironmentComponent) {
    // If the module returns null, this throws a NullPointerException carrying this message, so no
    // consumer ever receives a null BVSDK.
    return Preconditions.checkNotNull(
        instance.provideBVSDK(context, okHttpClient, applicationEnvironmentComponent),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
