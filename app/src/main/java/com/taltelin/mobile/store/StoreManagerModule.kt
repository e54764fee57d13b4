package com.taltelin.mobile.store

import com.taltelin.mobile.context.TaltelinContext
import dagger.Module
import dagger.Provides

/**
 * Makes the loaded [StoreManagerComponent] injectable, so users get the one instance the
 * component manager holds.
 */
@Module
object StoreManagerModule {

    @JvmStatic
    @Provides
    fun provideStoreManagerComponent(taltelinContext: TaltelinContext): StoreManagerComponent =
        taltelinContext.getComponent(StoreManagerComponent::class.java)
}
