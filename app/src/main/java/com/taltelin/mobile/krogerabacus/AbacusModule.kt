/*
 * Wires the abacus experiment library into the Dagger graph. It binds AbacusLogger as the
 * library's Logger and builds AbacusClient around a new CoordinatorConfiguration. It also builds
 * AbacusHelper and derives the Environment from the environment chosen in the service selector.
 * The client and the helper both receive the banner key lowercased with Locale.US, so both see the
 * same banner string.
 */
package com.taltelin.mobile.krogerabacus

import android.content.Context
import com.taltelin.mobile.abacus.AbacusHelper
import com.taltelin.mobile.abacus.CoordinatorConfiguration
import com.taltelin.mobile.abacus.Environment
import com.taltelin.mobile.abacus.configuration.Logger
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.mobileserviceselector.client.adapter.MobileServiceSelectorAdapter
import dagger.Binds
import dagger.Module
import dagger.Provides
import java.util.Locale

@Module
abstract class AbacusModule {
    @Binds
    abstract fun bindsAbacusLogger(abacusLogger: AbacusLogger): Logger

    companion object {

        @Provides
        fun provideAbacusClient(
            context: Context,
            banner: TaltelinBanner,
            environment: Environment,
            configurationClient: ConfigurationClient,
            logger: Logger
        ): AbacusClient {
            val bannerKey = banner.bannerKey.lowercase(Locale.US)
            val coordinatorConfiguration =
                CoordinatorConfiguration(
                    context,
                    logger,
                    environment = environment,
                    banner = bannerKey
                )

            return AbacusClient(
                coordinatorConfiguration,
                configurationClient
            )
        }

        @Provides
        fun provideAbacusHelper(
            context: Context,
            banner: TaltelinBanner,
            environment: Environment
        ): AbacusHelper {
            val bannerKey = banner.bannerKey.lowercase(Locale.US)
            return AbacusHelper(context, environment, bannerKey)
        }

        @Provides
        fun provideAbacusEnvironment(mobileServiceSelectorAdapter: MobileServiceSelectorAdapter): Environment {
            // The selected environment's name is uppercased and matched against the Environment
            // constants by name.
            return mobileServiceSelectorAdapter.getSelectedEnvironment().name.uppercase(Locale.US).let {
                try {
                    Environment.valueOf(it)
                } catch (e: Throwable) {
                    // Any name with no matching constant falls back to PRODUCTION instead of
                    // failing injection.
                    Environment.PRODUCTION
                }
            }
        }
    }
}
