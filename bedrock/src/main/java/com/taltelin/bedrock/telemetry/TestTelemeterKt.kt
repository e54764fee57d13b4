/*
 * Wraps the receiving relay in a TestTelemeter, with no diagnostic output by default.
 */
@file:JvmName("TestTelemeterKt")

package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.telemetry.facets.DiagnosticOutput

fun Relay.newTestTelemeter(consoleOutput: DiagnosticOutput = DiagnosticOutput.None) = TestTelemeter(this, consoleOutput)
