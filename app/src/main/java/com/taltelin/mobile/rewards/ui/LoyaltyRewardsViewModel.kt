package com.taltelin.mobile.rewards.ui

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.rewards.domain.LoyaltyRewardsView
import com.taltelin.mobile.rewards.domain.TransactionCollection
import com.taltelin.mobile.rewards.service.RewardsWebviewWebServiceAdapter
import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramSummary
import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramTransaction
import com.taltelin.mobile.rewards.util.RewardsPreferences
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.Either
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.ChronoUnit
import java.util.Locale
import javax.inject.Inject

/**
 * Core business logic and responsibility state holder for the Loyalty Rewards screen
 *
 * @property taltelinBanner The [TaltelinBanner] passed on from app configurations
 * @property preferences The [RewardsPreferences] interface for accessing preference data
 * @property rewardsAdapter Provides access to the repository for fetching rewards data
 * @property taltelinUserManagerComponent A component for accessing the current user
 */
@SuppressWarnings("LongParameterList")
class LoyaltyRewardsViewModel @Inject constructor(
    private val taltelinBanner: TaltelinBanner,
    private val preferences: RewardsPreferences,
    private val rewardsAdapter: RewardsWebviewWebServiceAdapter,
    private val taltelinUserManagerComponent: TaltelinUserManagerComponent,
    private val customerProfileRepository: CustomerProfileRepository,
    private val configurationComponent: ConfigurationComponent,
    private val telemeter: Telemeter
) : ViewModel() {

    /**
     * Indicates if the user has tried to sign in. If this is true, the back
     * button has been hit before setup was completed
     */
    var wasTryingToSignIn: Boolean = false

    private val loyaltyRewardsView = SingleLiveEvent<LoyaltyRewardsView>()

    /**
     * All UI-related data that is used by the view
     */
    private val stateUpdates: MutableLiveData<ScreenState> = MutableLiveData()

    /**
     * Indicates if the user is signed in
     */
    val isSignedIn: Boolean
        get() = taltelinUserManagerComponent.isAuthenticated

    /**
     * Loads the rewards summaries and populates the view
     * @return a job to be awaited on
     */
    fun loadRewardsSummaries() = viewModelScope.launch {
        // Make sure we don't double-fetch screen data
        if (state.loaded) {
            return@launch
        }
        state = state.copy(loading = true)
        val summaries = withContext(Dispatchers.IO) {
            rewardsAdapter.getRewardsProgramSummaries(taltelinBanner.bannerKey)
        }
        if (summaries.isLeft) {
            handleError(summaries.leftOrNull() as Exception)
        } else {
            handleSuccess(summaries.rightOrNull())
        }
    }

    private val inputFormat by lazy { DateTimeFormatter.ofPattern("yyyy-MM-dd") }

    /**
     * Public accessor/modifier for [ScreenState] will provide ability to
     * monitor changes to the state with [stateUpdates]
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal var state: ScreenState = ScreenState()
        set(value) {
            field = value
            // postValue lets the setter run off the main thread, as getTransactions does on
            // Dispatchers.IO. If several values are posted before the main thread runs, observers
            // may see only the latest.
            stateUpdates.postValue(value)
        }

    // current and previous month used to match the fuel summaries
    private val primaryDate: YearMonth = YearMonth.now()
    /**
     * Both months are fixed when the view model is created and are not recomputed later.
     */
    private val secondaryDate: YearMonth = primaryDate.minusMonths(1)

    /**
     * Updates the screen state with the programSummary.
     * @param programSummaries The rewards programSummary for which we are summarizing the rewards programSummary
     */
    private suspend fun handleSuccess(programSummaries: List<RewardsProgramSummary>?) {
        val annualSavings = programSummaries?.findAnnualSavings()
        val primaryMonth = programSummaries?.filterFuelMonth(primaryDate)
        val secondaryMonth = programSummaries?.filterFuelMonth(secondaryDate)

        val primaryFuelSummary = if (primaryMonth != null) {
            updateFuelPointsSummary(
                primaryMonth,
                state.primaryFuelPointsSummary,
                primaryDate
            )
        } else {
            state.primaryFuelPointsSummary
        }

        val secondaryFuelSummary = if (secondaryMonth != null) {
            updateFuelPointsSummary(
                secondaryMonth,
                state.secondaryFuelPointsSummary,
                secondaryDate
            )
        } else {
            state.secondaryFuelPointsSummary
        }

        // Loading stays true when a fuel month matched, because transactions are fetched next and
        // handleTransactionResult clears the flag.
        val shouldUpdateByMonth = primaryMonth != null || secondaryMonth != null

        // When both months match, the previous month's redeem end date wins over the current
        // month's.
        val pointsExpireSummary = if (secondaryMonth != null) {
            // endRedeemDate must be in yyyy-MM-dd form, or parse throws inside the coroutine.
            val expirationDate = inputFormat.parse(secondaryMonth.endRedeemDate)
            PointsExpireSummary.from(
                secondaryDate,
                LocalDate.from(expirationDate)
            )
        } else if (primaryMonth != null) {
            val expirationDate = inputFormat.parse(primaryMonth.endRedeemDate)
            PointsExpireSummary.from(
                primaryDate,
                LocalDate.from(expirationDate)
            )
        } else {
            null
        }

        // Without an annual-savings entry, the previous balance is kept. That is "$0.00" on first
        // load.
        val balance = annualSavings?.pointsBalanceString ?: state.yearToDateBalance

        state = state.copy(
            loading = shouldUpdateByMonth,
            pointsExpireSummary = pointsExpireSummary,
            yearToDateBalance = balance,
            primaryFuelPointsSummary = primaryFuelSummary,
            secondaryFuelPointsSummary = secondaryFuelSummary
        )

        // With no matching fuel month, loaded is never set, so a later loadRewardsSummaries call
        // fetches again.
        if (primaryMonth != null || secondaryMonth != null) {
            loadRewardsProgramTransactions(primaryMonth, secondaryMonth)
        }
    }

    /**
     * monthText and transactions are carried over from the existing summary; only the point fields
     * and expiry are replaced.
     */
    private fun updateFuelPointsSummary(currentMonth: RewardsProgramSummary, fuelPointsSummary: FuelPointsSummary, month: YearMonth): FuelPointsSummary {
        val expirationDate = inputFormat.parse(currentMonth.endRedeemDate)
        return fuelPointsSummary.copy(
            points = currentMonth.pointsBalance.toString(),
            pointsAdded = currentMonth.pointsAdded.toString(),
            pointsRedeemed = currentMonth.pointsDeducted.toString(),
            pointsExpireSummary = PointsExpireSummary.from(
                month,
                LocalDate.from(expirationDate)
            )
        )
    }

    /**
     * Only the loading flag is cleared; loaded stays false so the next call retries.
     */
    private fun handleError(@Suppress("UNUSED_PARAMETER") exception: Exception) {
        state = state.copy(loading = false)
    }

    /**
     * Loads the rewards program transactions
     * @param primaryFuelProgram the first rewards program to load for
     * @param secondaryFuelProgram the second rewards program to load for
     */
    private suspend fun loadRewardsProgramTransactions(primaryFuelProgram: RewardsProgramSummary?, secondaryFuelProgram: RewardsProgramSummary?) {
        // The two fetches run one after the other. A null summary yields an empty list with no
        // network call.
        val primaryTransactions = getTransactions(primaryFuelProgram)
        val secondaryTransactions = getTransactions(secondaryFuelProgram)

        handleTransactionResult(primaryTransactions, secondaryTransactions)
    }

    private suspend fun getTransactions(rewardsProgramSummary: RewardsProgramSummary?): Either<Exception, List<RewardsProgramTransaction>> {
        return if (rewardsProgramSummary == null) {
            Either.ofRight(listOf())
        } else {
            withContext(Dispatchers.IO) {
                // Loading is raised again for each non-null program fetched.
                state = state.copy(loading = true)
                rewardsAdapter.getRewardsProgramTransactions(
                    taltelinBanner.bannerKey,
                    rewardsProgramSummary.programNumber
                )
            }
        }
    }

    /**
     * Applies the loaded transactions to the screen state
     * @param primaryTransactions the result of the first set of transactions
     * @param secondaryTransactions the result of the second set of transactions
     */
    private fun handleTransactionResult(primaryTransactions: Either<Exception, List<RewardsProgramTransaction>>, secondaryTransactions: Either<Exception, List<RewardsProgramTransaction>>) {
        // A failed fetch keeps the transactions already in state rather than clearing them. loaded
        // becomes true even if both fetches failed.
        val primaryFuelPointsSummary = state.primaryFuelPointsSummary.copy(
            transactions = primaryTransactions.rightOrNull() ?: state.primaryFuelPointsSummary.transactions
        )
        state = state.copy(
            loading = false,
            loaded = true,
            primaryFuelPointsSummary = primaryFuelPointsSummary,
            secondaryFuelPointsSummary = state.secondaryFuelPointsSummary.copy(
                transactions = secondaryTransactions.rightOrNull() ?: state.secondaryFuelPointsSummary.transactions
            )
        )
    }

    private fun List<RewardsProgramSummary>.filterFuelMonth(monthSearch: YearMonth) =
        firstOrNull {
            // Categories are lowercased and compared with the lowercase constants, so matching
            // ignores case. The month comes from startEarnDate, and the first match wins.
            it.categoryDescription.toLowerCase() == FUEL_ID &&
                    YearMonth.from(inputFormat.parse(it.startEarnDate)) == monthSearch
        }

    /**
     * Determines the default view for the rewards component
     */
    fun navigateToDefaultView() {
        // The welcome screen takes precedence whenever the preference asks for it or the user is
        // not signed in. Only signed-in users reach the loyalty card check.
        val view = if (preferences.shouldShowWelcomeScreen() || !isSignedIn) {
            LoyaltyRewardsView.WelcomeView
        } else if (!this.doesProfileHaveLoyaltyCard()) {
            LoyaltyRewardsView.CreateLoyaltyView
        } else {
            LoyaltyRewardsView.MainView
        }
        loyaltyRewardsView.postValue(view)
        // Cleared here so that a later back press is not treated as an unfinished sign-in.
        wasTryingToSignIn = false;
    }

    fun doesProfileHaveLoyaltyCard(): Boolean {
        // A missing profile, a null card number or an empty card number all count as no card.
        return !customerProfileRepository.getActiveProfile()?.loyaltyCardNumber.isNullOrEmpty()
    }

    /**
     * Sets the value of the View Switcher to the About Page
     */
    fun aboutRewardsButtonClicked() {
        loyaltyRewardsView.postValue(LoyaltyRewardsView.AboutView)
    }

    /**
     * Marks the welcome screen as seen and remembers that the user is trying to sign in
     */
    fun finishWelcomeScreenButtonClickedUnauthorized() {
        // No view is posted here. The flag records that the user left to sign in before setup
        // completed.
        preferences.markWelcomeScreenSeen()
        wasTryingToSignIn = true;
    }

    fun finishWelcomeScreenButtonClicked() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Rewards.RewardsSplash,
                componentName = ComponentName.Rewards,
                usageContext = UsageContext.Custom("Continue"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
        // Marked seen before navigating so that navigateToDefaultView no longer picks WelcomeView
        // on the preference alone.
        preferences.markWelcomeScreenSeen()
        navigateToDefaultView()
    }

    fun primaryMonthClicked() {
        // The month view opens only when there are transactions to show. true selects the current
        // month and false the previous one.
        if (!state.primaryFuelPointsSummary.transactions.isEmpty()) {
            loyaltyRewardsView.postValue(LoyaltyRewardsView.MonthView(true))
        }
    }

    fun secondaryMonthClicked() {
        if (!state.secondaryFuelPointsSummary.transactions.isEmpty()) {
            loyaltyRewardsView.postValue(LoyaltyRewardsView.MonthView(false))
        }
    }

    /**
     * Returns the LiveData object containing UI data for the View
     */
    fun stateUpdates(): MutableLiveData<ScreenState> = stateUpdates

    /**
     * Exposed as read-only LiveData so callers cannot post views themselves.
     */
    fun loyaltyRewardsView(): LiveData<LoyaltyRewardsView> =
        loyaltyRewardsView

    private fun List<RewardsProgramSummary>.findAnnualSavings() =
        firstOrNull {
            it.categoryDescription.toLowerCase() == ANNUAL_SAVINGS_ID
        }

    /**
     * Holding class for any data required by the ui and state of the view
     *
     * @property loaded Indicates if the data screen has been loaded yet
     */
    data class ScreenState(
        val loading: Boolean = false,
        val loaded: Boolean = false,
        val pointsExpireSummary: PointsExpireSummary? = null,
        val yearToDateBalance: String = STRING_ZERO_BALANCE,
        val primaryFuelPointsSummary: FuelPointsSummary = FuelPointsSummary(
            monthText = monthFormatAbbreviated.format(YearMonth.now()),
            points = "0"
        ),
        val secondaryFuelPointsSummary: FuelPointsSummary = FuelPointsSummary(
            monthText = monthFormatAbbreviated.format(YearMonth.now().minusMonths(1)),
            points = "0"
        )
    ) {

        companion object {
            /**
             * Created once on first use and shared by every ScreenState default.
             */
            private val monthFormatAbbreviated by lazy {
                DateTimeFormatter.ofPattern("MMM")
            }
        }
    }

    /**
     * Summary of the month whose points expire and the days left until they do
     */
    data class PointsExpireSummary(val month: String = "", val days: Int = 0, val endDate: LocalDate = LocalDate.now()) {
        companion object {
            fun from(month: YearMonth, endDate: LocalDate): PointsExpireSummary {
                // Example: today is the 10th and endDate is the 31st of the same month, so days is
                // 21. It is 0 on the end date and negative after it. The month name uses the
                // default locale.
                return PointsExpireSummary(
                    month.month.getDisplayName(TextStyle.FULL, Locale.getDefault()),
                    ChronoUnit.DAYS.between(LocalDate.now(), endDate).toInt(),
                    endDate
                )
            }
        }
    }

    data class FuelPointsSummary(
        val monthText: String = "",
        val points: String = "",
        val pointsAdded: String = "",
        val pointsRedeemed: String = "",
        val transactions: List<RewardsProgramTransaction> = emptyList(),
        val pointsExpireSummary: PointsExpireSummary = PointsExpireSummary()
    ) {
        /**
         * Example: 450 points gives 450 / 100 = 4, shown as "$0.40"; 1000 points or more caps at
         * "$1.00". Throws NumberFormatException if points is not an integer string, including the
         * empty default.
         */
        val fuelSavings get() =
            points!!.toInt().let {
                if (it >= POINTS_FOR_DOLLAR)
                    "$1.00"
                else
                    "$0.${it / POINTS_FOR_TEN_CENTS}0"
            }
        /**
         * Example: 99 points is insufficient and 100 is not. Throws the same way as getFuelSavings
         * on a non-numeric points string.
         */
        val insufficientPoints: Boolean
            get() = points.toInt() < POINTS_FOR_TEN_CENTS
    }

    companion object {
        const val POINTS_FOR_TEN_CENTS: Int = 100
        const val POINTS_FOR_DOLLAR: Int = 1000
        const val ANNUAL_SAVINGS_ID = "annual savings"
        const val FUEL_ID = "fuel"

        const val STRING_ZERO_BALANCE = "$0.00"
    }

    /**
     * Called when the user chooses to view all transactions from the ui
     * @param transactionCollection - The collection of transactions modeling
     * transactions the user wishes to view
     */
    fun viewAllTransactionsClicked(transactionCollection: TransactionCollection) {
        loyaltyRewardsView.postValue(LoyaltyRewardsView.ViewTransactions(transactionCollection))
    }

    /**
     * Called when the user chooses a single transaction from the ui
     * @param transaction the clicked transaction that will be viewed in detail
     */
    fun transactionClicked(transaction: RewardsProgramTransaction) {
        loyaltyRewardsView.postValue(LoyaltyRewardsView.ViewTransactionDetail(transaction))
    }

    /**
     * Sends init app scenario details
     */
    fun sendMainFragmentInitAppScenario() {
        val scenario =
            InitAppScenario(pageName = AnalyticsPageName.Rewards.RewardsTransactions)

        telemeter.record(scenario)
    }
}
