/*
 * Arrival details inside an Estimate: the trigger that caused the arrival and the detected site
 * zone. The zone getters return null when no zone was sent.
 */
package com.elvetro.sdk;

import com.google.gson.annotations.SerializedName;

class Arrived {
    String trigger;
    @SerializedName("site_zone")
    private SiteZone siteZone;
    private String timestamp;

    String getZone() {
        return siteZone == null ? null : siteZone.name;
    }

    String getFirstDetectedAt() {
        return siteZone == null ? null : siteZone.firstDetectedAt;
    }

    String getLastDetectedAt() {
        return siteZone == null ? null : siteZone.lastDetectedAt;
    }
}
