/*
 * Accepts a term only when three or more characters remain after trimming whitespace.
 */
package com.taltelin.mobile.components.search

object SearchValidator{

  private const val MIN_SEARCH_QUERY_LENGTH = 3
  fun isValidSearchTerm(searchTerm:String): Boolean{
    return searchTerm.trim().length >= MIN_SEARCH_QUERY_LENGTH
  }
}
