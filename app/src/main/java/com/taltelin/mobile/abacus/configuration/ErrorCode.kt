package com.taltelin.mobile.abacus.configuration

/**
 * Errors that can arise in the usage of the experimentation library
 *
 * @property value The number value that identifies uniquely the error. It must be used to handle
 * the errors in the calling code if need be
 */
enum class ErrorCode(val value: Int) {
    /**
     * Callers handle errors by these numbers, so keep existing values unchanged.
     */
    DOES_NOT_EXIST(1),
    PARSE_ERROR(2),
    TOGGLESYSTEM_COMMUNICATION(3),
    REPO_ERROR(4)
}
