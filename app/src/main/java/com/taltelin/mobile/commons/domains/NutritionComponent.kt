/*
 * Holds optional ingredients text and nutrition facts, exposing the first fact separately.
 */
package com.taltelin.mobile.commons.domains

data class NutritionComponent(
    val ingredients: String?,
    val nutritionFacts: List<NutritionFact>,
) {
    /**
     * Null when nutritionFacts is empty.
     */
    val singleNutritionFact: NutritionFact?
        get() = nutritionFacts.firstOrNull()
}
