package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.modality.ModalityType

/**
 * Configuration models for qualifying products.
 *
 * **Supported**: A list of coupon UPC values is available for display, up to the [limit]
 * quantity of UPCs.
 *
 * **NotSupported**: Coupon UPC values are not available and the feature is not supported.
 */
sealed class QualifyingProductSupport {
    /**
     * Null only for NotSupported; Supported always requires a non-null modality type.
     */
    abstract val activeModalityType: ModalityType?

    data class Supported(
        override val activeModalityType: ModalityType,
        val limit: Int? = MAX_CAROUSEL_QUALIFYING_PRODUCTS,
        val requestQuantity: Int? = CAROUSEL_QUALIFYING_PRODUCT_UPC_REQUEST_SIZE,
        val type: QualifyingProductType = QualifyingProductType.CAROUSEL
    ) : QualifyingProductSupport() {

        // By default 25 UPCs are requested, while the display limit is 5.
        internal companion object {
            private const val MAX_CAROUSEL_QUALIFYING_PRODUCTS = 5
            private const val CAROUSEL_QUALIFYING_PRODUCT_UPC_REQUEST_SIZE = 25
        }
    }

    object NotSupported : QualifyingProductSupport() {
        override val activeModalityType: ModalityType? = null
    }
}
