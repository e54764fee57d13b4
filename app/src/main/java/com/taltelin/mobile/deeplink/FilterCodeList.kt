/*
 * Maps the one-character filter codes below to store service names, matching input without regard
 * to case and returning an empty string for any unknown code.
 */
package com.taltelin.mobile.deeplink

object FilterCodeList {

    private const val FILTER_BANK_KEY = "B"
    private const val FILTER_DIESEL_KEY = "D"
    private const val FILTER_E85_KEY = "E"
    private const val FILTER_FUELCENTER_KEY = "F"
    private const val FILTER_MARKETPLACE_KEY = "M"
    private const val FILTER_1HOURPHOTO_KEY = "1"
    private const val FILTER_ORGANICS_KEY = "R"
    private const val FILTER_PHARMACY_KEY = "P"
    private const val FILTER_24HOURPHARMACY_KEY = "2"
    private const val FILTER_TLC_KEY = "T"
    private const val FILTER_WELLNESS_KEY = "W"

    private var filterListToStoreServices: Map<String, String> = mapOf(
            FILTER_BANK_KEY to "Bank",
            FILTER_DIESEL_KEY to "Diesel",
            FILTER_E85_KEY to "E85",
            FILTER_FUELCENTER_KEY to "GasStation",
            FILTER_MARKETPLACE_KEY to "Marketplace",
            FILTER_1HOURPHOTO_KEY to "OneHourPhoto",
            FILTER_ORGANICS_KEY to "Organics",
            FILTER_PHARMACY_KEY to "Pharmacy",
            FILTER_24HOURPHARMACY_KEY to "Pharmacy24Hours",
            FILTER_TLC_KEY to "LittleClinic",
            FILTER_WELLNESS_KEY to "WellnessServices"
    )

    fun getStoreServiceForFilterCode(filterCode: String): String {
        // For example "r" becomes "R" and resolves to "Organics", while "2" stays "2" and resolves
        // to "Pharmacy24Hours".
        val normalizedFilterCode = filterCode.toUpperCase()
        // Scans every key for an exact match, and since map keys are unique the result holds zero
        // or one entry.
        val keysFound = filterListToStoreServices.keys.filter { eachFilter -> eachFilter == normalizedFilterCode }
        // Empty input or an unlisted code such as "X" finds no key and yields "".
        return if (keysFound.isNotEmpty()) filterListToStoreServices[keysFound[0]] ?: "" else ""
    }
}
