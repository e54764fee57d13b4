/*
 * Builds DaggerJobCreator objects from a provider of a map that links job tag strings to Job
 * providers. The map is fetched from its provider on every get call and handed to a new creator.
 * newInstance takes a map that is already resolved.
 */
package com.taltelin.mobile.androidjob;

import com.evernote.android.job.Job;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerJobCreator_Factory implements Factory<DaggerJobCreator> {
  private final Provider<Map<String, Provider<Job>>> creatorsProvider;

  public DaggerJobCreator_Factory(Provider<Map<String, Provider<Job>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public DaggerJobCreator get() {
    return newInstance(creatorsProvider.get());
  }

  public static DaggerJobCreator_Factory create(
      Provider<Map<String, Provider<Job>>> creatorsProvider) {
    return new DaggerJobCreator_Factory(creatorsProvider);
  }

  public static DaggerJobCreator newInstance(Map<String, Provider<Job>> creators) {
    return new DaggerJobCreator(creators);
  }
}
