package com.taltelin.mobile.coupon.common.view

/**
 * A view that shows an image loaded from a URL.
 */
interface ViewWithImage {
    var imageUrl: String?
}
