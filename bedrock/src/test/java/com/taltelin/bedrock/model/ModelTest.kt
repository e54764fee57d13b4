/*
 * Covers model helpers: Validating with its result handlers and ensureValid, Versionist migrating
 * a sealed hierarchy one version at a time, and the value holders MutableCompound, ConfigProperty
 * and Box.
 */
package com.taltelin.bedrock.model

import com.taltelin.bedrock.model.configuration.ConfigProperty
import com.taltelin.bedrock.model.validation.Validate
import com.taltelin.bedrock.model.validation.Validating
import com.taltelin.bedrock.model.versioning.Versionist
import com.taltelin.bedrock.model.versioning.ensureCurrent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ModelTest {
    class Order(val quantity: Int) : Validating<Order> {
        /**
         * A quantity of 0 or less is an error and makes the result invalid; above 99 is only a
         * warning.
         */
        override fun validate() = Validate.that(this) {
            if (value.quantity <= 0) addError("quantity")
            if (value.quantity > 99) addWarning("bulk")
        }
    }

    sealed class Document {
        data class V1(val name: String) : Document()
        data class V2(val title: String) : Document()
        data class V3(val title: String, val tags: List<String>) : Document()
        object Draft : Document()
    }

    @Test
    fun validatingRunsTheHandlersOfItsResultAndEnsureValidThrowsWhenInvalid() {
        val calls = mutableListOf<String>()
        Order(0).onInvalid { calls += it.errors.single().message }
        // 100 is valid but over 99, so onValid and then onWarning run.
        Order(100).onValid { calls += "valid" }.onWarning { calls += it.warnings.single().message }

        assertEquals(listOf("quantity", "valid", "bulk"), calls)
        assertEquals(5, Order(1).ensureValid { 5 })
        // ensureValid returns the block's result only when valid and otherwise throws
        // ValidationFailure.
        assertThrows(Validating.ValidationFailure::class.java) { Order(0).ensureValid { 5 } }
    }

    @Test
    fun versionistMigratesAnEntityThroughEveryLaterVersion() {
        // Versions are numbered by position in this list, from 1; Draft is not listed.
        val versionist = Versionist<Document>(listOf(Document.V1::class, Document.V2::class, Document.V3::class))
        versionist.migrations.define {
            typeCast<Document.V1> { Document.V2(it.name) }
            typeCast<Document.V2> { Document.V3(it.title, emptyList()) }
        }

        // V1 goes to V2 and then V3 through both typeCast rules, its name becoming the title.
        assertEquals(Document.V3("a", emptyList()), Document.V1("a") ensureCurrent versionist)
        // V1 is 1 and V3 is 3; Draft, absent from the list, gives -1.
        assertEquals(listOf(1, 3, -1), listOf(Document.V1("a"), Document.V3("a", emptyList()), Document.Draft).map(versionist::getVersionNumber))
    }

    @Test
    fun compoundConfigPropertyAndBoxedMapHoldAndChangeTheirValues() {
        val compound = MutableCompound<Any>("name", 1)
        compound.setAs(2)
        // Each setAs appends, so the values become "name", 2 and 2.5, and getAs<Int> returns the
        // Int 2.
        compound.setAs(2.5)
        val property = ConfigProperty(1)
        val holder = object { val value by property }
        // holder.value is read after configure, so it sees 1 + 1 = 2.
        property.configure { configuration = it + 1 }
        // "a" becomes "c" keeping 1, "d" is added and "b" removed, leaving "c" and "d".
        val box = (Box(mapOf("a" to 1, "b" to 2)).toMutable() rename ("a" to "c") set ("d" to 4)).remove("b")

        assertEquals(listOf("name", 2, 2.5) to 2, compound.compoundValues to compound.getAs<Int>())
        assertEquals(2, holder.value)
        assertEquals(mapOf("c" to 1, "d" to 4), box.value)
    }
}
