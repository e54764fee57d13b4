package com.taltelin.mobile.productcatalog.productdetails.model

import com.taltelin.mobile.espot.Espot

/**
 * This class is a wrapper of the list of espots.
 */
class EspotWrapper(val espots: List<Espot>)
