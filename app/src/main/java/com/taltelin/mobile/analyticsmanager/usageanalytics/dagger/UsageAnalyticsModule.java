/*
 * Provides the usage analytics Retrofit API and adds AnalyticsSyncJob to a string-keyed map of Job
 * bindings under job_analytics_tag, so a lookup by that tag yields the sync job.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics.dagger;

import com.evernote.android.job.Job;
import com.taltelin.mobile.analyticsmanager.api.UsageAnalyticsApi;
import com.taltelin.mobile.analyticsmanager.usageanalytics.job.AnalyticsSyncJob;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

import retrofit2.Retrofit;

@Module
public abstract class UsageAnalyticsModule {
    @Provides
    static UsageAnalyticsApi providesUsageAnalyticsApi(Retrofit retrofit) {
        return retrofit.create(UsageAnalyticsApi.class);
    }

    @Binds
    @IntoMap
    @StringKey("job_analytics_tag")
    abstract Job bindAnalyticsSyncJob(AnalyticsSyncJob job);
}
