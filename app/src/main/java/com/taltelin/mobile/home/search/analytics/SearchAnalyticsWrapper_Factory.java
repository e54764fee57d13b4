/*
 * Supplies SearchAnalyticsWrapper instances to the Dagger graph by holding one Provider per
 * constructor dependency and resolving them only when an instance is requested. The graph calls
 * create once with the nine providers, and each later get pulls a value from every provider in a
 * fixed order and passes them to newInstance, which calls the wrapper's constructor. The factory
 * caches nothing itself, so whether two wrappers share a dependency depends only on how that
 * dependency's provider is scoped.
 */
package com.taltelin.mobile.home.search.analytics;

import android.content.Context;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.analytics.scenario.builders.AddToListAnalyticsBuilder;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.home.search.ProductCouponAnalytics;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.user.domain.UserScopeIds;
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchAnalyticsWrapper_Factory implements Factory<SearchAnalyticsWrapper> {
  // The nine provider fields are set once in the constructor and never reassigned; get reads them
  // in the same order as the wrapper constructor's parameters.
  private final Provider<Telemeter> telemeterProvider;

  private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

  private final Provider<AddToListAnalyticsBuilder> addToListAnalyticsBuilderProvider;

  private final Provider<UserScopeIds> userScopeIdsProvider;

  private final Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ProductCouponAnalytics> productCouponAnalyticsProvider;

  // Stores the providers without calling any of them, so no dependency is built until get runs.
  public SearchAnalyticsWrapper_Factory(Provider<Telemeter> telemeterProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<AddToListAnalyticsBuilder> addToListAnalyticsBuilderProvider,
      Provider<UserScopeIds> userScopeIdsProvider,
      Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<UserModalityManager> userModalityManagerProvider, Provider<Context> contextProvider,
      Provider<ProductCouponAnalytics> productCouponAnalyticsProvider) {
    this.telemeterProvider = telemeterProvider;
    this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
    this.addToListAnalyticsBuilderProvider = addToListAnalyticsBuilderProvider;
    this.userScopeIdsProvider = userScopeIdsProvider;
    this.applicationEnvironmentComponentProvider = applicationEnvironmentComponentProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.contextProvider = contextProvider;
    this.productCouponAnalyticsProvider = productCouponAnalyticsProvider;
  }

  // Resolves the providers one after another in argument order, so if one of them throws,
  // construction stops before the wrapper exists; each call returns a new wrapper object.
  @Override
  public SearchAnalyticsWrapper get() {
    return newInstance(telemeterProvider.get(), taltelinPreferencesManagerProvider.get(), addToListAnalyticsBuilderProvider.get(), userScopeIdsProvider.get(), applicationEnvironmentComponentProvider.get(), taltelinBannerProvider.get(), userModalityManagerProvider.get(), contextProvider.get(), productCouponAnalyticsProvider.get());
  }

  // Static entry point that wraps the nine providers in a new factory; it checks nothing, so a
  // null provider only fails later, when get calls it.
  public static SearchAnalyticsWrapper_Factory create(Provider<Telemeter> telemeterProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<AddToListAnalyticsBuilder> addToListAnalyticsBuilderProvider,
      Provider<UserScopeIds> userScopeIdsProvider,
      Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<UserModalityManager> userModalityManagerProvider, Provider<Context> contextProvider,
      Provider<ProductCouponAnalytics> productCouponAnalyticsProvider) {
    return new SearchAnalyticsWrapper_Factory(telemeterProvider, taltelinPreferencesManagerProvider, addToListAnalyticsBuilderProvider, userScopeIdsProvider, applicationEnvironmentComponentProvider, taltelinBannerProvider, userModalityManagerProvider, contextProvider, productCouponAnalyticsProvider);
  }

  // Builds the wrapper straight from values that are already resolved, so a caller that holds the
  // dependencies can skip the providers entirely.
  public static SearchAnalyticsWrapper newInstance(Telemeter telemeter,
      TaltelinPreferencesManager taltelinPreferencesManager,
      AddToListAnalyticsBuilder addToListAnalyticsBuilder, UserScopeIds userScopeIds,
      ApplicationEnvironmentComponent applicationEnvironmentComponent,
      TaltelinBanner taltelinBanner, UserModalityManager userModalityManager, Context context,
      ProductCouponAnalytics productCouponAnalytics) {
    return new SearchAnalyticsWrapper(telemeter, taltelinPreferencesManager, addToListAnalyticsBuilder, userScopeIds, applicationEnvironmentComponent, taltelinBanner, userModalityManager, context, productCouponAnalytics);
  }
}
