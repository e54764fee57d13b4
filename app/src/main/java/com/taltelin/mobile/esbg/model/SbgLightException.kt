package com.taltelin.mobile.esbg.model

import com.taltelin.mobile.util.app.ApplicationException

/**
 * Any checkout error while Scan, Bag & Go lite is active: the shopper pays at a lane.
 */
class SbgLightException(
    title: String = "",
    userMessage: String = ""
) : ApplicationException(title, userMessage)
