package com.taltelin.mobile.abacus.configuration

/**
 * AB Test variant name. Can be A, B, C or D depending on how many variants are needed.
 */
enum class VariantName {

    /**
     * First AB Test Variant
     */
    A,

    /**
     * Second AB Test Variant
     */
    B,

    /**
     * Third AB Test Variant
     */
    C,

    /**
     * Fourth AB Test Variant
     */
    D
}
