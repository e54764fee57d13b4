package com.taltelin.mobile.store.utils;

import com.taltelin.mobile.store.model.Address;
import com.taltelin.mobile.util.StateUtil;

import org.apache.commons.lang3.StringUtils;

public class AddressUtils {

    /**
     * Formats an address with city & state and returns the formatted string The
     * existing address line 2 is left out
     * 
     * @param address
     * @return formatted address String like "city, state"
     */
    public static String formatCityState(Address address) {
        StringBuilder addressBuilder = new StringBuilder();

        // StringBuilder writes a null city or state as the text "null", so callers should pass an
        // address with both set.
        addressBuilder.append(address.getCity());

        addressBuilder
        .append(", ")
        .append(address.getState());

        return addressBuilder.toString();
    }

    /**
     * Formats an address with city state and zip and returns the formatted string The
     * existing address line 2 is left out
     * 
     * @param address
     * @return formatted address String like "city, state zip"
     */
    public static String formatCityStateZip(Address address) {
        StringBuilder addressBuilder = new StringBuilder();
        
        addressBuilder
                .append(address.getCity())
                .append(", ")
                .append(address.getState())
                .append(" ")
                .append(address.getPostalCode());
        return addressBuilder.toString();
    }
    
    /**
     * Formats an address with street address, address line 2, city, state
     * etc and returns the formatted string on a single line
     *
     * @param address
     * @return formatted address String like
     *         "street, line 2, city, state zip"
     */
    public static String formatAsSingleLine(Address address) {
        StringBuilder addressBuilder = new StringBuilder();

        addressBuilder.append(formatAddress(address))
                .append(", ")
                .append(address.getCity())
                .append(", ")
                .append(address.getState())
                .append(" ")
                .append(address.getPostalCode());

        return addressBuilder.toString();
    }

    /**
     * Formats an address with street address, city, state etc and returns the
     * formatted string. If address line 2 is present, it will be on a separate
     * line
     *
     * @param address
     * @return formatted multi-line address String
     */
    public static String formatAsMultiline(Address address) {
        StringBuilder addressBuilder = new StringBuilder();

        if (address.getAddressLine2() != null
                && !address.getAddressLine2().isEmpty()) {

            addressBuilder
                    .append(address.getStreetAddress())
                    .append("\n")
                    .append(address.getAddressLine2())
                    .append("\n")
                    .append(address.getCity())
                    .append(", ")
                    .append(address.getState())
                    .append(" ")
                    .append(address.getPostalCode());
        } else {
            addressBuilder
                    .append(address.getStreetAddress())
                    .append("\n")
                    .append(address.getCity())
                    .append(", ")
                    .append(address.getState())
                    .append(" ")
                    .append(address.getPostalCode());
        }

        return addressBuilder.toString();
    }

    /**
     * Format just the street address, plus the addressline2
     *
     * @param address
     * @return street address
     */
    public static String formatAddress(Address address) {
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(address.getStreetAddress());
        if (!StringUtils.isBlank(address.getAddressLine2())) {
            addressBuilder
                    .append(", ")
                    .append(address.getAddressLine2());
        }
        return addressBuilder.toString();
    }


    /**
     * Get the state name from the state abbreviation.
     * 
     * @param state
     *            - abbreviation for a state.
     * @return - full name for the state.
     */
    public static String getStateName(String state) {
        return StateUtil.getStateName(state);
    }
}
