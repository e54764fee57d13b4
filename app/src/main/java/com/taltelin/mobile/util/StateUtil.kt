/*
 * Turns a US postal abbreviation into the state's full name through a fixed map. getStateName
 * trims and upper-cases the input before the lookup, so " oh " also gives "Ohio". Null input gives
 * null.
 */
package com.taltelin.mobile.util

/**
 * US state names by their postal abbreviation.
 */
object StateUtil {

    /**
     * Keys are upper-case two-letter codes, so every lookup must be upper-cased first. The map
     * holds the 50 states plus DC, 51 entries, with no territories or Canadian provinces. A miss
     * such as " on " returns the caller's original text, still untrimmed, not null.
     */
    private val STATES = mapOf(
        "AL" to "Alabama",
        "AK" to "Alaska",
        "AZ" to "Arizona",
        "AR" to "Arkansas",
        "CA" to "California",
        "CO" to "Colorado",
        "CT" to "Connecticut",
        "DE" to "Delaware",
        "DC" to "District of Columbia",
        "FL" to "Florida",
        "GA" to "Georgia",
        "HI" to "Hawaii",
        "ID" to "Idaho",
        "IL" to "Illinois",
        "IN" to "Indiana",
        "IA" to "Iowa",
        "KS" to "Kansas",
        "KY" to "Kentucky",
        "LA" to "Louisiana",
        "ME" to "Maine",
        "MD" to "Maryland",
        "MA" to "Massachusetts",
        "MI" to "Michigan",
        "MN" to "Minnesota",
        "MS" to "Mississippi",
        "MO" to "Missouri",
        "MT" to "Montana",
        "NE" to "Nebraska",
        "NV" to "Nevada",
        "NH" to "New Hampshire",
        "NJ" to "New Jersey",
        "NM" to "New Mexico",
        "NY" to "New York",
        "NC" to "North Carolina",
        "ND" to "North Dakota",
        "OH" to "Ohio",
        "OK" to "Oklahoma",
        "OR" to "Oregon",
        "PA" to "Pennsylvania",
        "RI" to "Rhode Island",
        "SC" to "South Carolina",
        "SD" to "South Dakota",
        "TN" to "Tennessee",
        "TX" to "Texas",
        "UT" to "Utah",
        "VT" to "Vermont",
        "VA" to "Virginia",
        "WA" to "Washington",
        "WV" to "West Virginia",
        "WI" to "Wisconsin",
        "WY" to "Wyoming"
    )

    /**
     * "OH" (any case) gives "Ohio"; an abbreviation that is not a state is returned as it is.
     */
    @JvmStatic
    fun getStateName(abbreviation: String?): String? =
        abbreviation?.let { STATES[it.trim().uppercase()] ?: it }
}
