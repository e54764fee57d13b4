package com.taltelin.mobile.pharmacy.domain.refills;

import com.taltelin.mobile.pharmacy.domain.PhoneNumber;
import com.taltelin.mobile.pharmacy.domain.easyfill.DateTimeParts;
import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyPickupLocation;
import com.taltelin.mobile.pharmacy.domain.storepharmacy.StorePromiseTime;
import com.taltelin.mobile.store.model.Address;

/**
 * What a retail refill order costs and when it can be picked up: the pharmacy, its promise times
 * (with and without a call to the doctor) and the estimated total.
 */
public class RefillsOrderSummaryResponse {

    private Pharmacy pharmacy;

    private StorePromiseTime storePromiseTimes;

    private double estimatedTotal;

    public RefillsOrderSummaryResponse(Pharmacy pharmacy, StorePromiseTime storePromiseTimes, double estimatedTotal) {
        this.pharmacy = pharmacy;
        this.storePromiseTimes = storePromiseTimes;
        this.estimatedTotal = estimatedTotal;
    }

    public Pharmacy getPharmacy() {
        return pharmacy;
    }

    public StorePromiseTime getStorePromiseTimes() {
        return storePromiseTimes;
    }

    public double getEstimatedTotal() {
        return estimatedTotal;
    }

    /**
     * The time offered by default, or null without promise times.
     */
    public DateTimeParts getDisplayPromiseTime() {
        return storePromiseTimes == null ? null : DateTimeParts.fromUtc(storePromiseTimes.getDisplayTimeUTC());
    }

    /**
     * The soonest time, or null without promise times.
     */
    public DateTimeParts getSoonestPromiseTime() {
        return storePromiseTimes == null ? null : DateTimeParts.fromUtc(storePromiseTimes.getSoonestTimeUTC());
    }

    /**
     * The pickup pharmacy.
     */
    public static class Pharmacy {
        private String facilityId;
        private String facilityNumber;
        private String name;
        private String phoneNumber;
        private Address address;
        private boolean onlinePayEnabled;

        public Pharmacy(String facilityId, String facilityNumber, String name, String phoneNumber,
                Address address, boolean onlinePayEnabled) {
            this.facilityId = facilityId;
            this.facilityNumber = facilityNumber;
            this.name = name;
            this.phoneNumber = phoneNumber;
            this.address = address;
            this.onlinePayEnabled = onlinePayEnabled;
        }

        public PharmacyPickupLocation createPharmacyPickupLocation() {
            return new PharmacyPickupLocation(facilityId, facilityNumber, name,
                    new PhoneNumber(phoneNumber == null ? "" : phoneNumber), address, onlinePayEnabled);
        }
    }
}
