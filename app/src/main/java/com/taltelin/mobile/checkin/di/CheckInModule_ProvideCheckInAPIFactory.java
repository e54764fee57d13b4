/*
 * Supplies a CheckInApi by taking a Retrofit from its provider and passing it to
 * CheckInModule.provideCheckInAPI on every get(). Nothing is cached here, so each call builds the
 * result anew.
 */
package com.taltelin.mobile.checkin.di;

import com.taltelin.mobile.checkin.network.CheckInApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CheckInModule_ProvideCheckInAPIFactory implements Factory<CheckInApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CheckInModule_ProvideCheckInAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CheckInApi get() {
    return provideCheckInAPI(retrofitProvider.get());
  }

  public static CheckInModule_ProvideCheckInAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CheckInModule_ProvideCheckInAPIFactory(retrofitProvider);
  }

  public static CheckInApi provideCheckInAPI(Retrofit retrofit) {
    // A null result from the module method throws a NullPointerException with this message, so
    // callers of get() never receive null.
    return Preconditions.checkNotNull(CheckInModule.provideCheckInAPI(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
