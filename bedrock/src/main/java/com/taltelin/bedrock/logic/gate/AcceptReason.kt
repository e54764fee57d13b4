package com.taltelin.bedrock.logic.gate

/**
 * Why a [Gate] accepted a value.
 */
enum class AcceptReason {
    Unspecified,
    ByDefault,
    ByCondition,
    NotExcluded,
}
