/*
 * Supplies WeeklyAdsDao to Dagger by handing an Android Context from its provider to
 * WeeklyAdsModule.provideWeeklyAdsDao. The get() method reads the context provider on every call,
 * so unless the component applies a scope, each injection calls the module again.
 */
package com.taltelin.mobile.weeklyads.di;

import android.content.Context;

import com.taltelin.mobile.weeklyads.repo.WeeklyAdsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class WeeklyAdsModule_ProvideWeeklyAdsDaoFactory implements Factory<WeeklyAdsDao> {
  private final WeeklyAdsModule module;

  private final Provider<Context> contextProvider;

  public WeeklyAdsModule_ProvideWeeklyAdsDaoFactory(
      WeeklyAdsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WeeklyAdsDao get() {
    return provideWeeklyAdsDao(module, contextProvider.get());
  }

  public static WeeklyAdsModule_ProvideWeeklyAdsDaoFactory create(
      WeeklyAdsModule module, Provider<Context> contextProvider) {
    return new WeeklyAdsModule_ProvideWeeklyAdsDaoFactory(module, contextProvider);
  }

  public static WeeklyAdsDao provideWeeklyAdsDao(WeeklyAdsModule instance, Context context) {
    // The null check turns a null DAO from the module into an immediate NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        instance.provideWeeklyAdsDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
