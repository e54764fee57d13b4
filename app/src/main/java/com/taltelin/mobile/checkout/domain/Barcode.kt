package com.taltelin.mobile.checkout.domain

/**
 * The barcode part of a [PosSubOrderItem] in the in-store POS requests. No code of the app fills
 * or reads its parts, so it carries none.
 */
class Barcode
