/*
 * Dagger-generated factory for UserService that holds one provider for each constructor argument:
 * the context, UserApi, OAuthService, UserPidComponent, AnalyticsManager and the Firebase
 * analytics interceptor. get() resolves all six providers on every call and passes them to
 * newInstance, which calls the constructor directly. Each get() therefore builds a new
 * UserService, though the dependencies it receives depend on what the providers return.
 */
package com.taltelin.mobile.user.service;

import com.taltelin.mobile.analytics.firebase.FirebaseAnalyticsInterceptor;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.oauth.service.OAuthService;
import com.taltelin.mobile.user.pid.UserPidComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserService_Factory implements Factory<UserService> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  /**
   * Resolving this provider may construct a UserPidComponent, and that constructor can write a new
   * identifier to preferences.
   */
  private final Provider<UserPidComponent> userPidComponentProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<FirebaseAnalyticsInterceptor> firebaseAnalyticsProvider;

  public UserService_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserApi> userApiProvider, Provider<OAuthService> oAuthServiceProvider,
      Provider<UserPidComponent> userPidComponentProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FirebaseAnalyticsInterceptor> firebaseAnalyticsProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.userApiProvider = userApiProvider;
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.userPidComponentProvider = userPidComponentProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public UserService get() {
    // Providers are resolved in constructor-argument order, so any side effects of building a
    // dependency happen in that same order.
    return newInstance(taltelinContextProvider.get(), userApiProvider.get(), oAuthServiceProvider.get(), userPidComponentProvider.get(), analyticsManagerProvider.get(), firebaseAnalyticsProvider.get());
  }

  /**
   * Only stores the providers; none of them is resolved until get() runs.
   */
  public static UserService_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserApi> userApiProvider, Provider<OAuthService> oAuthServiceProvider,
      Provider<UserPidComponent> userPidComponentProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FirebaseAnalyticsInterceptor> firebaseAnalyticsProvider) {
    return new UserService_Factory(taltelinContextProvider, userApiProvider, oAuthServiceProvider, userPidComponentProvider, analyticsManagerProvider, firebaseAnalyticsProvider);
  }

  /**
   * Skips the providers for callers that already hold all six dependencies.
   */
  public static UserService newInstance(TaltelinContext taltelinContext, UserApi userApi,
      OAuthService oAuthService, UserPidComponent userPidComponent, AnalyticsManager analyticsManager,
      FirebaseAnalyticsInterceptor firebaseAnalyticsInterceptor) {
    return new UserService(taltelinContext, userApi, oAuthService, userPidComponent, analyticsManager, firebaseAnalyticsInterceptor);
  }
}
