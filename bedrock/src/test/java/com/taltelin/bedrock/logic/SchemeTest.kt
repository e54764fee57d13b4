/*
 * Covers the operations run over a Scheme's ordered rules: first and map for rules that return
 * values, chain for threading one value through them, execute and forEach for side effects, switch
 * for typed cases, audit for handing back the input, and validate for collecting messages. Each
 * scheme is built with define, and the order the rules are written in is the order the assertions
 * expect them to be tried.
 */
package com.taltelin.bedrock.logic

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.operations.audit
import com.taltelin.bedrock.logic.processing.operations.chain
import com.taltelin.bedrock.logic.processing.operations.execute
import com.taltelin.bedrock.logic.processing.operations.first
import com.taltelin.bedrock.logic.processing.operations.forEach
import com.taltelin.bedrock.logic.processing.operations.map
import com.taltelin.bedrock.logic.processing.operations.switch
import com.taltelin.bedrock.logic.processing.syntax.BaseSwitchSyntax
import com.taltelin.bedrock.logic.processing.syntax.UtilitySyntax
import com.taltelin.bedrock.logic.processing.syntax.ValidationSyntax
import com.taltelin.bedrock.logic.processing.syntax.always
import com.taltelin.bedrock.logic.processing.syntax.validate
import com.taltelin.bedrock.model.validation.Validate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class SchemeTest {
    @Test
    fun schemeDefinedWithTheDslKeepsItsRulesInOrderForFirstAndMap() {
        // condition/action, check/then and always are three ways to write a rule; -4 also matches
        // the even rule, but first stops at "negative".
        val scheme = Scheme(UtilitySyntax.inOut<Int, String>()).define {
            condition { it < 0 } action { "negative" }
            check { it % 2 == 0 } then { "even" }
            always { "number" }
        }

        assertEquals("negative", scheme.first(-4))
        // 4 is not negative, so map gives the outputs of the even and always rules in order.
        assertEquals(listOf("even", "number"), scheme.map(4))
        // Mapping a list pairs each input with its outputs; 3 is odd and positive, so only always
        // answers.
        assertEquals(listOf(3 to listOf("number")), scheme.map(listOf(3)))
        // A scheme with no rules gives null from first.
        assertNull(Scheme(UtilitySyntax.inOut<Int, String>()).first(1))
    }

    @Test
    fun chainPassesEachMatchingActionTheOutputSoFarAndOtherwiseOnlyWhenNoneMatches() {
        val log = mutableListOf<String>()
        val scheme = Scheme(UtilitySyntax.contextChain<MutableList<String>, Int>()).define {
            rule({ _, n -> n > 0 }) { seen, n -> seen += "double"; n * 2 }
            rule({ _, n -> n > 5 }) { seen, n -> seen += "add"; n + 1 }
            otherwise { seen, n -> seen += "otherwise"; n }
        }

        // With mutateInput each condition sees the value so far: 3 doubles to 6, 6 > 5, so add
        // gives 7. Without it the conditions test the original 3, so only double runs and the
        // result is 6.
        assertEquals(7, scheme.chain(log, 3, mutateInput = true))
        assertEquals(6, scheme.chain(log, 3))
        // -1 matches neither rule, so otherwise runs and returns it unchanged.
        assertEquals(-1, scheme.chain(log, -1))
        assertEquals(listOf("double", "add", "double", "otherwise"), log)
    }

    @Test
    fun executeRunsEveryMatchingActionElseTheOtherwiseActionAndForEachRunsItPerInput() {
        val log = mutableListOf<String>()
        val scheme = Scheme(UtilitySyntax.contextInOnly<MutableList<String>, Int>()).define {
            rule({ _, n -> n % 2 == 0 }) { seen, n -> seen += "even $n" }
            rule({ _, n -> n % 3 == 0 }) { seen, n -> seen += "three $n" }
            otherwise { seen, n -> seen += "other $n" }
        }
        // 6 is divisible by both 2 and 3, so both actions run and otherwise does not; 1 matches
        // neither and gets only otherwise.
        scheme.execute(log, 6)
        scheme.execute(log, 1)
        // forEach runs the rules once per element, in list order.
        Scheme(UtilitySyntax.inOnly<Int>()).define { always { log += "each $it" } }.forEach(listOf(1, 2))

        assertEquals(listOf("even 6", "three 6", "other 1", "each 1", "each 2"), log)
    }

    @Test
    fun switchReturnsTheFirstMatchingCaseOrTheDefault() {
        val scheme = Scheme(BaseSwitchSyntax<Any, String>()).define {
            case(0) { "zero" }
            case<String> { "text $it" }
            default { "other" }
        }

        // case(0) matches by value and case<String> by type; 2.5 matches neither and falls to
        // default.
        assertEquals(listOf("zero", "text a", "other"), listOf(0, "a", 2.5).map { scheme switch it })
    }

    @Test
    fun auditReturnsTheInputTheRulesChangedAndRefusesAnOutputTypeItIsNotBeforeAnyRuleRuns() {
        val scheme = Scheme(UtilitySyntax.inOnly<MutableList<String>>()).define { always { it += "audited" } }
        val list = mutableListOf<String>()

        // audit hands back the very instance it was given, after the rule changed it.
        assertSame(list, scheme.audit<MutableList<String>, MutableList<String>>(list))
        // String is a type the input is not, so audit throws before the rule runs; the list
        // therefore holds "audited" only once.
        assertThrows(IllegalArgumentException::class.java) { scheme.audit<MutableList<String>, String>(list) }
        assertEquals(listOf("audited"), list)
    }

    @Test
    fun validationSchemeCollectsTheErrorsAndWarningsOfTheRulesThatHold() {
        val scheme = Scheme(ValidationSyntax<String>()).define {
            error("empty") { it.isEmpty() }
            warn("short") { it.length < 3 }
            error("spaces") { it.contains(" ") }
            check { it.addWarning("checked ${it.value}") }
        }

        // "ab" trips only the warn rule, and the check rule adds its own warning; warnings alone
        // leave the result valid.
        val short = scheme.validate("ab")
        // forEach adds to the one result from Validate.that, so errors from both inputs gather in
        // input order: "" fails empty and "a b" fails spaces.
        val batch = Validate.that("batch") { scheme.forEach(this, listOf("", "a b")) }

        assertEquals(true to listOf("short", "checked ab"), short.isValid to short.warnings.map { it.message })
        assertEquals(listOf("empty", "spaces"), batch.errors.map { it.message })
        assertEquals(false, batch.isValid)
    }
}
