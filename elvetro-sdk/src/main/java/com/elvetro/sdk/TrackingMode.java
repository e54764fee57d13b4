/*
 * Three tracking modes, ordinals 0 to 2: SIGNIFICANT, CONTINUOUS, OFF.
 */
package com.elvetro.sdk;

enum TrackingMode {
    SIGNIFICANT, CONTINUOUS, OFF
}
