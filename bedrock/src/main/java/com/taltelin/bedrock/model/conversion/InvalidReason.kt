package com.taltelin.bedrock.model.conversion

/**
 * Why an [Alchemy] is [AlchemyState.Invalid].
 */
enum class InvalidReason {
    Unspecified,
    UnsupportedCast,
    TransmutationNotFound,
    TooManyTransmutationsFound,
    TransmutationFailed,
}
