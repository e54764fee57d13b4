/*
 * Lets an implementing type supply starting facets; by default it supplies none.
 */
package com.taltelin.bedrock.telemetry

interface HasFacets {
    fun initialFacets(): List<Any> = emptyList()
}
