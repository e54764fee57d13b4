package com.taltelin.mobile.store.contract;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.store.model.Location;
import com.taltelin.mobile.store.model.SimilarAddress;

import java.util.Collections;
import java.util.List;

/**
 * The answer of the store locator's findSimilar call: the places that match a free-form address.
 */
public class SimilarLocationsContract {

    @Expose
    private List<SimilarAddressesContract> addresses;

    public SimilarLocationsContract(List<SimilarAddressesContract> addresses) {
        this.addresses = addresses;
    }

    /**
     * @return the matching places, never null
     */
    public List<SimilarAddressesContract> getAddresses() {
        return addresses != null ? addresses : Collections.<SimilarAddressesContract>emptyList();
    }

    /**
     * One matching place, with its coordinates as the service sends them (decimal strings).
     */
    public static class SimilarAddressesContract implements SimilarAddress {
        @Expose
        private String name;
        @Expose
        private String latitude;
        @Expose
        private String longitude;

        public SimilarAddressesContract(String name, String latitude, String longitude) {
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public String getName() {
            return name;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        @Override
        public Location getLocation() {
            return Location.fromLatLong(latitude, longitude);
        }
    }
}
