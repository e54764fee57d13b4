package com.taltelin.mobile.util.app;

import com.taltelin.mobile.addressdomain.AddressContract;
import com.taltelin.mobile.pharmacy.domain.patient.PPSRXAddress;
import com.taltelin.mobile.store.model.Address;
import com.taltelin.mobile.store.utils.AddressUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Provides a common place for formatting utilities
 */
public class FormatUtil {

    /**
     * This method can be used to add spaces between digits so that talkback can
     * pronounce each individual digit when it encounters a single string of
     * digits
     *
     * @param number number of type int to format
     * @return String containing digits separated by spaces for proper
     *         pronunciation
     */
    public static String formatNumber(int number) {

        // The sign is spaced like a digit: -12 becomes "- 1 2 ".
        return formatNumber(Integer.toString(number));
    }

    /**
     * This method can be used to add spaces between digits so that talkback can
     * pronounce each individual digit when it encounters a single string of
     * digits
     *
     * @param number number to format
     * @return String containing digits separated by spaces for proper
     *         pronunciation
     */
    public static String formatNumber(String number) {
        // Null becomes "". Every character, the last included, is followed by a space, so "123"
        // becomes "1 2 3 " and the capacity is exactly twice the length.
        if (number == null) {
            number = "";
        }

        StringBuffer returnString = new StringBuffer(number.length() * 2);

        char[] numbers = number.toCharArray();

        for (char c : numbers) {
            returnString.append(c);
            returnString.append(' ');
        }

        return returnString.toString();
    }

    /**
     * Formats the given postal code, adding spaces between the alphanumeric characters.
     *
     * @param postalCode the postal code to format
     * @return the formatted postal code
     */
    public static String formatPostalCode(String postalCode) {
        // Every character is spaced, including existing separators: "A1B 2C3" becomes "A 1 B   2 C
        // 3 ".
        if (postalCode == null) {
            postalCode = "";
        }

        String alphaNumerics = postalCode;
        StringBuilder withSpaces = new StringBuilder();

        for (char ch : alphaNumerics.toCharArray()) {
            withSpaces.append(ch);
            withSpaces.append(' ');
        }

        return withSpaces.toString();
    }

    /**
     * Formats some common abbreviations used for text to speech
     *
     * @param source string to format
     * @return formatted string
     */
    public static String formatCommonAbbreviations(String source) {
        if (source == null) {
            source = "";
        }


        // abbreviations and full are parallel arrays and must stay the same length and order.
        // Replacement is case-sensitive, matches plain substrings anywhere including inside longer
        // words, and runs in array order.
        String abbreviations[] = {"Ea. ", " ea ", "lb", "\u00a2"};
        String full[] = {"each ", " each ",
                "a pound", "cents"
        };

        // indexOf returns the first match, so a duplicated abbreviation always maps to the earlier
        // replacement.
        for (String abv : abbreviations) {
            // replace the abbreviation with the full with only one space
            source = source.replace(abv, full[ArrayUtils.indexOf(abbreviations, abv)]);
        }

        return source;
    }

    /**
     * Creates a more TTS friendly store address
     *
     * @param storeAddress the address to format
     * @return the formatted address
     */
    public static String formatStoreAddress(Address storeAddress) {
        // Every address part must be non-null. The postal code is spelled out one character at a
        // time.
        return storeAddress.getStreetAddress().toLowerCase()
                + " " + storeAddress.getCity().toLowerCase() + " " + AddressUtils.getStateName(storeAddress.getState())
                + ". " + formatNumber(storeAddress.getPostalCode());
    }

