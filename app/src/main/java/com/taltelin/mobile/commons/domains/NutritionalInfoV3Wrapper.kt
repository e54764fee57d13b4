/*
 * Adapts nutrition data into the NutritionalInfoV3 model as an ExtraDetail built with -1. One
 * constructor stores a V3 object as given and sets status from its presence. The other builds a V3
 * object from the older NutritionalInfo through transformOldToNew, which reads named sections with
 * findSection.
 */
package com.taltelin.mobile.commons.domains

/**
 * Wrapper class for NutritionalInfo (new and old)
 *
 * @property nutritionInfo - New NutritionInfo
 */
class NutritionalInfoV3Wrapper() : ExtraDetail(-1) {
    var nutritionInfo: NutritionalInfoV3? = null

    // status is 1 when nutrition info is present, 2 when it is missing
    constructor(nutritionInfo: NutritionalInfoV3?) : this() {
        status = if (nutritionInfo != null) 1
        else {
            2
        }
        this.nutritionInfo = nutritionInfo
    }

    // this constructor handles transformation from old to new model
    constructor(nutritionInfo: NutritionalInfo) : this() {
        // The old-model parameter is non-null, so a converted object always exists and status is
        // fixed at 1.
        status = 1
        this.nutritionInfo = transformOldToNew(nutritionInfo)
    }

    private fun transformOldToNew(
        nutritionInfo: NutritionalInfo
    ): NutritionalInfoV3 {
        val firstNutritionalDetail = nutritionInfo.firstNutritionalDetail
        // Tags, allergens, ingredients and disclaimer come only from the first nutrition detail;
        // missing tags become an empty list.
        val dietaryTags = firstNutritionalDetail?.dietaryTags ?: listOf()
        val allergenInfo = findSection(
            nutritionInfo.firstNutritionalDetail?.nutritionDetailItems,
            ALLERGEN_INFO
        )
        val ingredients = findSection(
            nutritionInfo.firstNutritionalDetail?.nutritionDetailItems,
            INGREDIENTS
        )
        // Allergens and ingredients stay null when absent, but the disclaimer falls back to an
        // empty string.
        val disclaimer = findSection(
            nutritionInfo.firstNutritionalDetail?.nutritionDetailItems,
            DISCLAIMER
        ) ?: ""

        // collect the nutritional facts of every nutrition detail
        val nutritionFacts = arrayListOf<NutritionFact>()
        // Facts are gathered from every detail, not just the first: two details each holding one
        // Nutritional Facts item give two facts, each labelled with its own detail's description.
        nutritionInfo.nutritionDetails.forEach {
            val collection = it.nutritionDetailItems
                .filter { item ->
                    item.displayName == NUTRITIONAL_FACTS
                }.map { item ->
                    NutritionFact(it.description, item.content)
                }
            nutritionFacts.addAll(collection)
        }

        // All gathered facts go into a single component together with the first detail's
        // ingredients.
        val components = listOf(
            NutritionComponent(
                ingredients,
                nutritionFacts
            )
        )

        return NutritionalInfoV3(
            dietaryTags = dietaryTags,
            allergens = allergenInfo,
            disclaimer = disclaimer,
            nutritionComponents = components
        )
    }

    private fun findSection(
        nutritionalDetailItems: List<NutritionDetailItem>?,
        sectionName: String
    ): String? {
        if (nutritionalDetailItems == null) return null

        // Returns null for a null list or when no name matches; if names repeat, the first item
        // wins.
        return nutritionalDetailItems.firstOrNull { it.displayName == sectionName }
            ?.content
    }
    override fun isValid(): Boolean {
        return nutritionInfo != null
    }

    fun isMultiple(): Boolean {
        if (nutritionInfo != null) {
            // The double-bang is needed because a mutable property cannot be smart-cast; the
            // result is true only with more than one fact.
            if (nutritionInfo!!.nutritionFacts.size > 1) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val ALLERGEN_INFO = "Allergen Info"
        private const val INGREDIENTS = "Ingredients"
        private const val DISCLAIMER = "Disclaimer"
        private const val NUTRITIONAL_FACTS = "Nutritional Facts"
    }
}
