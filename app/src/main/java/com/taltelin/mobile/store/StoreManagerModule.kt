package com.taltelin.mobile.store

import com.taltelin.mobile.preferredstore.UserStoreManagerComponent
import dagger.Module
import dagger.Provides

/**
 * Makes the [StoreManagerComponent] injectable as the one [UserStoreManagerComponent] singleton that
 * the component manager holds too (taking it from the manager would need the manager while it is
 * being built).
 */
@Module
object StoreManagerModule {

    @JvmStatic
    @Provides
    fun provideStoreManagerComponent(component: UserStoreManagerComponent): StoreManagerComponent = component
}