    /**
     * This method will format an Address Contract object into a human-readable address.
     *
     * @param address an Address Contract object.
     *
     * @return String containing an Address Contract object's address information
     */
    public static String formatAddressContract(AddressContract address) {

        StringBuilder sb = new StringBuilder();

        // Only the last address line is read; earlier lines are dropped.
        if (!address.getAddressLines().isEmpty()) {

            int addressLinesIndex = address.getAddressLines().size() - 1;
            String streetAddress = address.getAddressLines().get(addressLinesIndex);

            // Use a regular expression to only add spaces in between numbers for the street address.
            // This allows TalkBack to pronounce each number separately.
            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(streetAddress);

            // String.replace swaps every occurrence of the matched digits while the matcher keeps
            // scanning the original text. "100 Main St" becomes "1 0 0  Main St".
            while(m.find()) {
                streetAddress = streetAddress.replace(m.group(), formatNumber(m.group()));
            }

            sb.append(streetAddress);
        }

        sb.append(' ').append(address.getCityTown().toLowerCase());
        sb.append(' ').append(AddressUtils.getStateName(address.getStateProvince()));
        sb.append(". ").append(formatNumber(address.getPostalCode()));

        return sb.toString();
    }

    /**
     * This method will format a Modality Address object into a human-readable address.
     *
     * @param address a Modality Address object.
     *
     * @return String containing an Modality Address object's address information
     */
    public static String formatModalityAddress(com.taltelin.mobile.modality.domain.Address address) {

        StringBuilder addressLine = new StringBuilder();

        //Process address lines
        if (address.getAddressLines() != null && !address.getAddressLines().isEmpty()) {
            // Only the last address line is read; earlier lines are dropped.
            int lastAddressLine = address.getAddressLines().size() - 1;
            String streetAddress = address.getAddressLines().get(lastAddressLine);

            // Use a regular expression to only add spaces in between numbers for the street address.
            // This allows TalkBack to pronounce each number separately.
            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(streetAddress);

            while (m.find()) {
                streetAddress = streetAddress.replace(m.group(), formatNumber(m.group()));
            }

            addressLine.append(streetAddress);
        }

        addressLine.append(' ').append(address.getCityTown().toLowerCase());
        addressLine.append(' ').append(AddressUtils.getStateName(address.getStateProvince()));
        addressLine.append(". ").append(formatNumber(address.getPostalCode()));

        return addressLine.toString();
    }

    public static String formatPpsrxAddress(PPSRXAddress address) {

        StringBuilder sb = new StringBuilder();

        sb.append(address.getAddressDetails().getAddressLine1().toLowerCase());
        sb.append(' ');

        if (!StringUtils.isEmpty(address.getAddressDetails().getAddressLine2())) {
            sb.append(address.getAddressDetails().getAddressLine2().toLowerCase());
            sb.append(' ');
        }

        sb.append(address.getAddressDetails().getCity().toLowerCase());
        sb.append(' ').append(address.getAddressDetails().getStateName());
        sb.append(". ").append(formatNumber(address.getAddressDetails().getZipCode()));

        return sb.toString();
    }

    /**
     * Formats the given alphanumeric order number, splitting each alphanumeric character with a space.
     *
     * @param orderNumber the order number to format
     * @return the formatted order number
     */
    public static String formatOrderNumber(String orderNumber) {

        // A null order number throws. '#' characters are dropped and every other character is
        // followed by a space: "#A12" becomes "A 1 2 ".
        StringBuilder formattedOrderNumber = new StringBuilder(Math.max(orderNumber.length() * 2 - 1, 0));

        for (char c : orderNumber.toCharArray()) {

            if (c != '#') {
                formattedOrderNumber.append(c);
                formattedOrderNumber.append(' ');
            }
        }
        return formattedOrderNumber.toString();
    }


    /**
     * Formats pickup times.  For example:
     *
     * 3:30PM - 3:45PM will be changed to 3:30PM and 3:45PM
     *
     * @param pickupTime The pickup time
     * @return The formatted pickup time
     */
    public static String formatPickupTime(String pickupTime) {
        // Every hyphen is replaced without adding spaces: "3:30PM - 3:45PM" becomes "3:30PM and
        // 3:45PM", but "3:30PM-3:45PM" becomes "3:30PMand3:45PM". trim only touches the ends.
        pickupTime = pickupTime.replace("-", "and");
        return pickupTime.trim();
    }
}
