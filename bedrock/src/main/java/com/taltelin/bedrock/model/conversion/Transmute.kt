package com.taltelin.bedrock.model.conversion

/**
 * Carries a value through transmute functions (`Transmute<From>.() -> Transmute<To>`).
 */
class Transmute<T>(val value: T)
