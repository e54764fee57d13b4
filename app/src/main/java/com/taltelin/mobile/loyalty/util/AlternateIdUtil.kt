/*
 * Persists an account's alternate IDs as one Gson JSON string in preferences under a single key.
 * Clearing writes null under that same key.
 */
package com.taltelin.mobile.loyalty.util

import com.google.gson.Gson
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.model.AlternateIds

@Deprecated(message = "Delete after CustomerProfileIntentService is replaced. This functionality is now available in CustomerProfileRepository")
class AlternateIdUtil {
    companion object {
        const val PREFERENCE_ALTERNATE_IDS = "alternateIDs"

        /**
         * A null list leaves whatever is already stored untouched; removal happens only through
         * clearAlternateIds.
         */
        fun setAlternateIds(taltelinContext: TaltelinContext, alternateIds: List<AlternateIds>?) {
            alternateIds?.let {
                val gson = Gson()
                val alternateIdsJson = gson.toJson(alternateIds)
                taltelinContext.preferencesManager.setString(PREFERENCE_ALTERNATE_IDS, alternateIdsJson)
            }
        }

        fun clearAlternateIds(taltelinContext: TaltelinContext) {
            taltelinContext.preferencesManager.setString(PREFERENCE_ALTERNATE_IDS, null)
        }
    }
}
