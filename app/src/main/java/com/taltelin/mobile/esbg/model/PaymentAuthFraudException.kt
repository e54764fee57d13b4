package com.taltelin.mobile.esbg.model

import com.taltelin.mobile.util.app.ApplicationException

/**
 * Thrown when fraud is suspected during a payment authentication attempt.
 *
 * @param title title of the error
 * @param userMessage Message that can be displayed to the user
 */
class PaymentAuthFraudException(
  title: String = "",
  userMessage: String = ""
) : ApplicationException(title, userMessage)
