/*
 * Wraps a caught Throwable as a telemetry Failure, exposing it unchanged as value.
 */
package com.taltelin.mobile.telemetry.metrons

import com.taltelin.bedrock.telemetry.facets.Failure

class ApplicationFailure(override val value: Throwable) : Failure
