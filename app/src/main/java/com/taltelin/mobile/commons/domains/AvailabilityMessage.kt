/*
 * A parcelable availability message of text, color and icon that round-trips through a JSONObject,
 * with both enums stored by name under fixed keys.
 */
package com.taltelin.mobile.commons.domains

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

import org.json.JSONObject

@Parcelize
public data class AvailabilityMessage(
    public val text: String,
    public val color: AvailabilityMessageColor,
    public val icon: AvailabilityMessageIcon,
) : Parcelable {
    public companion object {
        private const val TEXT_KEY = "text"
        private const val COLOR_KEY = "color"
        private const val ICON_KEY = "icon"

        /**
         * A missing text becomes empty, but color and icon must match enum constant names exactly,
         * or valueOf throws IllegalArgumentException.
         */
        @JvmStatic
        public fun fromJson(jsonObject: JSONObject): AvailabilityMessage = AvailabilityMessage(
                text = jsonObject.optString(TEXT_KEY, ""),
                color = AvailabilityMessageColor.valueOf(jsonObject.optString(COLOR_KEY, "")),
                icon = AvailabilityMessageIcon.valueOf(jsonObject.optString(ICON_KEY, "")),
        )
    }

    /**
     * Writes the enum names so that fromJson's valueOf can read them back.
     */
    public fun toJsonObject(): JSONObject = JSONObject().apply {
        put(TEXT_KEY, text)
        put(COLOR_KEY, color.name)
        put(ICON_KEY, icon.name)
    }
}
