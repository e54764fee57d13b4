package com.taltelin.mobile.store.domain

/**
 * Type of ESBG Scale.
 */
enum class ScaleType {
    NONE,
    METTLERTOLEDO,
    ZIGBEE;

    companion object {
        /**
         * Retrieve the scale type by string name value.
         *
         * @param value the string name value
         * @return corresponding scale type if found, otherwise NONE
         */
        fun byValue(value: String?): ScaleType {
            // The match ignores case, and the spelling "ZIGBY" also maps to ZIGBEE. A null or
            // unlisted value gives NONE.
            return when (value?.toUpperCase()) {
                "METTLERTOLEDO" -> METTLERTOLEDO
                "ZIGBEE", "ZIGBY" -> ZIGBEE
                else -> NONE
            }
        }
    }
}
