package com.taltelin.mobile.giftcard.balance

/**
 * Valid text object
 */
internal object Valid : Validation()
