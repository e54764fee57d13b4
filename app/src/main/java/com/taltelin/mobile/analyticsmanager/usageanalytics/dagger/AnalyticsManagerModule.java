package com.taltelin.mobile.analyticsmanager.usageanalytics.dagger;

import com.taltelin.mobile.analyticsmanager.AnalyticsManagerService;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Injects the AnalyticsManagerService, and binds the usage analytics sync job for the app's job
 * creators.
 */
@Module(includes = UsageAnalyticsModule.class)
public abstract class AnalyticsManagerModule {

    @ContributesAndroidInjector(modules = UsageAnalyticsModule.class)
    abstract AnalyticsManagerService contributeAnalyticsManagerServer();
}
