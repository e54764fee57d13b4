/*
 * Drives a substitutions review flow: it fetches one order by token, keeps it in memory, and
 * exposes the current screen as a SubstitutionState through LiveData. getOrder loads the order and
 * setupOrder stores its dates, starts the expiry countdown and posts the first screen. The screen
 * then walks the actionable items with getNextSubstitution and backPressed, and records choices
 * through logSubstitution. getConfirmationList and sendSubmissions use those recorded choices, and
 * the telemetry methods report the outcome, including lastResponseCode. Most getters read the
 * stored order, and the date getters need setupOrder to have run first.
 */
package com.taltelin.mobile.substitutions.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.GsonBuilder
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewSubsScenario
import com.taltelin.mobile.components.extensions.launch
import com.taltelin.mobile.substitutions.extensions.SubstitutionsUtil
import com.taltelin.mobile.substitutions.extensions.acceptedActionableItemToConfirmationActionable
import com.taltelin.mobile.substitutions.extensions.actionableItemToConfirmationPartial
import com.taltelin.mobile.substitutions.extensions.createActionableViewModel
import com.taltelin.mobile.substitutions.extensions.getScenarioAnalyticsProducts
import com.taltelin.mobile.substitutions.extensions.nonActionableItemToConfirmationPartial
import com.taltelin.mobile.substitutions.extensions.formatHoursMinutes12hr
import com.taltelin.mobile.substitutions.extensions.formatHoursMinutes12hrWithSpecialCase
import com.taltelin.mobile.substitutions.extensions.getSecondsFromNow
import com.taltelin.mobile.substitutions.extensions.withLocalTimeZone
import com.taltelin.mobile.substitutions.interfaces.ActionableListener
import com.taltelin.mobile.substitutions.models.ActionableSubstitution
import com.taltelin.mobile.substitutions.models.ActionableViewData
import com.taltelin.mobile.substitutions.models.ConfirmationFooter
import com.taltelin.mobile.substitutions.models.ConfirmationHeader
import com.taltelin.mobile.substitutions.models.ConfirmationHeaderType
import com.taltelin.mobile.substitutions.models.ConfirmationItem
import com.taltelin.mobile.substitutions.models.SubstitutionChoice
import com.taltelin.mobile.substitutions.models.SubstitutionChoicesContainer
import com.taltelin.mobile.substitutions.models.SubstitutionState
import com.taltelin.mobile.substitutions.models.SubstitutionsCompletedData
import com.taltelin.mobile.substitutions.models.dtos.ActionableItem
import com.taltelin.mobile.substitutions.models.dtos.SubstitutionsOrder
import com.taltelin.mobile.substitutions.models.dtos.UpcDetail
import com.taltelin.mobile.substitutions.network.SubstitutionsApi
import com.taltelin.mobile.util.log.Log

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.RequestBody

import org.threeten.bp.ZonedDateTime

/**
 * The view model is shared between the flow's screens. Its state lives in currentState, which is
 * always written with postValue so background threads (IO coroutines and the countdown Timer) can
 * update it.
 */
