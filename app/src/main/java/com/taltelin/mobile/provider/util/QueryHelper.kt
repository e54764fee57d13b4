package com.taltelin.mobile.provider.util

/**
 * Various Helpful Query Utility Functions
 */
class QueryHelper {

    /**
     * Blank clauses are dropped, and each kept clause is wrapped so that its own OR or AND cannot
     * bind across the operator. For example, ("a=1", "", "b=2 OR c=3") gives "(a=1) AND (b=2 OR
     * c=3)". All-blank input gives "".
     */
    companion object {
        /**
         * Helper fn that will generate the "where" clause for a query
         * ensuring that all non-blank clauses are wrapped by parenthesis.
         * @param clauses all the clauses to squash into one
         * @param operator, default to [WhereConditionalOperator.AND] if not provided.
         */
        fun squashWhere(
            vararg clauses: String,
            operator: WhereConditionalOperator = WhereConditionalOperator.AND
        ) = clauses
            .filter { c -> c.isNotBlank() }
            .joinToString(separator = " ${operator.value} ") {
                "($it)"
            }
    }
}
