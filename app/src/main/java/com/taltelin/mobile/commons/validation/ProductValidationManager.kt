/*
 * Calls the product validation API and interprets its answers. checkProductValidation wraps the
 * given Validations in a ProductValidationRequest, runs the call synchronously on the IO
 * dispatcher and maps the outcome to the sealed Success or Failure result.
 * getUpcsContainingMaxQuantityError then scans the ProductValidation list from a Success for
 * rejections coded MAX and collects their item ids.
 */
package com.taltelin.mobile.commons.validation

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manage making calls to product validation API
 */
class ProductValidationManager @Inject constructor(
    private val productValidationApi: ProductValidationApi
) {

    companion object {
        const val PRODUCT_VALIDATION_MAX_ERROR = "MAX"
    }

    /**
     * Calls the validation API and returns back a list of  all validation
     */
    suspend fun checkProductValidation(validations: List<Validations>): ProductValidationResults {
        // execute() blocks the thread, so the whole call is moved onto Dispatchers.IO.
        return withContext(Dispatchers.IO) {
            try {
                val request = buildRequest(validations = validations)

                val response = productValidationApi.checkProductValidation(request).execute()

                // A non-successful HTTP status gives Failure with no status or body attached.
                if (response.isSuccessful) {
                    val validations = response.body().data.validation
                    ProductValidationResults.Success(validations)
                } else {
                    ProductValidationResults.Failure
                }
            } catch (e: Exception) {
                // Any exception from building, executing or reading the response is swallowed into
                // the same Failure, so callers cannot tell errors apart.
                ProductValidationResults.Failure
            }
        }
    }

    /**
     * Scan the list of product validations to find item id's which were rejected for exceeding
     * the maximum allowed quantity.
     */
    fun getUpcsContainingMaxQuantityError(validations: List<ProductValidation>): List<String> {
        // Validations with a null rejection list are skipped, and an empty input gives an empty
        // list. An item id rejected in several validations appears once per rejection.
        return validations
            .mapNotNull { it.rejections }
            .flatten()
            .filter { it.code == PRODUCT_VALIDATION_MAX_ERROR }
            .map { rejection ->
                rejection.itemId
            }
    }

    private fun buildRequest(validations: List<Validations>): ProductValidationRequest {
        return ProductValidationRequest(
            data = ValidationRequestData(
                validations = validations
            )
        )
    }

    /**
     * Success carries the parsed validations, and Failure is a single shared object with no
     * details.
     */
    sealed class ProductValidationResults {
        class Success(val validations: List<ProductValidation>) : ProductValidationResults()
        object Failure : ProductValidationResults()
    }
}
