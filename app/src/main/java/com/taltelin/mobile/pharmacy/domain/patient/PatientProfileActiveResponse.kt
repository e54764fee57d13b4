/*
 * Gson model for the JSON isActive flag; activeIndicator defaults to false when missing.
 */
package com.taltelin.mobile.pharmacy.domain.patient

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PatientProfileActiveResponse {
    @SerializedName("isActive")
    @Expose
    var activeIndicator: Boolean = false
}
