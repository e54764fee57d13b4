/*
 * Holds the screen state for an in-store fuel rewards view and loads it from the rewards web
 * service. loadRewardsSummaries starts a request in the ViewModel scope. On success, handleSuccess
 * picks this month's fuel summary and copies its balance and redeem date into a new ScreenState.
 * Every change replaces state with a copy, and the setter pushes each copy to stateUpdates
 * observers. FuelPointsSummary turns the points string into display values for savings, the next
 * tier and progress.
 */
package com.taltelin.mobile.instore.model

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.rewards.service.RewardsWebviewWebServiceAdapter
import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramSummary
import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramTransaction
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsViewModel.PointsExpireSummary
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import javax.inject.Inject

class InStoreRewardsViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val rewardsAdapter: RewardsWebviewWebServiceAdapter
) : ViewModel() {
    /**
     * Fixed when the ViewModel is created, so the month being matched does not change while the
     * screen lives.
     */
    private val primaryDate: YearMonth = YearMonth.now()

    private val stateUpdatesMutable = MutableLiveData<ScreenState>()

    /**
     * Assigning here is the only way observers learn of a change; postValue lets the assignment
     * happen off the main thread.
     */
    @VisibleForTesting
    internal var state = ScreenState()
        set(value) {
            field = value
            stateUpdatesMutable.postValue(value)
        }

    internal val stateUpdates: LiveData<ScreenState>
        get() = stateUpdatesMutable

    fun getShouldShowFuelRewards() = taltelinContext.banner != Banners.FREDMEYER

    /**
     * Returns the launched Job, or null once a load has succeeded. loaded only becomes true in
     * handleSuccess, so a call after a failure starts a new request.
     */
    fun loadRewardsSummaries(): Job? {
        return if (!state.loaded) {
            viewModelScope.launch {
                state = state.copy(loading = true)
                val result = rewardsAdapter.getRewardsProgramSummariesSuspend(taltelinContext.banner.bannerKey)
                if (result.isLeft) {
                    handleError(result.leftOrNull())
                } else {
                    handleSuccess(result.rightOrNull())
                }
            }
        } else {
            null
        }
    }

    private fun handleSuccess(summaries: List<RewardsProgramSummary>?) {
        // A null result means no fuel summary for this month. In that case the previous primary
        // summary is kept and pointsExpireSummary becomes null.
        val fuelSummary = summaries?.filterFuelMonth(primaryDate)

        val newSummaries = fuelSummary?.let {
            state.primaryFuelPointsSummary.updateFuelPointsSummary(
                programSummary = it,
                date = primaryDate
            )
        } ?: state.primaryFuelPointsSummary

        state = state.copy(
            loading = false,
            loaded = true,
            primaryFuelPointsSummary = newSummaries,
            pointsExpireSummary = fuelSummary?.let {
                // endRedeemDate must match the yyyy-MM-dd inputFormat to be parsed into a
                // LocalDate.
                PointsExpireSummary.from(primaryDate, LocalDate.from(inputFormat.parse(it.endRedeemDate)))
            }
        )
    }

    private fun handleError(ex: Exception?) {
        // Only clears the loading flag; loaded stays false.
        state = state.copy(loading = false)
    }

    private fun FuelPointsSummary.updateFuelPointsSummary(
        programSummary: RewardsProgramSummary,
        date: YearMonth
    ): FuelPointsSummary {
        return this.copy(
            points = programSummary.pointsBalance.toString(),
            pointsAdded = programSummary.pointsAdded.toString(),
            pointsRedeemed = programSummary.pointsDeducted.toString(),
            pointsExpireSummary = PointsExpireSummary.from(date, LocalDate.from(inputFormat.parse(programSummary.endRedeemDate)))
        )
    }

    /**
     * Matches the category case-insensitively and compares only the year and month of
     * startEarnDate. For example, 2024-03-15 matches a primaryDate of March 2024.
     */
    private fun List<RewardsProgramSummary>.filterFuelMonth(yearMonth: YearMonth) =
        this.firstOrNull { summary ->
            summary.categoryDescription.toLowerCase() == "fuel" &&
                YearMonth.from(inputFormat.parse(summary.startEarnDate)) == yearMonth
        }

    private val inputFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern("yyyy-MM-dd")
    }

    fun onWhiteHeaderToggled() {
        state = state.copy(expended = !state.expended)
    }

    /**
     * By default the month text is the current month, abbreviated with the "MMM" pattern, and
     * points is "0".
     */
    data class  ScreenState(
        val loading: Boolean = false,
        val loaded: Boolean = false,
        val expended: Boolean = false,
        val pointsExpireSummary: PointsExpireSummary? = null,
        val primaryFuelPointsSummary: FuelPointsSummary = FuelPointsSummary(
            monthText = monthFormatAbbreviated.format(YearMonth.now()),
            points = "0"
        )
    ) {
        companion object {
            private val monthFormatAbbreviated: DateTimeFormatter by lazy {
                DateTimeFormatter.ofPattern("MMM")
            }
        }
    }

    data class FuelPointsSummary(
        val monthText: String = "",
        val points: String = "",
        val pointsAdded: String = "",
        val pointsRedeemed: String = "",
        val transactions: List<RewardsProgramTransaction> = listOf(),
        val pointsExpireSummary: PointsExpireSummary = PointsExpireSummary()
    ) {
        // Savings of the next 100-point tier, capped at $1.00
        val fuelSavings: String
            get() =  pointsInt.let {
                if (it >= 900) "$1.00 off"
                else "$0.${it / 100 + 1}0 off"
            }

        val maxRewards: Boolean
            get() = pointsInt >= 1000

        /**
         * Points still needed to reach the next 100 boundary, e.g. 250 gives 50.
         */
        val nextSavings: String
            get() = (100 - pointsInt % 100).toString()

        /**
         * Within a tier this shows the remainder, e.g. 250 gives 50 and 80 gives 80. Zero points
         * shows 1, and 1000 or more shows 100.
         */
        val progressBarPercentage: Int
            get() {
                return when {
                    pointsInt == 0 -> 1
                    pointsInt >= 1000 -> 100
                    pointsInt > 100 -> pointsInt % 100
                    else -> pointsInt
                }
            }

        /**
         * Evaluated once per instance, which is enough because points is a val. Text that is not a
         * number counts as 0.
         */
        private val pointsInt: Int by lazy {
            points.toIntOrNull() ?: 0
        }
    }
}
