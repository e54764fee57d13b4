package com.elvetro.sdk;

/**
 * How the user is moving, as last detected.
 */
public enum CSMotionActivity {
    UNKNOWN, IN_VEHICLE, ON_BICYCLE, ON_FOOT, STILL
}
