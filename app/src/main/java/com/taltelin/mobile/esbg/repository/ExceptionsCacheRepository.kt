package com.taltelin.mobile.esbg.repository

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The item exceptions list: filled once from the bundled file, then asked whether a UPC has an
 * exception.
 */
class ExceptionsCacheRepository @Inject constructor(
    private val exceptionsItemDAO: SbgExceptionsItemDAO,
    private val loadExceptionsCacheFromFileUseCase: LoadExceptionsCacheFromFileUseCase
) {
    suspend fun loadExceptionsCache() = withContext(Dispatchers.IO) {
        if (exceptionsItemDAO.getCount() == 0) {
            exceptionsItemDAO.insertAll(loadExceptionsCacheFromFileUseCase())
        }
    }

    suspend fun getCountByUpc(upc: String): Int = withContext(Dispatchers.IO) {
        exceptionsItemDAO.getCountByUpc(upc)
    }
}
