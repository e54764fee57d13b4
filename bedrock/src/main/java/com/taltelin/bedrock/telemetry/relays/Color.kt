package com.taltelin.bedrock.telemetry.relays

/**
 * A console colour, with its ANSI foreground and background codes.
 */
enum class Color(val foreground: Int, val background: Int) {
    DEFAULT(39, 49),
    BLACK(30, 40),
    RED(31, 41),
    GREEN(32, 42),
    YELLOW(33, 43),
    BLUE(34, 44),
    MAGENTA(35, 45),
    CYAN(36, 46),
    LIGHT_GRAY(37, 47),
}
