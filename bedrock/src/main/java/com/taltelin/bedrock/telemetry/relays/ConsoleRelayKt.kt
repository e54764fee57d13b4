/*
 * Configuration helpers for ConsoleRelay: formatting and default edit the relay's rule scheme and
 * default format, addDefaultDebugConsole registers a prefixed relay named "debug", and has adds a
 * rule keyed on compound value type.
 */
@file:JvmName("ConsoleRelayKt")

package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.syntax.MatchInContextSyntax
import com.taltelin.bedrock.telemetry.Conduit
import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.Metron
import com.taltelin.bedrock.telemetry.Relay
import com.taltelin.bedrock.telemetry.addRelay

fun Relay.Configuration<ConsoleRelay>.formatting(init: MatchInContextSyntax<ConsoleFormat, Metroid, Unit>.() -> Unit): ConsoleRelay {
    relay.apply {
        // The scheme is created only once, so repeated formatting calls add definitions to the
        // same scheme.
        if (formattingScheme == null) {
            formattingScheme = Scheme(MatchInContextSyntax<ConsoleFormat, Metroid, Unit>(Metroid::metron))
        }

        formattingScheme?.define(init)
    }

    return relay
}

fun Relay.Configuration<ConsoleRelay>.default(configFun: ConsoleFormat.() -> Unit): ConsoleRelay {
    // Edits the relay's own defaultFormat, which is used whenever the rules leave the prefix or
    // style blank.
    relay.defaultFormat.configFun()

    return relay
}

@Throws(InterruptedException::class)
fun Conduit.addDefaultDebugConsole(prefix: String) {
    configure {
        addRelay("debug", ConsoleRelay()) {
            configure {
                default {
                    this.prefix = prefix
                }
                formatting {
                    // Sets red foreground on the per-call format for each metroid this rule
                    // matches.
                    ruleset?.addRule({ _, it -> it.metron is Metron }) { format, _ ->
                        format.foregroundColor = Color.RED
                    }
                }
            }
        }
    }
}

inline fun <reified T: Any> MatchInContextSyntax<ConsoleFormat, Metroid, Unit>.has(noinline action: (ConsoleFormat, Metroid) -> Unit) {
    // Matches a metroid when any of its metron's compound values is a T; if ruleset is null, no
    // rule is added.
    ruleset?.addRule({ _, metroid ->
        metroid.metron.compoundValues.filterIsInstance<T>().any()
    }, action)
}
