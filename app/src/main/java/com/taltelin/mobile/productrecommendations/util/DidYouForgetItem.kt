package com.taltelin.mobile.productrecommendations.util

import com.taltelin.mobile.commons.domains.CartProduct

/**
 * Wrapper for a did you forget product
 * @property product the product
 * @property position the position of the product
 */
data class DidYouForgetItem(
    val product: CartProduct,
    val position: Int?
)
