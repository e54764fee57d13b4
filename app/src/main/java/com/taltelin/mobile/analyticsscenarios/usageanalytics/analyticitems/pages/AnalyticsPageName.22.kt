package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize
import java.util.Locale

/**
 * Stores the page name to be tracked by analytics.
 */
public sealed class AnalyticsPageName(pageName: String) : KeyValue, Parcelable {

    /**
     * pageName holds the tracked value; Custom_2 lowercases it with the device default locale, so
     * results can differ between locales.
     */
    public sealed class Custom(public val pageName: String) : AnalyticsPageName(pageName) {

        // Custom page names are passed on lowercase, while the original name is kept for parceling.
        @Parcelize
        public class Custom_2(public val name: String) : Custom(name.lowercase(Locale.getDefault()))
    }
}
