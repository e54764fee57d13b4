package com.taltelin.bedrock.logic.processing.operations

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.syntax.HasContextInOnly
import com.taltelin.bedrock.logic.processing.syntax.HasInOnly

/**
 * ForEach is a loop that iterates over iterables passing each iteration value into execute to allow for
 * mutation inside ForEach.
 *
 * @param context The context of mutation.
 * @param iterable The values to execute the scheme on, one at a time.
 */
fun <Context, In, Syntax, Condition, Action> Scheme<Syntax, Condition, Action>.forEach
            (context:Context, iterable:Iterable<In>) where
        /**
         * Each element gets a full execute against the same context, so changes made for earlier
         * elements are seen by later ones. An empty iterable runs nothing, not even the otherwise
         * action.
         */
        Syntax: HasContextInOnly<Context, In, Condition, Action> =
    iterable.forEach { this.execute(context, it) }

/**
 * ForEach is a loop that iterates over iterables passing each iteration value into execute to allow for
 * mutation inside ForEach.
 *
 * @param iterable The values to execute the scheme on, one at a time.
 */
fun <In, Syntax, Condition, Action> Scheme<Syntax, Condition, Action>.forEach
            (iterable:Iterable<In>) where
        /**
         * Elements run in iteration order, one complete execute each.
         */
        Syntax: HasInOnly<In, Condition, Action> =
    iterable.forEach { this.execute(it) }
