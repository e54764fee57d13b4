package com.elvetro.sdk;

import java.util.List;

/**
 * A snapshot of the device's state sent with each request; ADData fills it.
 */
class DeviceConfig {
    boolean beacons;
    boolean push;
    int locationStatus;
    List<String> availableNetworks;
    boolean backgroundRefresh;
    float batteryLevel;
    int signalStrength;
    String deviceName;
    String deviceId;
    String bluetoothState;
    String cellCarrier;
    String osVersion;
    String osName;
    String deviceModel;
    String platform;
    String sdkVersion;
    String appVersion;
    String appBuildVersion;
    String language;
}
