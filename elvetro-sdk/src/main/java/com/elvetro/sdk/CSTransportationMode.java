package com.elvetro.sdk;

/**
 * The way of travel an ETA is estimated for.
 */
public enum CSTransportationMode {
    DRIVING
}
