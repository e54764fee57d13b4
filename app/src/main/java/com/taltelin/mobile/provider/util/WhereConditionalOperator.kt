package com.taltelin.mobile.provider.util

/**
 * The operator that joins where clauses.
 */
enum class WhereConditionalOperator(val value: String) {
    AND("AND"),
    OR("OR")
}
