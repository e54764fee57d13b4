package com.taltelin.mobile.util.app;

import android.content.Context;

import com.taltelin.mobile.core.R;

/**
 * The state and province spinner: position 0 is the "select" prompt, then the US states and the
 * Canadian provinces, in the order of the state_or_province_* arrays.
 */
public final class StateSpinnerUtil {

    private StateSpinnerUtil() {
    }

    /**
     * @return the abbreviation at the position, e.g. "OH"; "" for the prompt or a position out of
     * range
     */
    public static String getSelectedStateOrProvinceAbbreviation(Context context, int position) {
        return itemAt(context.getResources().getStringArray(R.array.state_or_province_abbreviations), position);
    }

    /**
     * @return "US" or "CA" for the position; "" for the prompt or a position out of range
     */
    public static String getCountryFromIndex(Context context, int position) {
        return itemAt(context.getResources().getStringArray(R.array.state_or_province_countries), position);
    }

    /**
     * @return the position of the abbreviation (any case), or 0 (the prompt) when it is not there
     */
    public static int getStateIndexByAbbreviation(Context context, String abbreviation) {
        String[] abbreviations = context.getResources().getStringArray(R.array.state_or_province_abbreviations);
        for (int i = 1; abbreviation != null && i < abbreviations.length; i++) {
            if (abbreviations[i].equalsIgnoreCase(abbreviation.trim())) {
                return i;
            }
        }
        return 0;
    }

    private static String itemAt(String[] items, int position) {
        return position >= 0 && position < items.length ? items[position] : "";
    }
}
