/*
 * Builds a new ErrorConverter around the Retrofit returned by its provider, resolving that
 * provider on each get(). newInstance accepts a Retrofit directly.
 */
package com.taltelin.mobile.http;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ErrorConverter_Factory implements Factory<ErrorConverter> {
  private final Provider<Retrofit> retrofitProvider;

  public ErrorConverter_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ErrorConverter get() {
    // Whether converters share one Retrofit depends on how that provider is scoped.
    return newInstance(retrofitProvider.get());
  }

  public static ErrorConverter_Factory create(Provider<Retrofit> retrofitProvider) {
    return new ErrorConverter_Factory(retrofitProvider);
  }

  public static ErrorConverter newInstance(Retrofit retrofit) {
    return new ErrorConverter(retrofit);
  }
}
