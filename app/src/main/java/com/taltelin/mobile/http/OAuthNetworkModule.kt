/*
 * Binds the OAuth token manager to its implementation and builds the OAuthApi on a dedicated
 * Retrofit. That Retrofit starts from the named base client, so none of the authorization or
 * modality interceptors from the common client apply. Instead it appends OAuthSecretInterceptor as
 * the final network interceptor, so token requests get client secret headers just before they are
 * sent.
 */
package com.taltelin.mobile.http

import com.taltelin.mobile.oauth.manager.OAuthTokenManager
import com.taltelin.mobile.oauth.manager.OAuthTokenManagerImpl
import com.taltelin.mobile.oauth.service.OAuthApi
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

@Module
interface OAuthNetworkModule {
    @Binds
    fun bindOAuthTokenManager(impl: OAuthTokenManagerImpl): OAuthTokenManager

    companion object {
        /**
         * The same constant serves as the qualifier for both provideOAuthRetrofit and
         * provideOauthApi, which keeps the two names in step.
         */
        private const val OAUTH_RETROFIT = "OAuthRetrofit"

        @Provides
        @Named(OAUTH_RETROFIT)
        @JvmName("provideOAuthRetrofit\$http_adapter_release")
        internal fun provideOAuthRetrofit(
            converterFactory: Converter.Factory,
            baseUrl: HttpUrl,
            @Named("BaseOkHttp3") okHttpClient: OkHttpClient,
            oAuthSecretInterceptor: OAuthSecretInterceptor,
            errorHandlingCallAdapter: ErrorHandlingCallAdapter.Factory,
            liveDataCallAdapterFactory: LiveDataCallAdapterFactory
        ): Retrofit =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient.newBuilder().addNetworkInterceptor(oAuthSecretInterceptor).build())
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(errorHandlingCallAdapter)
                .addCallAdapterFactory(liveDataCallAdapterFactory)
                .build()

        @Provides
        @JvmName("provideOauthApi\$http_adapter_release")
        internal fun provideOauthApi(@Named(OAUTH_RETROFIT) retrofit: Retrofit): OAuthApi = retrofit.create(
            OAuthApi::class.java
        )
    }
}
