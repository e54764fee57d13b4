/*
 * Builds AnalyticsJobCreator objects from an injected map of job tag strings to Job providers. The
 * factory keeps only the map's provider, so each get call fetches the map again and wraps it in a
 * new creator. newInstance skips the provider when the map is already resolved.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics.job;

import com.evernote.android.job.Job;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsJobCreator_Factory implements Factory<AnalyticsJobCreator> {
  private final Provider<Map<String, Provider<Job>>> jobsProvider;

  public AnalyticsJobCreator_Factory(Provider<Map<String, Provider<Job>>> jobsProvider) {
    this.jobsProvider = jobsProvider;
  }

  @Override
  public AnalyticsJobCreator get() {
    return newInstance(jobsProvider.get());
  }

  public static AnalyticsJobCreator_Factory create(
      Provider<Map<String, Provider<Job>>> jobsProvider) {
    return new AnalyticsJobCreator_Factory(jobsProvider);
  }

  public static AnalyticsJobCreator newInstance(Map<String, Provider<Job>> jobs) {
    return new AnalyticsJobCreator(jobs);
  }
}
