/*
 * Declares an internal sealed base type that has no members of its own.
 */
package com.taltelin.mobile.giftcard.balance

internal sealed class Validation
