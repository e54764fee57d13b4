package com.taltelin.mobile.analyticsmanager.HttpErrorEvent;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The service areas that errors are reported under. Each area knows the first path segments of
 * its services' URLs; its text is the error category that analytics shows.
 */
public enum ErrorEventConstants {
    CHECKOUT("checkout", "mobilecheckout", "mobilecart", "mobileorderhistory"),
    COUPONS("coupons", "mobilecoupons"),
    INSTACART("instacart", "mobileinstacart"),
    PHARMACY("pharmacy", "mobilepharmacy"),
    PRODUCT_CATALOG("product catalog", "mobileproduct", "mobilesubstitution"),
    PROFILE("account", "mobileprofile", "connect"),
    REWARDS("rewards", "mobilerewards", "mobilecommunityrewards"),
    SHOPPING_LIST("shopping list", "mobileatlas"),
    STORE_LOCATOR("store locator", "mobilestorelocator"),
    NO_SERVICE("no service"),
    ERROR_DEFAULT("unknown");

    private final String category;

    private final List<String> paths;

    ErrorEventConstants(String category, String... paths) {
        this.category = category;
        this.paths = paths.length == 0 ? Collections.emptyList() : Arrays.asList(paths);
    }

    /**
     * @return the first path segment of the area's services, e.g. "mobilecoupons"; "" when it has none
     */
    @NonNull
    public String getPath() {
        return paths.isEmpty() ? "" : paths.get(0);
    }

    /**
     * @return the area whose services start with the given path segment, ignoring case, or
     * ERROR_DEFAULT
     */
    @NonNull
    public static ErrorEventConstants byPath(String path) {
        for (ErrorEventConstants constant : values()) {
            for (String servicePath : constant.paths) {
                if (servicePath.equalsIgnoreCase(path)) {
                    return constant;
                }
            }
        }
        return ERROR_DEFAULT;
    }

    @NonNull
    @Override
    public String toString() {
        return category;
    }
}
