package com.taltelin.mobile.mobileserviceselector.client;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.taltelin.mobile.mobileserviceselector.client.dto.Feature;

/**
 * The provider contract of the mobile service selector's feature toggles: one row per toggle with
 * the columns name, selected, value and type.
 */
public final class FeatureContract {

    public static final String AUTHORITY = "com.taltelin.mobile.mobileserviceselector.features";

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SELECTED = "selected";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_TYPE = "type";

    /**
     * The URI of all the feature toggles.
     */
    public static final Uri FEATURES_ROOT_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTHORITY)
            .path("features")
            .build();

    private FeatureContract() {
    }

    public static ContentValues toContentValues(Feature feature) {
        ContentValues values = new ContentValues(4);
        values.put(COLUMN_NAME, feature.getName());
        values.put(COLUMN_SELECTED, feature.isSelected());
        values.put(COLUMN_VALUE, feature.getValue());
        values.put(COLUMN_TYPE, feature.getTypeStr());
        return values;
    }
}
