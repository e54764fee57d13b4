package com.taltelin.mobile.analyticsmanager.HttpErrorEvent;

import androidx.annotation.NonNull;

import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers that turn request URLs into analytics service names and into paths with ids replaced by
 * placeholders.
 */
public class ErrorEventUtils {
    private static final String PARAM = "param";
    private static final String V1_PATH = "v1";
    private static final String GUID_PATTERN =
            "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$";

    // Return the expected service area enum
    // Expected URL format: /service/*
    // Versioned URL format: /v1/service/*
    @NonNull
    public static ErrorEventConstants getServiceArea(@NonNull String url) {

        try {
            URL url_component = new URL(StringUtil.neverNull(url));
            String path = url_component.getPath();

            // A path that starts with '/' splits with an empty first element, so "/cart/items"
            // gives ["", "cart", "items"] and the service name sits at index 1.
            if (!path.isEmpty() && path.split("/").length >= 2) {

                String serviceCore = path.split("/")[1];

                // A version prefix shifts the service one segment right, so "/v1/cart/items"
                // resolves by "cart".
                if (serviceCore.equalsIgnoreCase(V1_PATH)) {
                    return path.split("/").length > 2 ? ErrorEventConstants.byPath(path.split("/")[2]) : ErrorEventConstants.ERROR_DEFAULT;
                } else {
                    return ErrorEventConstants.byPath(serviceCore);
                }

            } else {
                return ErrorEventConstants.ERROR_DEFAULT; // There wasn't a standard url
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return ErrorEventConstants.ERROR_DEFAULT; // The url could not be parsed
        }

    }

    // Return the expected service name string
    // Expected URL format: /service/*
    @NonNull
    public static String getServiceName(@NonNull String url) {

        try {
            URL url_component = new URL(StringUtil.neverNull(url));
            String path = url_component.getPath();

            if (!path.isEmpty() && path.split("/").length >= 2) {

                return ErrorEventConstants.byPath(path.split("/")[1]).toString();

            } else {
                return ErrorEventConstants.ERROR_DEFAULT.toString(); // There wasn't a standard url
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return ErrorEventConstants.ERROR_DEFAULT.toString(); // The url could not be parsed
        }
    }

    @Deprecated
    public static String stripUrl(TaltelinContext kontext,
                                  HttpUrl url) {
        return stripUrl(kontext.getBanner(), url);
    }

    // replace the banner, numeric ids, GUIDs and store locator coordinates in the url path with a placeholder
    public static String stripUrl(TaltelinBanner banner,
                                  HttpUrl url) {

        ErrorEventConstants errorEventConstants = ErrorEventUtils.getServiceArea(url.toString());
        List<String> pathSegments = url.pathSegments();

        HttpUrl.Builder urlBuilder = url.newBuilder();

        // Indexes in pathSegments match the builder's segment indexes, so replacing at x rewrites
        // that same segment.
        for (int x = 0; x < pathSegments.size(); x++) {
            String path = pathSegments.get(x);
            // The banner key matches regardless of case, and the GUID pattern is anchored, so only
            // a whole segment matches. Segments with commas are replaced only for store locator
            // URLs. For example, "/v1/stores/12345/details" becomes "v1/stores/param/details".
            if (path.equalsIgnoreCase(banner.getBannerKey()) ||
                    StringUtils.isNumeric(path) ||
                    path.matches(GUID_PATTERN) ||
                    (errorEventConstants.equals(ErrorEventConstants.STORE_LOCATOR) && path.contains(","))) {

                urlBuilder.setPathSegment(x, PARAM);
            }
        }

        // the service url should contain only the encoded path
        // the first '/' should be removed.
        return urlBuilder.build().encodedPath().replaceFirst("/", "");
    }

    // Build Error Event value for l1
    @NonNull
    public static String buildL1Value(String referrer, String url, String action, int code) {

        // The fields are joined with pipes in this order, e.g. "home|cart|GET|500". A null
        // argument appears as the text "null".
        return referrer + "|" + url + "|" + action + "|" + code;

    }

}
