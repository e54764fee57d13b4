/*
 * Builds AnalyticsSyncJob objects from three providers: the app context, the event service and the
 * usage analytics API. create and the constructor only store the providers, so nothing is resolved
 * until get runs. get then resolves all three, in that order, and passes them to newInstance,
 * which calls the job's constructor.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics.job;

import com.taltelin.mobile.analyticsmanager.api.UsageAnalyticsApi;
import com.taltelin.mobile.analyticsmanager.usageanalytics.db.service.EventService;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsSyncJob_Factory implements Factory<AnalyticsSyncJob> {
  private final Provider<TaltelinContext> contextProvider;

  private final Provider<EventService> eventServiceProvider;

  private final Provider<UsageAnalyticsApi> usageAnalyticsApiProvider;

  public AnalyticsSyncJob_Factory(Provider<TaltelinContext> contextProvider,
      Provider<EventService> eventServiceProvider,
      Provider<UsageAnalyticsApi> usageAnalyticsApiProvider) {
    this.contextProvider = contextProvider;
    this.eventServiceProvider = eventServiceProvider;
    this.usageAnalyticsApiProvider = usageAnalyticsApiProvider;
  }

  @Override
  public AnalyticsSyncJob get() {
    // Each call yields a new job holding whatever instances the providers return at that moment.
    return newInstance(contextProvider.get(), eventServiceProvider.get(), usageAnalyticsApiProvider.get());
  }

  public static AnalyticsSyncJob_Factory create(Provider<TaltelinContext> contextProvider,
      Provider<EventService> eventServiceProvider,
      Provider<UsageAnalyticsApi> usageAnalyticsApiProvider) {
    return new AnalyticsSyncJob_Factory(contextProvider, eventServiceProvider, usageAnalyticsApiProvider);
  }

  public static AnalyticsSyncJob newInstance(TaltelinContext context, EventService eventService,
      UsageAnalyticsApi usageAnalyticsApi) {
    return new AnalyticsSyncJob(context, eventService, usageAnalyticsApi);
  }
}
