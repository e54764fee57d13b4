package com.taltelin.mobile.store.domain

/**
 * ESBG version.
 */
enum class EsbgVersion {
    FULL,
    LITE,
    NONE;

    companion object {
        /**
         * Retrieve the ESBG version by string name value.
         *
         * @param value the string name value
         * @return corresponding ESBG version if found, otherwise NONE
         */
        fun byValue(value: String?): EsbgVersion {
            // The match ignores case and accepts prefixed or bare names, so "esbg_full" and "Full"
            // both give FULL. Null gives NONE.
            return when (value?.toUpperCase()) {
                "ESBG_FULL", FULL.toString() -> FULL
                "ESBG_LITE", LITE.toString() -> LITE
                else -> NONE
            }
        }
    }
}
