package com.taltelin.mobile.commons.domains

/**
 * Only the first component feeds the derived properties below; later components are reachable only
 * through nutritionComponents.
 */
data class NutritionalInfoV3(
    val dietaryTags: List<String> = emptyList(),
    val allergens: String?,
    val disclaimer: String,
    val nutritionComponents: List<NutritionComponent>,
) {
    /**
     * Null when nutritionComponents is empty, so every derived property falls back to null or an
     * empty list.
     */
    private val defaultNutritionComponent: NutritionComponent?
        get() = nutritionComponents.firstOrNull()

    /**
     * The first nutrition fact from the first nutrition component.
     */
    val singleNutritionFact: NutritionFact?
        get() = defaultNutritionComponent?.singleNutritionFact

    /**
     * A list of all nutrition facts from the first nutrition component.
     */
    val nutritionFacts: List<NutritionFact>
        get() = defaultNutritionComponent?.nutritionFacts.orEmpty()

    /**
     * The ingredients from the first nutrition component.
     */
    val ingredients: String?
        get() = defaultNutritionComponent?.ingredients
}
