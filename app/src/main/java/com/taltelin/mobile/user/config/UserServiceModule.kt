package com.taltelin.mobile.user.config

import com.taltelin.mobile.user.service.UserApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Provides the user account API that [com.taltelin.mobile.user.service.UserService] calls.
 */
@Module
class UserServiceModule {

    @Provides
    fun provideUserApi(retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)
}
