package com.taltelin.mobile.commons.viewmodel

import com.taltelin.mobile.modality.ModalityType

/**
 * Something that can be shown as a product for a shopping modality.
 */
interface ProductViewModelProvider {
    fun getProductViewModel(currentModality: ModalityType): ProductViewModel
}
