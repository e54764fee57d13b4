package com.taltelin.bedrock.logic.gate

/**
 * Why a [Gate] rejected a value.
 */
enum class RejectReason {
    Unspecified,
    ByDefault,
    ByCondition,
    NotIncluded,
}
