package com.taltelin.mobile.esbg.model

import com.taltelin.mobile.util.app.ApplicationException

/**
 * The order cannot be paid on the phone: the shopper must finish at a self-checkout lane.
 */
class ForceToScoException(
    title: String? = "",
    userMessage: String? = ""
) : ApplicationException(title, userMessage)
