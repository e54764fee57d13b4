package com.taltelin.mobile.addressdomain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * A postal address as the address, modality and checkout services send it: the street lines
 * (the last one is the street address), city, postal code, state and country.
 */
@Parcelize
data class AddressContract(
    @Expose val addressLines: List<String?>,
    @Expose val cityTown: String?,
    @Expose val postalCode: String?,
    @Expose val stateProvince: String?,
    @Expose val countryCode: String?,
    @Expose val name: String? = null,
    @Expose val residential: Boolean? = null
) : Parcelable {

    /**
     * The address as people read it: the street lines that have text, then "city, state postal
     * code". [multiLine] puts each part on its own line; otherwise the parts are joined by ", ".
     */
    fun displayString(multiLine: Boolean): String {
        val streetLines = addressLines.filter { !it.isNullOrBlank() && it != "null" }.map { it!!.trim() }
        val cityLine = listOfNotNull(
            cityTown?.takeIf { it.isNotBlank() },
            listOfNotNull(stateProvince, postalCode).filter { it.isNotBlank() }.joinToString(" ").takeIf { it.isNotBlank() }
        ).joinToString(", ")
        return (streetLines + cityLine).filter { it.isNotBlank() }.joinToString(if (multiLine) "\n" else ", ")
    }
}
