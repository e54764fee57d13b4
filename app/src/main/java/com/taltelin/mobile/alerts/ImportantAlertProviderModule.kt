/*
 * Provides ImportantAlertDataSource by constructing it directly from the injected configuration
 * component, with no scoping annotation on the provider.
 */
package com.taltelin.mobile.alerts

import com.taltelin.mobile.configuration.ConfigurationComponent

import dagger.Module
import dagger.Provides

/**
 * Dagger module that provides important alert data source
 */
@Module
class ImportantAlertProviderModule {
    @Provides
    fun provideImportantAlertDataSource(
        configurationComponent: ConfigurationComponent
    ): ImportantAlertDataSource {
        return ImportantAlertDataSource(configurationComponent)
    }
}
