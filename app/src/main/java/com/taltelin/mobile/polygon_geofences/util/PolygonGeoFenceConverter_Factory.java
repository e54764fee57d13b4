/*
 * Supplies PolygonGeoFenceConverter objects to Dagger: create returns one shared factory, and each
 * get call builds a fresh converter through newInstance.
 */
package com.taltelin.mobile.polygon_geofences.util;

import dagger.internal.Factory;

public final class PolygonGeoFenceConverter_Factory implements Factory<PolygonGeoFenceConverter> {
  @Override
  public PolygonGeoFenceConverter get() {
    return newInstance();
  }

  public static PolygonGeoFenceConverter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PolygonGeoFenceConverter newInstance() {
    return new PolygonGeoFenceConverter();
  }

  /**
   * The holder defers building the shared factory until create first reads it, and class
   * initialization makes that happen exactly once.
   */
  private static final class InstanceHolder {
    private static final PolygonGeoFenceConverter_Factory INSTANCE = new PolygonGeoFenceConverter_Factory();
  }
}
