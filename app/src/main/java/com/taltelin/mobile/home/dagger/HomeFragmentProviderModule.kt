package com.taltelin.mobile.home.dagger

import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.instore.dagger.InStoreModule
import com.taltelin.mobile.onboarding.FeatureOnBoarding
import com.taltelin.mobile.onboarding.StartOnboardingHelper
import com.taltelin.mobile.onboarding.service.OnboardingDataLoader
import com.taltelin.mobile.regulars.dagger.RepurchaseRegularsModule
import com.taltelin.mobile.search.category.di.SearchCategoryModule

import dagger.Module
import dagger.Provides

/**
 * This is the module that is used to provide all the onboarding specific classes needed.
 */
@Module(includes = [InStoreModule::class, SearchCategoryModule::class, RepurchaseRegularsModule::class])
abstract class HomeFragmentProviderModule {

    companion object {
        /**
         * Needed for dependency injection into the HomeActivity to handle setting up onboarding.
         * @param taltelinContext the [TaltelinContext] for the application for storing various
         *      content scoped data.
         */
        @Provides
        fun provideOnboardingDataLoader(taltelinContext: TaltelinContext): OnboardingDataLoader {
            // Each injection point gets its own loader; nothing here shares one instance across
            // requests.
            return OnboardingDataLoader(taltelinContext)
        }

        /**
         * Needed for dependency injection into the HomeActivity to handle setting up onboarding.
         * @param taltelinContext the [TaltelinContext] for the application for storing various
         *      context scoped content.
         * @param configurationComponent the [ConfigurationComponent] for the application to be used
         *      when rendering configured features.
         */
        @Provides
        fun provideFeatureOnBoarding(taltelinContext: TaltelinContext, configurationComponent: ConfigurationComponent): FeatureOnBoarding {
            // Both arguments come from the enclosing graph. This method is the only place that
            // ties ConfigurationComponent into onboarding here.
            return FeatureOnBoarding(taltelinContext, configurationComponent)
        }

        /**
         * This helps to deliver the [StartOnboardingHelper] class needed within the home screen
         * module for delivering
         * the onboarding context and data
         * to the home activity.
         */
        @Provides
        fun provideStartOnboardingHelper(
            dataLoader: OnboardingDataLoader,
            featureOnBoarding: FeatureOnBoarding
        ): StartOnboardingHelper {
            // Dagger resolves the two arguments through the unscoped providers above. Each helper
            // therefore gets its own new loader and FeatureOnBoarding, not ones shared with other
            // injection points.
            return StartOnboardingHelper(dataLoader,featureOnBoarding)
        }
    }
}
