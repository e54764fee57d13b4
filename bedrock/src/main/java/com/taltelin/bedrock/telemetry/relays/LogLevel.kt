package com.taltelin.bedrock.telemetry.relays

/**
 * The level of a log line, in the order of Android's log priorities (VERBOSE to ASSERT).
 */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    TERRIBLE_FAILURE,
}
