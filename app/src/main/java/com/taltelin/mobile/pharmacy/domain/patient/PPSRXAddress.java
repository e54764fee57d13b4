/*
 * Holds a patient's address as one nested details object whose fields carry Gson's @Expose, so a
 * Gson set to serialize only exposed fields writes these six lines and nothing else. Every line
 * starts as an empty string and the country as "US", so an address that was never filled in still
 * encodes as strings rather than nulls.
 */
package com.taltelin.mobile.pharmacy.domain.patient;

import com.google.gson.annotations.Expose;

/**
 * A patient's address as the pharmacy system keeps it. Its fields are exposed, as the address save
 * encodes it with JsonHelper.
 */
public class PPSRXAddress {

    /**
     * Starts filled in, so getAddressDetails returns an object until a caller sets null.
     */
    @Expose
    private AddressDetails addressDetails = new AddressDetails();

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(AddressDetails addressDetails) {
        this.addressDetails = addressDetails;
    }

    /**
     * The lines of the address.
     */
    public static class AddressDetails {
        @Expose
        private String addressLine1 = "";
        @Expose
        private String addressLine2 = "";
        @Expose
        private String city = "";
        @Expose
        private String stateName = "";
        @Expose
        private String zipCode = "";
        /**
         * This two-letter default is what PatientProfile.convertCountryCodes turns into "USA" in
         * the encoded JSON.
         */
        @Expose
        private String countryCode = "US";

        public String getAddressLine1() {
            return addressLine1;
        }

        public void setAddressLine1(String addressLine1) {
            this.addressLine1 = addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public void setAddressLine2(String addressLine2) {
            this.addressLine2 = addressLine2;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }
    }
}
