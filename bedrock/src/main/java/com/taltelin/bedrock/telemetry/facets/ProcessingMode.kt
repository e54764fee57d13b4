/*
 * Either normal mode, or diagnostic mode whose console output defaults to Summary.
 */
package com.taltelin.bedrock.telemetry.facets

sealed class ProcessingMode {
    object Normal: ProcessingMode()
    class Diagnostic(val consoleOutput: DiagnosticOutput = DiagnosticOutput.Summary): ProcessingMode()
}
