/*
 * Builds a DaggerTaltelinComponentManager from a map that links each TaltelinComponent subtype
 * class to an instance. get fetches the map from componentsProvider and passes it to newInstance,
 * which calls the constructor, so a new manager is built on each get.
 */
package com.taltelin.mobile.dagger;

import com.taltelin.mobile.context.TaltelinComponent;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerTaltelinComponentManager_Factory implements Factory<DaggerTaltelinComponentManager> {
  /**
   * The map is keyed by class, so each component type can appear at most once; its contents come
   * from whatever supplies this provider.
   */
  private final Provider<Map<Class<? extends TaltelinComponent>, TaltelinComponent>> componentsProvider;

  public DaggerTaltelinComponentManager_Factory(
      Provider<Map<Class<? extends TaltelinComponent>, TaltelinComponent>> componentsProvider) {
    this.componentsProvider = componentsProvider;
  }

  @Override
  public DaggerTaltelinComponentManager get() {
    return newInstance(componentsProvider.get());
  }

  public static DaggerTaltelinComponentManager_Factory create(
      Provider<Map<Class<? extends TaltelinComponent>, TaltelinComponent>> componentsProvider) {
    return new DaggerTaltelinComponentManager_Factory(componentsProvider);
  }

  public static DaggerTaltelinComponentManager newInstance(
      Map<Class<? extends TaltelinComponent>, TaltelinComponent> components) {
    return new DaggerTaltelinComponentManager(components);
  }
}
