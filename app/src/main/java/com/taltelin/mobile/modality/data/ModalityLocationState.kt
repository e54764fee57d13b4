package com.taltelin.mobile.modality.data

/**
 * Where the change-location button of the modality sheet leads.
 */
enum class ModalityLocationState {
    EDIT_ADDRESS,
    FIND_PICKUP,
    FIND_STORE,
    DECIDE_LATER
}
