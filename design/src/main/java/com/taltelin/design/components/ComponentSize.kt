package com.taltelin.design.components

/**
 * Size variants of the Kds components; the componentSize attribute maps 0 to STANDARD, 1 to
 * COMPACT and 2 to LARGE.
 */
enum class ComponentSize {
    STANDARD,
    COMPACT,
    LARGE
}
