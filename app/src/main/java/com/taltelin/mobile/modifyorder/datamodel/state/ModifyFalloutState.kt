package com.taltelin.mobile.modifyorder.datamodel.state

import com.taltelin.mobile.modifyorder.datamodel.ModifyFalloutItemWrapper

/**
 * The states for retrieving items for modify fallout.
 * Error: No error information is exposed.
 */
sealed class ModifyFalloutState {

    // Indicates the request is still ongoing and has no result.
    object Loading : ModifyFalloutState()

    // Indicates the request has failed.
    object Error : ModifyFalloutState()

    // The products that are returned following a request for the fallout items
    data class ItemsRetrieved(val items: List<ModifyFalloutItemWrapper>) : ModifyFalloutState()
}
