package com.taltelin.mobile.commons.domains

import com.google.gson.annotations.Expose

/**
 * The substitutions service's answer: the substitutes of each requested item.
 */
data class SubstitutionsResponse(
    @Expose
    val substitutions: List<Substitutions>?
)
