/*
 * Records the application's banner text as a named telemetry facet, then runs required
 * initialization as the recorded "init required" step and starts optional initialization only
 * after that step succeeds.
 */
package com.taltelin.mobile

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.facets.HasName
import com.taltelin.bedrock.telemetry.facets.Reports
import com.taltelin.bedrock.telemetry.record

internal class OnCreateRequiredBlock(val application: MyApplication) : (Telemetry.Scope) -> Result<Unit> {
    override fun invoke(scope: Telemetry.Scope): Result<Unit> {
        scope.record(
            Reports.String.Facet(application.banner.displayText),
            HasName.Facet("banner"),
        )

        val result = scope.record(
            "init required",
            block = OnCreateRequiredInitBlock(this),
        )

        // Optional initialization runs only after every required step has finished without an
        // exception.
        if (result.isSuccess) {
            application.initOptional()
        }

        return result
    }
}
