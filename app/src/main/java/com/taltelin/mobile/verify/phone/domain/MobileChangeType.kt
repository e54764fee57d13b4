package com.taltelin.mobile.verify.phone.domain

/**
 * How the number being verified relates to the account: a first number, the number already on
 * the account, or a changed one.
 */
enum class MobileChangeType {
    NEW_NUMBER,
    EXISTING,
    UPDATED
}