@Suppress("TooManyFunctions")
class SubstitutionsViewModel @Inject constructor(
    val api: SubstitutionsApi,
    val telemeter: Telemeter
) : ViewModel(), ActionableListener {

    private val tag = "SubstitutionsViewModel"
    /**
     * This is the position in actionableItems of the item on screen. A value of -1 means none is
     * shown yet, which is the landing screen.
     */
    private var currentActionableIndex: Int = -1
    /**
     * This makes getInitialState return LANDING unconditionally only the first time it reaches
     * that branch.
     */
    private var landingAlreadySeen = false

    /**
     * This holds the remaining-time text, refreshed by the countdown timer and empty until the
     * first tick.
     */
    val expiryCountdownPretty: MutableLiveData<String> = MutableLiveData()
    val currentState: MutableLiveData<SubstitutionState> = MutableLiveData()
    /**
     * Like the two pickup dates, this is set only in setupOrder, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var expiryDate: ZonedDateTime
        private set
    private lateinit var pickupDateStart: ZonedDateTime
    private lateinit var pickupDateEnd: ZonedDateTime

    private var substitutionsOrder: SubstitutionsOrder? = null
    /**
     * This is set to true after any HTTP response to the submission, whether successful or not,
     * and is left alone when the call throws.
     */
    var sendSubmissionAnalytics = false

    /**
     * An empty string means no token was given, and getOrder then posts ERROR without calling the
     * network.
     */
    private var token: String = ""

    /**
     * A reference is kept so a second setupOrder and onCleared can stop the previous timer.
     */
    private var countdownTimer: Timer? = null

    init {
        // postValue is asynchronous, so currentState.value may still be null right after
        // construction. getCompletedViewModel falls back to LOADING in that case.
        expiryCountdownPretty.postValue("")
        currentState.postValue(SubstitutionState.LOADING)
    }

    /**
     * This holds the HTTP code of the last order fetch or submission. It is set to
     * FAILED_RESPONSE_CODE when the fetch threw before any response arrived.
     */
    var lastResponseCode: Int = FAILED_RESPONSE_CODE
        private set

    fun setToken(token: String) {
        this.token = token
    }

    /**
     * The blocking execute() call runs on the IO dispatcher. runCatching turns network or parsing
     * exceptions into the ERROR state instead of a crash.
     */
    fun getOrder() = launch(Dispatchers.IO) {

        if (token == "") {
            currentState.postValue(SubstitutionState.ERROR)
        } else {
            runCatching {

                api.substitutionsGetOrder(token).execute()
            }.onSuccess {
                // The code is recorded before checking success, so error telemetry also reports
                // non-2xx codes.
                lastResponseCode = it.code()

                if (it.isSuccessful) {
                    val body = it.body()
                    if (body != null) {
                        setupOrder(body)
                    } else {
                        currentState.postValue(SubstitutionState.ERROR)
                    }
                } else {
                    currentState.postValue(SubstitutionState.ERROR)
                }
            }.onFailure {
                Log.d(tag, "onFailure call" + it.message)
                currentState.postValue(SubstitutionState.ERROR)
                lastResponseCode = FAILED_RESPONSE_CODE
            }
        }
    }

    /**
     * This runs on the IO thread from getOrder. The three reservation times are converted to the
     * local zone before any getter formats them.
     */
    private fun setupOrder(order: SubstitutionsOrder) {
        substitutionsOrder = order

        val reservationInfo = order.reservationInfo

        expiryDate = reservationInfo.responseTimeout.withLocalTimeZone()
        pickupDateStart = reservationInfo.pickupBeginTime.withLocalTimeZone()
        pickupDateEnd = reservationInfo.pickupEndTime.withLocalTimeZone()

        substitutionsOrder?.let { substitutionOrder ->
            if (!substitutionOrder.isSubstitutionWindowExpired) {
                // Refreshes the countdown text every half second until the window expires
                countdownTimer?.cancel()
                val timer = Timer()
                countdownTimer = timer
                // The timer first fires after 500 ms and then every 500 ms on the Timer's own
                // thread. Each tick posts the text before checking expiry, so one last value for
                // the expired moment is shown before the task cancels itself.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        expiryCountdownPretty.postValue(SubstitutionsUtil.formatTimeFromNow(expiryDate))
                        if (expirationHasEnded()) {
                            this.cancel()
                        }
                    }
                }, 500, 500)
            }
        } ?: currentState.postValue(SubstitutionState.ERROR)

        // The state is derived from the freshly stored order rather than set directly, so the
        // expiry and submitted flags decide the first screen.
        currentState.postValue(getInitialState())
    }

    /**
     * The when checks run in a fixed order of precedence. An order that is both pickup-expired and
     * submitted yields PICKUP_WINDOW_EXPIRED, and COMPLETED wins over an empty actionable list.
     * When no order is stored, the result is ERROR.
     */
    fun getInitialState(): SubstitutionState {
        return substitutionsOrder?.let {
            when {
                it.isPickupWindowExpired -> SubstitutionState.PICKUP_WINDOW_EXPIRED
                it.isSubstitutionWindowExpired -> SubstitutionState.SUBSTITUTION_WINDOW_EXPIRED
                it.isSubmitted -> SubstitutionState.COMPLETED
                it.actionableItems.isEmpty() -> SubstitutionState.CONFIRMATION_NOACTION
                !landingAlreadySeen -> {
                    landingAlreadySeen = true
                    SubstitutionState.LANDING
                }
                else -> if (currentActionableIndex < 0) {
                    SubstitutionState.LANDING
                } else {
                    SubstitutionState.SUBACTION
                }
            }
        } ?: SubstitutionState.ERROR
    }

    /*****
     * Getters
     *****/
    fun getExpiryTimeWithSpecialCase() = expiryDate.formatHoursMinutes12hrWithSpecialCase()

    fun getExpiryTime() = expiryDate.formatHoursMinutes12hr()

    fun getPickupWindow() =
        SubstitutionsUtil.formatLongDateWithTimeRange(pickupDateStart, pickupDateEnd)

    /**
     * An empty list stands in for a missing order, so the size-based checks below treat "no order"
     * like "no actionable items".
     */
    fun getAllActionableSubstitutions(): List<ActionableItem> {
        return substitutionsOrder?.actionableItems ?: emptyList()
    }

    fun retryConfirmationSubmission() = currentState.postValue(SubstitutionState.CONFIRMATION_RETRY)

    /**
     * A negative value means the expiry instant is already in the past.
     */
    fun expirationHasEnded() = expiryDate.getSecondsFromNow() < 0

    /**
     * This advances one item, but only while another exists. With 3 items and the index at 2, it
     * returns null and leaves the index unchanged. Leaving LANDING switches the screen to
     * SUBACTION on the first step.
     */
    fun getNextSubstitution(): ActionableItem? {
        var actionableItem: ActionableItem? = null
        if (currentActionableIndex < getAllActionableSubstitutions().size - 1) {
            if (currentState.value == SubstitutionState.LANDING) {
                currentState.postValue(SubstitutionState.SUBACTION)
            }
            currentActionableIndex++
            actionableItem = substitutionsOrder?.actionableItems?.get(currentActionableIndex)
        }
        return actionableItem
    }

    /**
     * Back closes the flow from landing, terminal and error screens. From confirmation it returns
     * to the item screen, and from an item screen it steps to the previous item.
     */
    fun backPressed() {
        when (currentState.value) {
            SubstitutionState.LANDING,
            SubstitutionState.THANKYOU,
            SubstitutionState.PICKUP_WINDOW_EXPIRED,
            SubstitutionState.SUBSTITUTION_WINDOW_EXPIRED,
            SubstitutionState.COMPLETED,
            SubstitutionState.ERROR,
            SubstitutionState.CONFIRMATION_NOACTION -> {
                currentState.postValue(SubstitutionState.DISMISS)
            }

            SubstitutionState.CONFIRMATION, SubstitutionState.CONFIRMATION_SENDING,
            SubstitutionState.CONFIRMATION_RETRY -> {
                if (getAllActionableSubstitutions().size > 0) {
                    currentState.postValue(SubstitutionState.SUBACTION)
                }
            }
            SubstitutionState.SUBACTION -> {
                if (getAllActionableSubstitutions().size > 0) {
                    // SUBACTION is posted and may then be replaced by LANDING. LiveData delivers
                    // only the last of several values posted before the main thread runs.
                    currentState.postValue(SubstitutionState.SUBACTION)
                    if (currentActionableIndex >= 0) {
                        // At index 0 this drops to -1, which means the landing screen. The next
                        // getNextSubstitution then shows item 0 again.
                        currentActionableIndex--
                        if (currentActionableIndex == -1) {
                            currentState.postValue(SubstitutionState.LANDING)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Null is returned both when no order is loaded and when the index points outside the list, as
     * on the landing screen.
     */
    fun getCurrentActionableSubstitution(): ActionableViewData? {
        return substitutionsOrder?.actionableItems?.let { actionables ->
            if (currentActionableIndex >= 0 && currentActionableIndex < actionables.size) {
                createActionableViewModel(actionables[currentActionableIndex])
            } else {
                null
            }
        }
    }

    fun getDetail(upc: String): UpcDetail? {
        return substitutionsOrder?.let {
            it.upcDetails?.get(upc)
        }
    }

    /**
     * Each sub item becomes one row. Its name joins the detail's description and size, so "Milk"
     * and "1 gal" give "Milk - 1 gal". A UPC with no detail gives " - " and a null image. The last
     * text field holds substitutedQuantity as a string.
     */
    fun getSubstitutionsForActionable(actionableItem: ActionableItem): List<ActionableSubstitution> {
        val list = mutableListOf<ActionableSubstitution>()
        for (sub in actionableItem.subItems) {
            val detail = getDetail(sub.subupc ?: "")
            val name = detail?.description ?: ""
            val size = detail?.customerFacingSize ?: ""
            val formattedName = "$name - $size"
            val formattedPrice = sub.substitutedQuantity.toString()
            ActionableSubstitution(
                sub.subupc ?: "",
                formattedName,
                detail?.imageUri,
                formattedPrice,
                sub.subMultiple ?: false
            ).let { list.add(it) }
        }
        return list
    }

    /**
     * The first value is the 1-based position for display. At index 0 of 3 items it is (1, 3), and
     * on the landing screen at -1 it is (0, 3).
     */
    fun getActionableSubstitutionIndexAndFullCount(): Pair<Int, Int> {
        return Pair(
            currentActionableIndex + 1,
            getAllActionableSubstitutions().size
        )
    }

    /*****
     * Confirmation Logic
     *****/
    override fun logSubstitution(upc: String, accepted: Boolean) {
        // single throws if no actionable item, or more than one, has this orderedUpc. A match
        // marks the item and every one of its sub items with the same choice.
        substitutionsOrder?.actionableItems?.let {
            val item = it.single { item -> item.orderedUpc == upc }
            item.subItems?.forEach { subItem -> subItem.isAccepted = accepted }
            item.isAccepted = accepted
        }
    }

    /**
     * Accepted items may expand into several confirmation rows. Declined actionable items and all
     * non-actionable items give one partial row each. Each header is added only when its section
     * has rows, and the footer always closes the list. For example, one accepted item with no
     * partials gives an accepted header, that item's rows and then the footer.
     */
    fun getConfirmationList(): List<ConfirmationItem> {
        return substitutionsOrder?.let {
            val actionable = mutableListOf<ConfirmationItem>()
            val partial = mutableListOf<ConfirmationItem>()
            for (actionableItem in it.actionableItems) {
                if (actionableItem.isAccepted) {
                    actionable.addAll(acceptedActionableItemToConfirmationActionable(actionableItem))
                } else {
                    partial.add(actionableItemToConfirmationPartial(actionableItem))
                }
            }
            for (nonActionableItem in it.nonActionableItems) {
                partial.add(nonActionableItemToConfirmationPartial(nonActionableItem))
            }
            val list = mutableListOf<ConfirmationItem>()
            if (actionable.size > 0) {
                list.add(ConfirmationHeader(ConfirmationHeaderType.ACCEPTED))
                list.addAll(actionable)
            }
            if (partial.size > 0) {
                list.add(ConfirmationHeader(ConfirmationHeaderType.PARTIAL))
                list.addAll(partial)
            }
            list.add(ConfirmationFooter(it.supportPhoneNumber))
            // This return leaves getConfirmationList directly from inside let, so the emptyList
            // fallback applies only when no order is stored.
            return list
        } ?: emptyList()
    }

    fun getCompletedViewModel(): SubstitutionsCompletedData {
        return substitutionsOrder?.let {
            val state = currentState.value ?: SubstitutionState.LOADING
            // With addressFormat this produces "facility - vanity", then the street address, then
            // "city, state" on three lines.
            val facilityAddress = addressFormat.format(
                it.facilityName,
                it.vanityName,
                it.address,
                it.city,
                it.state
            )
            val supportPhoneNumber = it.supportPhoneNumber
            val pickupWindow = getPickupWindow()
            SubstitutionsCompletedData(
                state,
                facilityAddress,
                supportPhoneNumber,
                pickupWindow
            )
        } ?: SubstitutionsCompletedData(SubstitutionState.ERROR)
    }

    /**
     * The work runs in viewModelScope, so it is cancelled with the view model. The JSON body is
     * built from the recorded choices before the request is sent.
     */
    fun sendSubmissions() = viewModelScope.launch(Dispatchers.IO) {
        val list = substitutionsOrder?.actionableItems ?: emptyList()
        val body = generateSubmissionJSON(generateSubmission(list))
        runCatching {

            // A missing order sends an empty order id.
            api.substitutionsSubmitOrder(
                substitutionsOrder?.orderId ?: "",
                body
            ).execute()
        }.onSuccess { response ->
            Log.d(tag, "submit onResponse call")

            // Any HTTP response counts as delivered for analytics, but only a successful code
            // moves to the thank-you screen.
            if (response.isSuccessful) {
                currentState.postValue(SubstitutionState.THANKYOU)
            } else {
                currentState.postValue(SubstitutionState.CONFIRMATION_ERROR)
            }
            lastResponseCode = response.code()
            sendSubmissionAnalytics = true
        }.onFailure {
            Log.d(tag, "submit onFailure call")
            Log.e(tag, it.message)
            // lastResponseCode keeps its earlier value here because no response was received.
            currentState.postValue(SubstitutionState.CONFIRMATION_ERROR)
        }
    }

    /**
     * This flattens the choices into one entry per sub item, each paired with its parent's ordered
     * UPC. A sub item with no recorded choice is sent as not accepted.
     */
    private fun generateSubmission(list: List<ActionableItem>): List<SubstitutionChoice> {
        val subList = mutableListOf<SubstitutionChoice>()
        for (actionable in list) {
            val acceptedPair = actionable.orderedUpc ?: ""
            for (subItem in actionable.subItems) {
                SubstitutionChoice(
                    acceptedPair, subItem.subupc ?: "",
                    subItem.isAccepted ?: false
                ).let { subList.add(it) }
            }
        }
        return subList
    }

    private fun generateSubmissionJSON(subList: List<SubstitutionChoice>): RequestBody {

        val container = SubstitutionChoicesContainer(subList)
        val gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()
        val jsonString = gson.toJson(container)

        return RequestBody.create(MediaType.parse("application/json"), jsonString)
    }

    fun getOrderId(): String {
        return substitutionsOrder?.orderId ?: ""
    }

    /**
     * Missing lists count as zero, so an unloaded order gives 0.
     */
    fun getAllSubsCount(): Int {
        return (substitutionsOrder?.actionableItems?.size ?: 0) +
            (substitutionsOrder?.nonActionableItems?.size ?: 0)
    }

    fun createScenarioProducts(): List<ProductValueBuilder.SubmitSubPreferencesProduct> {
        // Inside with, this is the possibly null order. The labelled receiver is needed to call
        // the extension on the view model, and it passes nulls through when no order is loaded.
        return with(substitutionsOrder) {
            this@SubstitutionsViewModel.getScenarioAnalyticsProducts(
                actionableItems = this?.actionableItems,
                nonActionableItems = this?.nonActionableItems,
                upcDetails = this?.upcDetails
            )
        }
    }

    fun sendViewSubsScenario() {
        val subsCount = getAllSubsCount()
        val scenario = ViewSubsScenario(
            pageName = AnalyticsPageName.Substitutions.LandingPage,
            numberOfSubs = subsCount
        )

        telemeter.record(scenario)
    }

    /**
     * This reports lastResponseCode at the time of the call. A value of 0 means the last request
     * threw before any response arrived.
     */
    fun sendCustomerFacingServiceErrorScenario(endPoint: String, message: String) {
        val scenario: CustomerFacingServiceErrorScenario =
            CustomerFacingServiceErrorScenario(
                componentName = ComponentName.Substitutions,
                pageName = AnalyticsPageName.Substitutions.LinkExpiredPage,
                errors = listOf(
                    ErrorObject.CustomerFacingError(
                        category = AnalyticsObject.ErrorCategory.Substitutions,
                        description = message,
                        endpoint = endPoint,
                        responseCode = lastResponseCode.toString()
                    )
                )
            )
        telemeter.record(scenario)
    }

    /*
     * Property forms of the getters above, for the callers that read them as properties.
     */
    val expiryTimeWithSpecialCase
        /**
         * JvmName avoids a JVM signature clash. Without it, this property getter would compile to
         * getExpiryTimeWithSpecialCase(), the same as the existing function, and the same applies
         * to each property below.
         */
        @JvmName("expiryTimeWithSpecialCaseValue") get() = getExpiryTimeWithSpecialCase()

    val expiryTime
        @JvmName("expiryTimeValue") get() = getExpiryTime()

    val pickupWindow
        @JvmName("pickupWindowValue") get() = getPickupWindow()

    val nextSubstitution
        /**
         * Reading this property has side effects, because it advances the index and may change the
         * state just like getNextSubstitution.
         */
        @JvmName("nextSubstitutionValue") get() = getNextSubstitution()

    val actionableSubstitutionIndexAndFullCount
        @JvmName("actionableSubstitutionIndexAndFullCountValue") get() = getActionableSubstitutionIndexAndFullCount()

    val confirmationList
        @JvmName("confirmationListValue") get() = getConfirmationList()

    val completedViewModel
        @JvmName("completedViewModelValue") get() = getCompletedViewModel()

    val orderId
        @JvmName("orderIdValue") get() = getOrderId()

    val allSubsCount
        @JvmName("allSubsCountValue") get() = getAllSubsCount()

    override fun onCleared() {
        // The timer's thread would otherwise keep posting to this cleared view model until the
        // window expires.
        countdownTimer?.cancel()
        countdownTimer = null
        super.onCleared()
    }

    companion object {
        /**
         * The five slots take facility name, vanity name, address, city and state, in that order.
         */
        private const val addressFormat = "%s - %s\n%s\n%s, %s"
        /**
         * Zero is not a real HTTP status code, so it marks "no response received".
         */
        private const val FAILED_RESPONSE_CODE = 0
    }
}
