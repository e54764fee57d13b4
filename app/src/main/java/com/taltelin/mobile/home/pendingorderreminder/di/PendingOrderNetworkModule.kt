/*
 * Supplies Dagger with a PendingOrderReminderApi built from the injected Retrofit, Context and
 * ConfigurationComponent; the object keeps no state and its one provider is static.
 */
package com.taltelin.mobile.home.pendingorderreminder.di

import android.content.Context
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.home.pendingorderreminder.service.PendingOrderReminderApi
import com.taltelin.mobile.mockdata.createMockOrDefault
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic
import retrofit2.Retrofit

@Module
object PendingOrderNetworkModule {

    @Provides
    @JvmStatic
    fun providePendingOrderReminderApi(
        retrofit: Retrofit,
        context: Context,
        config: ConfigurationComponent
    ): PendingOrderReminderApi {
        // Both JSON asset paths for the pending-order-reminder endpoint are handed through
        // unchanged, together with the context and configuration.
        return retrofit.createMockOrDefault(
            PendingOrderReminderApi::class.java,
            context,
            config,
            "mock-data/data-repath/pending-order-reminder.json",
            "mock-data/alternate-response-codes/pending-order-reminder.json"
        )
    }
}
