package com.taltelin.mobile.esbg.model

import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.RelevantEntity

/**
 * When scanned items exceed item quantity from MS. The list of products whose quantities exceed the limit.
 *
 * @param title title of the error
 * @param errorMessage message describing the error
 * @param items A list of [RelevantEntity]
 */
class MaxQuantityItemException(
  val title: String = "",
  val errorMessage: String = "",
  val items: List<RelevantEntity> = emptyList()
) : ApplicationException(title, errorMessage)
