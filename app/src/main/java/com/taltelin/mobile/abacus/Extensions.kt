/*
 * Parses stored text into a VariantName regardless of case; any unmatched or failing input yields
 * A.
 */
package com.taltelin.mobile.abacus

import com.taltelin.mobile.abacus.configuration.VariantName
import java.util.Locale

fun String.toVariantName(): VariantName = try {
    VariantName.valueOf(this.uppercase(Locale.US))
} catch (e: Throwable) {
    VariantName.A
}
