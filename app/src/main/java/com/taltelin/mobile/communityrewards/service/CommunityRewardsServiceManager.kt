/*
 * Wraps each community rewards API call in a suspend function that runs the synchronous execute()
 * on the IO dispatcher and maps the response to a sealed result of Success or Failure. Every
 * request carries the banner key from TaltelinBanner. The five calls share no mutable state and
 * can be made in any order. A non-successful response or an unusable body yields the localized
 * generic message from getErrorMessage. An IOException yields its own message when the device is
 * connected and an empty string when it is not. Only IOException is caught, so any other exception
 * from the API call reaches the caller.
 */
package com.taltelin.mobile.communityrewards.service

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.communityrewards.domain.CommunityRewardsEnrollment
import com.taltelin.mobile.communityrewards.domain.Npo
import com.taltelin.mobile.communityrewards.domain.OrgType
import com.taltelin.mobile.communityrewards.domain.request.CommunityRewardsEnrollRequest
import com.taltelin.mobile.communityrewards.domain.request.NpoSearchRequest
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.util.app.NetworkUtil
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manages access to the community rewards API related network calls.
 */
class CommunityRewardsServiceManager @Inject constructor(
    private val context: Context,
    private val taltelinBanner: TaltelinBanner,
    private val communityRewardsApi: CommunityRewardsApi
) {

    /**
     * Gets the member's enrollment details.
     */
    suspend fun getEnrollmentDetails(): EnrollmentDetailsResult {
        // Running on Dispatchers.IO keeps the blocking execute() off the calling coroutine's
        // thread, so these functions can be called from any dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val enrollmentDetails =
                    communityRewardsApi.getEnrollmentDetails(taltelinBanner.bannerKey).execute()
                if (enrollmentDetails.isSuccessful) {
                    val responseBody = enrollmentDetails.body()
                    // A successful status with no body, or with a null enrollments list, is
                    // treated as a failure. This differs from npoSearch and getOrgTypes, which
                    // turn a null list into an empty Success.
                    if (responseBody != null && responseBody.enrollments != null) {
                        EnrollmentDetailsResult.Success(responseBody.enrollments!!)
                    } else {
                        EnrollmentDetailsResult.Failure(getErrorMessage())
                    }
                } else {
                    EnrollmentDetailsResult.Failure(getErrorMessage())
                }
            } catch (e: IOException) {
                // When connected, the exception's own message is preferred, falling back to the
                // generic text if it has none. When offline, the message is an empty string rather
                // than the generic text.
                val errorStr = if (NetworkUtil.isConnected(context)) {
                    e.message ?: getErrorMessage()
                } else {
                    ""
                }
                EnrollmentDetailsResult.Failure(errorStr)
            }
        }
    }

    /**
     * Enroll the member in the NPO with the provided name and number.
     */
    suspend fun enrollInOrganization(npoName: String, npoNumber: String): EnrollResult {
        return withContext(Dispatchers.IO) {
            try {
                // The request object takes the number first and then the name, the reverse of this
                // method's parameter order.
                val enrollResponse = communityRewardsApi.enroll(
                    taltelinBanner.bannerKey, CommunityRewardsEnrollRequest(npoNumber, npoName)
                ).execute()
                if (enrollResponse.isSuccessful) {
                    // Success carries no data: only the HTTP status decides the outcome, and the
                    // response body is never read.
                    EnrollResult.Success
                } else {
                    EnrollResult.Failure(getErrorMessage())
                }
            } catch (e: IOException) {
                val errorStr = if (NetworkUtil.isConnected(context)) {
                    e.message ?: getErrorMessage()
                } else {
                    ""
                }
                EnrollResult.Failure(errorStr)
            }
        }
    }

    /**
     * Search NPOs (nonprofit organizations)
     */
    suspend fun npoSearch(
        divisionNumber: String,
        orgTypeCode: String?,
        searchText: String?
    ): NpoSearchResult {
        return withContext(Dispatchers.IO) {
            try {
                // The optional org type code and search text are passed through as given,
                // including null.
                val npoSearchResponse = communityRewardsApi.npoSearch(
                    taltelinBanner.bannerKey, NpoSearchRequest(
                        divisionNumber,
                        orgTypeCode,
                        searchText
                    )
                ).execute()
                if (npoSearchResponse.isSuccessful) {
                    val responseBody = npoSearchResponse.body()
                    if (responseBody != null) {
                        // A present body with a null npoList becomes Success with an empty list,
                        // so callers cannot tell a missing list from a search with no matches.
                        NpoSearchResult.Success(responseBody.npoList ?: listOf())
                    } else {
                        NpoSearchResult.Failure(getErrorMessage())
                    }
                } else {
                    NpoSearchResult.Failure(getErrorMessage())
                }
            } catch (e: IOException) {
                val errorStr = if (NetworkUtil.isConnected(context)) {
                    e.message ?: getErrorMessage()
                } else {
                    ""
                }
                NpoSearchResult.Failure(errorStr)
            }
        }
    }

    /**
     * Get the org types
     */
    suspend fun getOrgTypes(): OrgTypesResult {
        return withContext(Dispatchers.IO) {
            try {
                val getOrgTypesResponse =
                    communityRewardsApi.getOrgTypes(taltelinBanner.bannerKey).execute()
                if (getOrgTypesResponse.isSuccessful) {
                    val responseBody = getOrgTypesResponse.body()
                    if (responseBody != null) {
                        // As in npoSearch, a null orgTypes list in a present body becomes an empty
                        // Success rather than a failure.
                        OrgTypesResult.Success(responseBody.orgTypes ?: listOf())
                    } else {
                        OrgTypesResult.Failure(getErrorMessage())
                    }
                } else {
                    OrgTypesResult.Failure(getErrorMessage())
                }
            } catch (e: IOException) {
                val errorStr = if (NetworkUtil.isConnected(context)) {
                    e.message ?: getErrorMessage()
                } else {
                    ""
                }
                OrgTypesResult.Failure(errorStr)
            }
        }
    }

    /**
     * Calls the unEnroll method on the API to unEnroll from the enrolled organization.
     */
    suspend fun unEnrollFromOrganization(): UnEnrollmentResult {
        return withContext(Dispatchers.IO) {
            try {
                // Only the banner key is passed; no request body names the organization being
                // left.
                val response = communityRewardsApi.unEnroll(taltelinBanner.bannerKey).execute()
                if (response.isSuccessful) {
                    UnEnrollmentResult.Success
                } else {
                    // As with enrolling, any successful status counts as success, and any other
                    // status maps to the generic message.
                    UnEnrollmentResult.Failure(getErrorMessage())
                }
            } catch (e: IOException) {
                val errorStr = if (NetworkUtil.isConnected(context)) {
                    e.message ?: getErrorMessage()
                } else {
                    ""
                }
                UnEnrollmentResult.Failure(errorStr)
            }
        }
    }

    fun getErrorMessage(): String {
        // This supplies the generic message used by every non-IO failure path in this class. It is
        // public, so code outside the class can show the same text.
        return context.getString(R.string.http_response_error) ?: ""
    }

    /**
     * On success, the enrollment details result holds the full enrollment list as returned.
     */
    sealed class EnrollmentDetailsResult {
        data class Success(val enrollments: List<CommunityRewardsEnrollment>) :
            EnrollmentDetailsResult()

        data class Failure(val errorMessage: String) : EnrollmentDetailsResult()
    }

    /**
     * Enroll and unenroll use an object for Success because only the outcome is reported. Each
     * Failure holds either the generic text, an exception message, or an empty string for the
     * offline case.
     */
    sealed class EnrollResult {
        object Success : EnrollResult()
        data class Failure(val errorMessage: String) : EnrollResult()
    }

    sealed class OrgTypesResult {
        data class Success(val orgTypes: List<OrgType>) : OrgTypesResult()
        data class Failure(val errorMessage: String) : OrgTypesResult()
    }

    sealed class UnEnrollmentResult {
        object Success : UnEnrollmentResult()
        data class Failure(val errorMessage: String) : UnEnrollmentResult()
    }

    /**
     * NpoSearchResult.Success may hold an empty list, covering both no matches and a body without
     * a list.
     */
    sealed class NpoSearchResult {
        data class Success(val npoList: List<Npo>) : NpoSearchResult()
        data class Failure(val errorMessage: String) : NpoSearchResult()
    }
}
