/*
 * Produces the OkHttpClient for Dagger by resolving ten interceptor dependencies and handing them,
 * with the NetworkModule, to the module's client-building method. The constructor and create()
 * only store providers. All resolution happens in get(), which forwards to a static method that
 * callers holding concrete interceptors can also use. The module's result is null-checked before
 * it is returned, so a null client surfaces as a NullPointerException when the client is injected.
 * The module method, not this class, decides the order of the interceptors in the client.
 */
package com.taltelin.mobile.http;

import com.chuckerteam.chucker.api.ChuckerInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClient$http_adapter_releaseFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * ChuckerInterceptor and HttpLoggingInterceptor come from imported libraries, while the other
   * eight interceptor types are resolved from this package.
   */
  private final Provider<ChuckerInterceptor> chuckerInterceptorProvider;

  private final Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider;

  private final Provider<TokenHeaderInterceptor> tokenHeaderInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<CannedResponseHeaderInterceptor> cannedResponseHeaderInterceptorProvider;

  private final Provider<ErrorReportingInterceptor> errorReportingInterceptorProvider;

  private final Provider<AkamaiHeaderInterceptor> akamaiHeaderInterceptorProvider;

  private final Provider<VirtualizedServiceInterceptor> virtualizedServiceInterceptorProvider;

  private final Provider<AuthenticationFailedInterceptor> authenticationFailedInterceptorProvider;

  private final Provider<AbacusHeaderInterceptor> abacusHeaderInterceptorProvider;

  /**
   * The constructor takes the module plus one provider per interceptor and stores each provider
   * unresolved, so creating the factory instantiates no interceptor.
   */
  public NetworkModule_ProvideOkHttpClient$http_adapter_releaseFactory(NetworkModule module,
      Provider<ChuckerInterceptor> chuckerInterceptorProvider,
      Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider,
      Provider<TokenHeaderInterceptor> tokenHeaderInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<CannedResponseHeaderInterceptor> cannedResponseHeaderInterceptorProvider,
      Provider<ErrorReportingInterceptor> errorReportingInterceptorProvider,
      Provider<AkamaiHeaderInterceptor> akamaiHeaderInterceptorProvider,
      Provider<VirtualizedServiceInterceptor> virtualizedServiceInterceptorProvider,
      Provider<AuthenticationFailedInterceptor> authenticationFailedInterceptorProvider,
      Provider<AbacusHeaderInterceptor> abacusHeaderInterceptorProvider) {
    this.module = module;
    this.chuckerInterceptorProvider = chuckerInterceptorProvider;
    this.commonHeaderInterceptorProvider = commonHeaderInterceptorProvider;
    this.tokenHeaderInterceptorProvider = tokenHeaderInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cannedResponseHeaderInterceptorProvider = cannedResponseHeaderInterceptorProvider;
    this.errorReportingInterceptorProvider = errorReportingInterceptorProvider;
    this.akamaiHeaderInterceptorProvider = akamaiHeaderInterceptorProvider;
    this.virtualizedServiceInterceptorProvider = virtualizedServiceInterceptorProvider;
    this.authenticationFailedInterceptorProvider = authenticationFailedInterceptorProvider;
    this.abacusHeaderInterceptorProvider = abacusHeaderInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Every call resolves all ten providers left to right in parameter order and caches nothing,
    // so each get() gathers the full set of interceptors again before calling the module.
    return provideOkHttpClient$http_adapter_release(module, chuckerInterceptorProvider.get(), commonHeaderInterceptorProvider.get(), tokenHeaderInterceptorProvider.get(), loggingInterceptorProvider.get(), cannedResponseHeaderInterceptorProvider.get(), errorReportingInterceptorProvider.get(), akamaiHeaderInterceptorProvider.get(), virtualizedServiceInterceptorProvider.get(), authenticationFailedInterceptorProvider.get(), abacusHeaderInterceptorProvider.get());
  }

  /**
   * create() takes the same parameters as the constructor. Adding an interceptor means changing
   * the fields, constructor, create(), get() and the static provide method together, with one
   * parameter order throughout.
   */
  public static NetworkModule_ProvideOkHttpClient$http_adapter_releaseFactory create(
      NetworkModule module, Provider<ChuckerInterceptor> chuckerInterceptorProvider,
      Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider,
      Provider<TokenHeaderInterceptor> tokenHeaderInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<CannedResponseHeaderInterceptor> cannedResponseHeaderInterceptorProvider,
      Provider<ErrorReportingInterceptor> errorReportingInterceptorProvider,
      Provider<AkamaiHeaderInterceptor> akamaiHeaderInterceptorProvider,
      Provider<VirtualizedServiceInterceptor> virtualizedServiceInterceptorProvider,
      Provider<AuthenticationFailedInterceptor> authenticationFailedInterceptorProvider,
      Provider<AbacusHeaderInterceptor> abacusHeaderInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClient$http_adapter_releaseFactory(module, chuckerInterceptorProvider, commonHeaderInterceptorProvider, tokenHeaderInterceptorProvider, loggingInterceptorProvider, cannedResponseHeaderInterceptorProvider, errorReportingInterceptorProvider, akamaiHeaderInterceptorProvider, virtualizedServiceInterceptorProvider, authenticationFailedInterceptorProvider, abacusHeaderInterceptorProvider);
  }

  /**
   * Takes concrete interceptors instead of providers and applies the same module call and null
   * check as get().
   */
  public static OkHttpClient provideOkHttpClient$http_adapter_release(NetworkModule instance,
      ChuckerInterceptor chuckerInterceptor, CommonHeaderInterceptor commonHeaderInterceptor,
      TokenHeaderInterceptor tokenHeaderInterceptor, HttpLoggingInterceptor loggingInterceptor,
      CannedResponseHeaderInterceptor cannedResponseHeaderInterceptor,
      ErrorReportingInterceptor errorReportingInterceptor,
      AkamaiHeaderInterceptor akamaiHeaderInterceptor,
      VirtualizedServiceInterceptor virtualizedServiceInterceptor,
      AuthenticationFailedInterceptor authenticationFailedInterceptor,
      AbacusHeaderInterceptor abacusHeaderInterceptor) {
    // The message states the rule being enforced: the module method is not marked @Nullable, so a
    // null result is treated as a wiring error.
    return Preconditions.checkNotNull(instance.provideOkHttpClient$http_adapter_release(chuckerInterceptor, commonHeaderInterceptor, tokenHeaderInterceptor, loggingInterceptor, cannedResponseHeaderInterceptor, errorReportingInterceptor, akamaiHeaderInterceptor, virtualizedServiceInterceptor, authenticationFailedInterceptor, abacusHeaderInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
