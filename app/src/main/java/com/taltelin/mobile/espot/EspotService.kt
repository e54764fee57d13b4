/*
 * Fetches espot lists for the user's active modality and returns them to coroutine callers. Each
 * of the three suspend methods moves to the IO dispatcher, reads the device crop type from
 * EspotUtils, and calls eSpotApi.getESpots with the modality's store and division numbers.
 * getEspots passes every other query value from its caller, while the home-screen and
 * start-my-cart methods fix them. A missing modality, an IOException or an absent body gives an
 * empty list instead of an error.
 */
package com.taltelin.mobile.espot

import android.content.Context

import com.taltelin.mobile.http.Response
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.util.app.DetailErrorResponse

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine compatible wrapper for getting and parsing espots
 */
class EspotService @Inject constructor(
    private val eSpotApi: ESpotApi,
    private val userModalityManager: UserModalityManager,
    private val context: Context
) {

    suspend fun getEspots(
        displayLocation: String,
        signalSource: String,
        filterTarget: String,
        queryTypes: String,
        upcs: List<String>? = null
    ): List<Espot> {
        // The modality lookup and the synchronous execute() call both run on Dispatchers.IO, so a
        // caller on the main thread only suspends while the request runs.
        return withContext(Dispatchers.IO) {
            val cropType: String = EspotUtils.getCroppingType(context)

            // The request needs a store and a division number, so with no active modality no
            // request is sent and the else branch returns an empty list.
            val modality = userModalityManager.getActiveModality()
            if (modality != null) {
                try {
                    eSpotApi.getESpots(
                        displayLocation,
                        modality.storeNumber,
                        modality.divisionNumber,
                        signalSource,
                        filterTarget,
                        cropType,
                        queryTypes,
                        upcs
                    )
                        .execute()
                        .let { apiResponse: Response<EspotApiWrapper, DetailErrorResponse> ->
                            if (apiResponse.isSuccessful) {
                                // A successful response with a null body, or a body whose espots
                                // field is null, still gives an empty list.
                                val apiWrapper: EspotApiWrapper? = apiResponse.body()

                                apiWrapper?.espots ?: emptyList()
                            } else {
                                // A response that is not successful gives an empty list, even if
                                // it carries a DetailErrorResponse.
                                emptyList()
                            }
                        }
                } catch (e: IOException) {
                    // Only IOException is caught here, so any other exception escapes to the
                    // caller.
                    emptyList<Espot>()
                }
            } else {
                emptyList()
            }
        }
    }

    suspend fun getHomeScreenEspots(): List<Espot> {
        return withContext(Dispatchers.IO) {
            val cropType: String = EspotUtils.getCroppingType(context)

            val modality = userModalityManager.getActiveModality()
            if (modality != null) {
                try {
                    // Sends location "TOP", source "start_my_cart", target "HOME", the
                    // "CARD,BANNER" types and no UPCs. Unlike getEspots, there is no isSuccessful
                    // check: whatever body() returns is used, and null gives an empty list.
                    eSpotApi.getESpots(
                        "TOP",
                        modality.storeNumber,
                        modality.divisionNumber,
                        "start_my_cart",
                        "HOME",
                        cropType,
                        EspotUtils.getHomeScreenTypes(),
                        null
                    )
                        .execute()
                        .body()
                        ?.espots ?: emptyList()
                } catch (e: IOException) {
                    emptyList<Espot>()
                }
            } else {
                emptyList()
            }
        }
    }


    suspend fun getStartMyCartListEspots() : List<Espot> {
        return withContext(Dispatchers.IO) {
            val cropType: String = EspotUtils.getCroppingType(context)

            val modality = userModalityManager.getActiveModality()
            if (modality != null) {
                try {
                    // Uses the same fixed location and source as getHomeScreenEspots, but with
                    // target "START_MY_CART" and only the "BANNER" query type.
                    eSpotApi.getESpots(
                        "TOP",
                        modality.storeNumber,
                        modality.divisionNumber,
                        "start_my_cart",
                        "START_MY_CART",
                        cropType,
                        "BANNER",
                        null
                    )
                        .execute()
                        .body()
                        ?.espots ?: emptyList()
                } catch (e: IOException) {
                    emptyList<Espot>()
                }
            } else {
                emptyList()
            }
        }
    }

}
