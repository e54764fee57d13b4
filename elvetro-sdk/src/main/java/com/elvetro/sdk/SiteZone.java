/*
 * Zone name and detection times, read through Arrived's null-safe getters.
 */
package com.elvetro.sdk;

class SiteZone {
    String name;
    private String id;
    String firstDetectedAt;
    String lastDetectedAt;
}
