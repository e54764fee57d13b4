package com.taltelin.mobile.digitalcoupons.service.exceptions

import com.taltelin.mobile.util.app.ApplicationException

/**
 * Thrown when a coupon has already been added.
 */
class AlreadyAddedException(message: String) : ApplicationException(message)
