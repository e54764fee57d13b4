package com.elvetro.sdk;

import java.util.List;

/**
 * A site the user travels to, with the user's trips there and, once estimated, their status,
 * distance in metres and ETA in seconds.
 */
public class CSSite {
    private final String siteIdentifier;
    private final List<CSTripInfo> tripInfos;
    CSUserStatus userStatus = CSUserStatus.UNKNOWN;
    int distanceFromSite;
    float estimatedTimeOfArrival;

    public CSSite(String siteIdentifier) {
        this(siteIdentifier, null);
    }

    public CSSite(String siteIdentifier, List<CSTripInfo> tripInfos) {
        this.siteIdentifier = siteIdentifier;
        this.tripInfos = tripInfos;
    }

    public String getSiteIdentifier() {
        return siteIdentifier;
    }

    public List<CSTripInfo> getTripInfos() {
        return tripInfos;
    }

    public CSUserStatus getUserStatus() {
        return userStatus;
    }
}
