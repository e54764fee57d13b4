package com.taltelin.mobile.commons.domains

/**
 * A value class which describe a container of UPC.
 */
@JvmInline
value class UPC(val upc: String?) {

    /**
     * Returns -1 for a null upc, so a null UPC is never valid.
     */
    fun getLength(): Int {
        return upc?.length ?: -1
    }

    fun isValid(): Boolean {
        return getLength() == 13 || getLength() == 14 // UPC is 13 or 14 characters long
    }
}
