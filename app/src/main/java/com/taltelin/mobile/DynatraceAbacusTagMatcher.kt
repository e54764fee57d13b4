/*
 * Reports whether a metroid's metron carries an exact ABACUS tag.
 */
package com.taltelin.mobile

import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.facets.Tag

/**
 * Matches [Metroid]s tagged with "ABACUS".
 */
internal object DynatraceAbacusTagMatcher : (Metroid) -> Boolean {
    /**
     * Non-Tag facets cast to null and so never match.
     */
    override fun invoke(metroid: Metroid): Boolean = metroid
        .metron
        .facets
        .any { (it as? Tag)?.tag == "ABACUS" }
}
