package com.taltelin.mobile.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.adobe.mobile.Visitor;

public class IntentUtil {

    public static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra" +
            ".TOOLBAR_COLOR";

    public static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra" +
            ".SESSION";

    public static final String EXTRA_TITLE_VISIBILITY_STATE = "android.support.customtabs.extra" +
            ".TITLE_VISIBILITY";

    private static final String MASTER_CARD_DOMAIN_URL = "mastercard.com";

    private static final String LOG_TAG = IntentUtil.class.getSimpleName();

    /**
     * Builds an intent to open a webpage with a toolbar color.
     *
     * @param url           URL to open the webpage at
     * @param toolbarColor  Toolbar color
     * @return  an Intent to open a webpage
     */
    public static Intent buildIntentForOpeningWebpage(String url, @ColorInt int toolbarColor) {

        // If url contains MasterCard domain, open it as is, without appending the visitor info.
        if (url.contains(MASTER_CARD_DOMAIN_URL)) {
            // A MasterCard URL is parsed unchanged; every other URL goes through
            // Visitor.appendToURL first.
            return buildIntentForOpeningWebpage(Uri.parse(url), toolbarColor);
        }
        return buildIntentForOpeningWebpage(
                Uri.parse(Visitor.appendToURL(url)),
                toolbarColor
        );
    }

    /**
     * Builds an intent to open a webpage.
     *
     * @param url URL to open the webpage at
     * @return an intent to open a webpage
     */
    public static Intent buildIntentForOpeningWebpage(String url) {
        // Same rule as the color overload: a plain substring match, so the MasterCard domain
        // anywhere in the URL, even inside a query value, skips the Visitor step. A null url
        // throws NullPointerException.
        if (url.contains(MASTER_CARD_DOMAIN_URL)) {
            return buildIntentForOpeningWebpage(Uri.parse(url));
        }
        return buildIntentForOpeningWebpage(Uri.parse(Visitor.appendToURL(url)));
    }

    /**
     *  Builds an intent to open a webpage with a toolbar color.
     *
     * @param uri           URI to open the webpage at
     * @param toolbarColor  Toolbar color
     * @return an intent to open a webpage
     */
    public static Intent buildIntentForOpeningWebpage(Uri uri, @ColorInt int toolbarColor) {

        // ACTION_VIEW is always returned; only paths outside /onlineshopping also get the custom
        // tab extras.
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Load the uri in a custom tab unless it's an online shopping page.
        if (shouldAddCustomTabData(uri)) {
            // The session extra must be present, even as null, for a browser to treat the intent
            // as a custom tab; without it the color and title extras are ignored. The String cast
            // selects the putExtra(String, String) overload, since a bare null would be ambiguous.
            intent.putExtra(EXTRA_CUSTOM_TABS_SESSION, (String) null);
            intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, toolbarColor);
            // 1 asks the browser to show the page title in the toolbar.
            intent.putExtra(EXTRA_TITLE_VISIBILITY_STATE, 1);
        }
        return intent;
    }

    /**
     * Builds an intent to open a webpage.
     *
     * @param uri URI to open the webpage at
     * @return an intent to open a webpage
     */
    public static Intent buildIntentForOpeningWebpage(Uri uri) {

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Load the uri in a custom tab unless it's an online shopping page.
        if (shouldAddCustomTabData(uri)) {
            // Same custom tab setup as the colored overload, minus the toolbar color, so the
            // browser uses its default.
            intent.putExtra(EXTRA_CUSTOM_TABS_SESSION, (String) null);
            intent.putExtra(EXTRA_TITLE_VISIBILITY_STATE, 1);
        }
        return intent;
    }

    /**
     * Builds an intent to launch the device's default phone app with the provided phone number.
     *
     * @param dial        Whether to call or to create a new contact field for the incoming number
     * @param phoneNumber The phone number of the phone which will get the call
     * @return the intent for launching a dial tool
     */
    public static Intent buildIntentForDialingPhoneNumber(boolean dial, String phoneNumber) {

        Intent intent;
        // ACTION_DIAL only fills in the number in the dialer and never places the call. The false
        // branch opens a new raw contact with the number filled in.
        if (dial) {
            String uri = "tel:" + phoneNumber;
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        } else {
            intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        }

        return intent;
    }

    /**
     * Builds an intent to launch the device's default maps app with driving
     * directions with the address details specified.
     *
     * @param addressLine1      Address line 1 of building/store
     * @param addressLine2      Address line 2 of building/store
     * @param cityName          Name of city where store is found at
     * @param divisionName      Division name where store is
     * @param postalCode        Postal code where store is
     * @param toolbarColor      Toolbar color
     * @return the intent for launching device's maps app.
     */
    public static Intent buildIntentForDrivingDirectionsToLocation(
            String addressLine1,
            String addressLine2,
            String cityName,
            String divisionName,
            String postalCode,
            @ColorInt int toolbarColor) {

        String address = formatAddress(
                addressLine1, addressLine2, cityName, divisionName, postalCode
        );

        // The formatted address is URL-encoded here. The String overload below passes its address
        // through as given.
        return buildIntentForMap(toolbarColor, StringUtil.urlEncode(address));
    }

    /**
     * Builds an intent to launch the device's default maps app with driving
     * directions with the address details specified.
     *
     * @param address  Destination address
     * @param toolbarColor  Toolbar color
     * @return  the intent for launching device's maps app.
     */
    public static Intent buildIntentForDrivingDirectionsToLocation(@NonNull String address,
                                                                   @ColorInt int toolbarColor) {

        // The address is appended to the maps URL unencoded, so callers must pass it already
        // URL-encoded.
        return buildIntentForMap(toolbarColor, address);
    }

    private static Intent buildIntentForMap(@ColorInt int toolbarColor, String address) {
        final String mapUrl = "http://maps.google.com/maps?daddr=";
        // This uses the String overload, so the maps URL also gets the Visitor data. Its path is
        // /maps, so it always opens as a custom tab.
        return buildIntentForOpeningWebpage(mapUrl+address, toolbarColor);
    }

    /**
     * Formats the address.
     *
     * @param streetAddressLineOne      Store address
     * @param streetAddressLineTwo      Address line 2
     * @param cityName                  City where store is located
     * @param divisionName              Division where store is located
     * @param postalCode                Zip code where store is located
     */
    private static String formatAddress(
            String streetAddressLineOne,
            String streetAddressLineTwo,
            String cityName,
            String divisionName,
            String postalCode) {
        // Example: ("1 Main St", null, "Springfield", "OH", "45000") gives "1 Main St,
        // Springfield, OH 45000". A null or empty line two is skipped, but any other null part
        // prints as "null".
        String address = streetAddressLineOne + ", ";
        if (streetAddressLineTwo != null && !"".equals(streetAddressLineTwo)) {
            address += streetAddressLineTwo + ", ";
        }
        address += cityName + ", ";
        address += divisionName + " ";
        return address + postalCode;
    }

    /**
     * Check whether the right data should be added to the intent in order to open the uri as a
     * custom tab.
     *
     * @param uri  Uri of the request url.
     * @return     true if the right data should be added to the intent, false otherwise.
     */
    private static boolean shouldAddCustomTabData(Uri uri) {
        // This is a case-sensitive prefix match on the path only; the host is not checked.
        return !uri.getPath().startsWith("/onlineshopping");
    }
}
