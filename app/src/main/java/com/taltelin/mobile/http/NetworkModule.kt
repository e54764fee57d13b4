/*
 * Dagger module that builds the HTTP stack used across the app. A singleton base client carries
 * the interceptor chain and 30-second timeouts. A common client extends it with authorization, and
 * Retrofit instances wrap the unnamed client with the modality interceptor. The base URL comes
 * from the current application environment. The included OAuth module reuses the named base
 * client, so OAuth calls skip authorization and modality headers.
 */
package com.taltelin.mobile.http

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.taltelin.mobile.typeadapters.ZonedDateTimeAdapter
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module(includes = [OAuthNetworkModule::class])
class NetworkModule {
    /**
     * Interceptors added with addInterceptor run first, once per call and in the order added, so
     * error reporting wraps the Akamai interceptor and everything after it. Network interceptors
     * run afterwards in the listed order, starting with the virtualized service interceptor. They
     * run for each request sent over the network, including follow-ups such as redirects.
     */
    @Singleton
    @Provides
    @Named("BaseOkHttp3")
    @JvmName("provideOkHttpClient\$http_adapter_release")
    internal fun provideOkHttpClient(
        chuckerInterceptor: ChuckerInterceptor,
        commonHeaderInterceptor: CommonHeaderInterceptor,
        tokenHeaderInterceptor: TokenHeaderInterceptor,
        loggingInterceptor: HttpLoggingInterceptor,
        cannedResponseHeaderInterceptor: CannedResponseHeaderInterceptor,
        errorReportingInterceptor: ErrorReportingInterceptor,
        akamaiHeaderInterceptor: AkamaiHeaderInterceptor,
        virtualizedServiceInterceptor: VirtualizedServiceInterceptor,
        authenticationFailedInterceptor: AuthenticationFailedInterceptor,
        abacusHeaderInterceptor: AbacusHeaderInterceptor
    ): OkHttpClient =
        OkHttpClient.Builder()
            .addNetworkInterceptor(virtualizedServiceInterceptor)
            .addNetworkInterceptor(chuckerInterceptor)
            .addNetworkInterceptor(loggingInterceptor)
            .addNetworkInterceptor(commonHeaderInterceptor)
            .addNetworkInterceptor(tokenHeaderInterceptor)
            .addNetworkInterceptor(cannedResponseHeaderInterceptor)
            .addNetworkInterceptor(authenticationFailedInterceptor)
            .addNetworkInterceptor(abacusHeaderInterceptor)
            .addInterceptor(errorReportingInterceptor)
            .addInterceptor(akamaiHeaderInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

    /**
     * The unqualified client used by both Retrofit providers is built here. newBuilder shares the
     * base client's connection pool and dispatcher, and the authorization interceptor becomes the
     * last application interceptor, so it runs after error reporting and Akamai.
     */
    @Singleton
    @Provides
    @JvmName("provideCommonOkHttpClient\$http_adapter_release")
    internal fun provideCommonOkHttpClient(
        @Named("BaseOkHttp3") baseClient: OkHttpClient,
        authorizationInterceptor: AuthorizationInterceptor
    ): OkHttpClient {
        return baseClient.newBuilder()
            .addInterceptor(authorizationInterceptor)
            .build()
    }

    /**
     * This provider is unscoped, so every injection builds a new Retrofit and a new client
     * wrapper. Moshi gets the ZonedDateTimeAdapter for date fields. Retrofit asks call adapter
     * factories in the order added, so the error-handling factory gets the first chance at each
     * return type.
     */
    @Provides
    @Named("MOSHI_RETROFIT")
    @JvmName("provideMoshiRetrofit\$http_adapter_release")
    internal fun provideMoshiRetrofit(
        baseUrl: HttpUrl,
        okHttpClient: OkHttpClient,
        errorHandlingCallAdapter: ErrorHandlingCallAdapter.Factory,
        liveDataCallAdapterFactory: LiveDataCallAdapterFactory,
        modalityMSLHeaderInterceptor: ModalityMSLHeaderInterceptor
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient.newBuilder().addInterceptor(modalityMSLHeaderInterceptor).build())
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder()
                        .add(ZonedDateTimeAdapter())
                        .build()
                )
            )
            .addCallAdapterFactory(errorHandlingCallAdapter)
            .addCallAdapterFactory(liveDataCallAdapterFactory)
            .build()

    /**
     * This is the default Retrofit, with no qualifier. Its Converter.Factory resolves to the Gson
     * factory from provideJsonConverterFactory, so it parses with Gson rather than Moshi.
     */
    @Provides
    @JvmName("provideRetrofit\$http_adapter_release")
    internal fun provideRetrofit(
        converterFactory: Converter.Factory,
        baseUrl: HttpUrl,
        okHttpClient: OkHttpClient,
        errorHandlingCallAdapter: ErrorHandlingCallAdapter.Factory,
        liveDataCallAdapterFactory: LiveDataCallAdapterFactory,
        modalityMSLHeaderInterceptor: ModalityMSLHeaderInterceptor
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient.newBuilder().addInterceptor(modalityMSLHeaderInterceptor).build())
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(errorHandlingCallAdapter)
            .addCallAdapterFactory(liveDataCallAdapterFactory)
            .build()

    @Provides
    @JvmName("provideBaseUrl\$http_adapter_release")
    internal fun provideBaseUrl(environmentComponent: ApplicationEnvironmentComponent): HttpUrl {
        // HttpUrl.Builder throws if the protocol is not http or https, if the host is invalid, or
        // if the port is outside 1 to 65535. With no path set, the base URL points at the root
        // path.
        val appEnvironment = environmentComponent.currentApplicationEnvironment

        return HttpUrl.Builder()
            .scheme(appEnvironment.protocol)
            .host(appEnvironment.host)
            .port(appEnvironment.port)
            .build()
    }

    @Provides
    @JvmName("provideJsonConverterFactory\$http_adapter_release")
    internal fun provideJsonConverterFactory(@Named("retrofit_gson") gson: Gson): Converter.Factory {
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Named("retrofit_gson")
    @JvmName("provideGson\$http_adapter_release")
    internal fun provideGson(): Gson {
        // Default Gson with no custom adapters, unlike the Moshi instance, which registers a
        // ZonedDateTime adapter.
        return GsonBuilder()
            .create()
    }

    @Provides
    @JvmName("provideChuckerInterceptor\$http_adapter_release")
    internal fun provideChuckerInterceptor(context: Context): ChuckerInterceptor {
        // Chucker needs an Android Context to store and show captured traffic.
        return ChuckerInterceptor(context)
    }
}
