/*
 * Supplies EventService instances through one shared factory: create returns a single lazily built
 * factory, and each get call constructs a fresh EventService with no dependencies.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics.db.service;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventService_Factory implements Factory<EventService> {
  @Override
  public EventService get() {
    return newInstance();
  }

  public static EventService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EventService newInstance() {
    return new EventService();
  }

  private static final class InstanceHolder {
    private static final EventService_Factory INSTANCE = new EventService_Factory();
  }
}
