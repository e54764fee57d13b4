package com.taltelin.mobile.productcatalog.productdetails.config

import android.app.Application
import android.content.Context
import com.bazaarvoice.bvandroidsdk.BVLogLevel
import com.bazaarvoice.bvandroidsdk.BVSDK
import com.bazaarvoice.bvandroidsdk.BazaarEnvironment
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Module to provide dependencies for bazaarVoice SDK
 */
@Module
class BVSDKModule {
    /**
     * provide method for bazaarVoice SDK object
     */
    @Provides
    @Singleton
    fun provideBVSDK(
        context: Context,
        okHttpClient: OkHttpClient,
        applicationEnvironmentComponent: ApplicationEnvironmentComponent
    ): BVSDK {
        // Built once per graph as a singleton. It shares the app's OkHttpClient and logs at
        // VERBOSE in every environment.
        return BVSDK.builder(
            // cast is required here because context is passed as Application instance itself
            context as Application,
            if (applicationEnvironmentComponent.currentApplicationEnvironment.name == "Production") {
                // This is an exact, case-sensitive match on the environment name. Any other name,
                // including a differently cased "production", selects STAGING.
                BazaarEnvironment.PRODUCTION
            } else {
                BazaarEnvironment.STAGING
            }
        )
            .logLevel(BVLogLevel.VERBOSE)
            .okHttpClient(okHttpClient)
            .build()
    }
}
