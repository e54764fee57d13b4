/*
 * Builds a UserUnAuthorized on demand: each get() pulls one AuthorizationInterruptionResponder and
 * one TaltelinContext from the stored providers and passes them, in that order, through
 * newInstance to the constructor.
 */
package com.taltelin.mobile.user.service.ws;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.service.AuthorizationInterruptionResponder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds UserUnAuthorized from an AuthorizationInterruptionResponder and a TaltelinContext.
 */
public final class UserUnAuthorized_Factory implements Factory<UserUnAuthorized> {
  private final Provider<AuthorizationInterruptionResponder> authResponderProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public UserUnAuthorized_Factory(Provider<AuthorizationInterruptionResponder> authResponderProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.authResponderProvider = authResponderProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public UserUnAuthorized get() {
    // The providers are read on every call, not at construction, so each get() returns a new
    // UserUnAuthorized built from whatever the providers give at that moment.
    return newInstance(authResponderProvider.get(), taltelinContextProvider.get());
  }

  public static UserUnAuthorized_Factory create(
      Provider<AuthorizationInterruptionResponder> authResponderProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new UserUnAuthorized_Factory(authResponderProvider, taltelinContextProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the providers; the argument order
   * mirrors the UserUnAuthorized constructor.
   */
  public static UserUnAuthorized newInstance(
      AuthorizationInterruptionResponder authResponder, TaltelinContext taltelinContext) {
    return new UserUnAuthorized(authResponder, taltelinContext);
  }
}
