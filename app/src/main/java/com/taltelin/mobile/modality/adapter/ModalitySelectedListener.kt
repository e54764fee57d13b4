package com.taltelin.mobile.modality.adapter

/**
 * Told which row of the modality options list the user chose.
 */
interface ModalitySelectedListener {
    fun onModalitySelected(position: Int)
}
