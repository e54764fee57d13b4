package com.taltelin.mobile.commons.domains

import com.google.gson.annotations.Expose

/**
 * Class model object for substitutions.
 *
 * @property upc scanned item.
 * @property associatedItems list of substitutions
 */
data class Substitutions(
    @Expose
    val upc: String,
    @Expose
    val associatedItems: List<EnrichedProduct>?
)
