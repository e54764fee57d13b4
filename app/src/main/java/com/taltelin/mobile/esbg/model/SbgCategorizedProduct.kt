package com.taltelin.mobile.esbg.model

/**
 * Model used to categorize [SbgEnrichedProduct] to different category
 */
data class SbgCategorizedProduct(
    var allItems: MutableList<SbgEnrichedProduct> = mutableListOf(),
    var weighRequiredItems: MutableList<SbgEnrichedProduct> = mutableListOf(),
    var restOfActionRequiredItems: MutableList<SbgEnrichedProduct> = mutableListOf()
)
