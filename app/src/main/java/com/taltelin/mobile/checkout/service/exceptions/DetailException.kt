/*
 * Builds checkout failures on ApplicationException. DetailException keeps the service's DetailItem
 * and passes its error and user-facing messages to the base class. None of its subclasses adds
 * state, so callers tell failures apart only by type. NotFoundException sits outside this branch
 * and carries only a message.
 */
package com.taltelin.mobile.checkout.service.exceptions

import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.DetailItem

/**
 * A checkout or wallet failure that the service explained in a [DetailItem]; the subclasses
 * tell its problem area apart.
 */
open class DetailException(val detail: DetailItem?) :
    ApplicationException(detail?.errorMessage, detail?.userFacingMessage) {

    /**
     * Read from the detail on every access; null when there is no detail.
     */
    val userFacingTitle: String?
        get() = detail?.userFacingTitle
}

class StoreException(detail: DetailItem?) : DetailException(detail)

class ItemException(detail: DetailItem?) : DetailException(detail)

class FeesException(detail: DetailItem?) : DetailException(detail)

class FraudException(detail: DetailItem?) : DetailException(detail)

class ReservationException(detail: DetailItem?) : DetailException(detail)

class PaymentException(detail: DetailItem?) : DetailException(detail)

class RetryException(detail: DetailItem?) : DetailException(detail)

class NotAllowedException(detail: DetailItem?) : DetailException(detail)

class NotFoundException(message: String) : ApplicationException(message)
