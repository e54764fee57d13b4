package com.elvetro.sdk;

import com.elvetro.sdk.model.CSUserInfo;

import java.util.List;

/**
 * A user with open trips to the monitored site.
 */
class OpenTrip {
    private String tid;
    private List<CSTripInfo> trips;
    private CSUserInfo customer;

    String getTrackingIdentifier() {
        return tid;
    }

    List<CSTripInfo> getTrips() {
        return trips;
    }

    CSUserInfo getCustomerInfo() {
        return customer;
    }
}
