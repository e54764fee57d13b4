/*
 * Error response for search calls whose detail field, read from either "detail" or "details", is
 * turned into one display string, with a fixed default message as the fallback.
 */
package com.taltelin.mobile.util.app

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchErrorResponse(
    @SerializedName("detail", alternate = ["details"])
    @Expose
    val details: Any,
    transactionId: String,
    correlationId: String,
    httpStatus: Int,
    appErrorCode: String
) : BaseErrorResponse(transactionId, correlationId, httpStatus, appErrorCode) {

    fun getDetailMessage(): String{
        var msg : String ?= null

        if (details is List<*>) {
            msg = (details).joinToString(separator = ", ") { anyItem ->
                var retMsg = DEFAULT_ERROR_MSG

                try {
                    val gson = Gson()
                    // Each list item is serialized back to JSON and parsed as a DetailItem, so an
                    // item like {fieldName: "zip", message: "invalid"} becomes "zip: invalid". If
                    // parsing fails, only that item keeps the default text.
                    val itemObject = gson.fromJson(gson.toJson(anyItem), DetailItem::class.java)
                    retMsg = "${itemObject?.fieldName}: ${itemObject?.message}"
                } catch (ex : Exception) {}

                retMsg
            }
        }

        if (details is String) {
            msg = details
        }

        // Details that are neither a list nor a string leave msg null, so the default message is
        // returned.
        return msg ?: DEFAULT_ERROR_MSG
    }

    companion object {
        const val DEFAULT_ERROR_MSG = "We are experiencing technical difficulties. Please try to view this feature again in a few moments."
    }

    class DetailItem(
        @Expose
        val fieldName: String,
        @Expose
        val message: String
    )
}
