package com.taltelin.mobile.substitutions.models

/**
 * A row of the substitutions confirmation list: a header, a product, a partly fulfilled product
 * or the footer.
 */
interface ConfirmationItem
