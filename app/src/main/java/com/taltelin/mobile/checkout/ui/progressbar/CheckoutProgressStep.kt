package com.taltelin.mobile.checkout.ui.progressbar

import com.taltelin.mobile.modality.ModalityType

/**
 * Data class for each step in Checkout Progress Bar
 *
 * @property modalityType - Modality
 * @property type TYPE enum - Step Type
 * @property stepStatus STATUS - Step Status
 */
data class CheckoutProgressStep(
    val modalityType: ModalityType,
    val type: TYPE,
    var stepStatus: STATUS
)
