/*
 * Fills the injectable fields of an existing LoginFragment rather than constructing it.
 * injectMembers first gives the DispatchingAndroidInjector to AbstractFragment_MembersInjector for
 * the inherited field. It then assigns the login presenter, analytics manager, customer profile
 * service, CCPA utility and Firebase provider, each taken from its own provider. The static inject
 * methods write the fields directly, so those fields must stay non-private and reachable from this
 * package. Each @InjectedFieldSignature string names the field its method sets.
 */
package com.taltelin.mobile.user.ui;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.customerprofile.service.CustomerProfileService;
import com.taltelin.mobile.firebase.FirebaseProvider;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.loading.CCPAUtil;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  /**
   * Supplies the superclass's field; this class does not assign it itself and passes the value to
   * the superclass injector.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<LoginContract.Presenter> loginPresenterProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CustomerProfileService> customerProfileServiceProvider;

  private final Provider<CCPAUtil> ccpaUtilProvider;

  /**
   * Despite the name, this is the Provider of a FirebaseProvider; its get() result is what ends up
   * in the fragment's firebaseProvider field.
   */
  private final Provider<FirebaseProvider> firebaseProvider;

  public LoginFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginContract.Presenter> loginPresenterProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CustomerProfileService> customerProfileServiceProvider,
      Provider<CCPAUtil> ccpaUtilProvider, Provider<FirebaseProvider> firebaseProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.loginPresenterProvider = loginPresenterProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.customerProfileServiceProvider = customerProfileServiceProvider;
    this.ccpaUtilProvider = ccpaUtilProvider;
    this.firebaseProvider = firebaseProvider;
  }

  /**
   * Same as calling the constructor, but typed as MembersInjector so callers depend only on the
   * interface.
   */
  public static MembersInjector<LoginFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginContract.Presenter> loginPresenterProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CustomerProfileService> customerProfileServiceProvider,
      Provider<CCPAUtil> ccpaUtilProvider, Provider<FirebaseProvider> firebaseProvider) {
    return new LoginFragment_MembersInjector(androidInjectorProvider, loginPresenterProvider, analyticsManagerProvider, customerProfileServiceProvider, ccpaUtilProvider, firebaseProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // The superclass's injector field is set before the fragment's own five fields, so base-class
    // members are in place first.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectLoginPresenter(instance, loginPresenterProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectCustomerProfileService(instance, customerProfileServiceProvider.get());
    injectCcpaUtil(instance, ccpaUtilProvider.get());
    injectFirebaseProvider(instance, firebaseProvider.get());
  }

  /**
   * Assigns the field directly with no null check, so whatever the provider returned, null
   * included, is stored.
   */
  @InjectedFieldSignature("com.taltelin.mobile.user.ui.LoginFragment.loginPresenter")
  public static void injectLoginPresenter(LoginFragment instance,
      LoginContract.Presenter loginPresenter) {
    instance.loginPresenter = loginPresenter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.user.ui.LoginFragment.analyticsManager")
  public static void injectAnalyticsManager(LoginFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.user.ui.LoginFragment.customerProfileService")
  public static void injectCustomerProfileService(LoginFragment instance,
      CustomerProfileService customerProfileService) {
    instance.customerProfileService = customerProfileService;
  }

  @InjectedFieldSignature("com.taltelin.mobile.user.ui.LoginFragment.ccpaUtil")
  public static void injectCcpaUtil(LoginFragment instance, CCPAUtil ccpaUtil) {
    instance.ccpaUtil = ccpaUtil;
  }

  @InjectedFieldSignature("com.taltelin.mobile.user.ui.LoginFragment.firebaseProvider")
  public static void injectFirebaseProvider(LoginFragment instance,
      FirebaseProvider firebaseProvider) {
    instance.firebaseProvider = firebaseProvider;
  }
}
