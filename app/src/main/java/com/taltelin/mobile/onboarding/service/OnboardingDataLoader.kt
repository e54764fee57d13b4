/*
 * Builds the two onboarding models from string and drawable resources, read through the
 * application context. Each model is a single page with one primary and one secondary button. Each
 * button's action tag is one of the fixed strings in the companion, so code reading a model's
 * buttons has to match on those values. Strings are resolved on every call; nothing is cached
 * between calls.
 */
package com.taltelin.mobile.onboarding.service

import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.onboarding.model.AppUpdateDataModel
import com.taltelin.mobile.onboarding.model.OnboardingButtonData
import com.taltelin.mobile.onboarding.model.PushNotificationsOnboardingDataModel
import javax.inject.Inject

/**
 * Builds the content of the onboarding dialogs from the app's resources.
 */
class OnboardingDataLoader @Inject constructor(private val taltelinContext: TaltelinContext) {

    private fun string(id: Int) = taltelinContext.applicationContext.getString(id)

    /**
     * The label text also serves as the button's spoken description, so both come from the same
     * resource.
     */
    private fun button(text: Int, action: String) = OnboardingButtonData(string(text), action, string(text))

    fun getAppUpdateDataModel(): AppUpdateDataModel = AppUpdateDataModel(
        images = intArrayOf(R.drawable.nudge_update),
        titles = arrayOf(string(R.string.onboarding_app_update_available_title)),
        instructions = arrayOf(string(R.string.onboarding_app_update_available_instructions)),
        contentDescriptions = arrayOf(string(R.string.onboarding_app_update_available_image_description)),
        primaryButtons = arrayOf(button(R.string.onboarding_app_update_now, ACTION_UPDATE)),
        secondaryButonsButtons = arrayOf(button(R.string.onboarding_app_update_later, ACTION_LATER))
    )

    /**
     * The push page's image description reuses the title string rather than a separate
     * description.
     */
    fun getPushNotificationsOnboardingModel(): PushNotificationsOnboardingDataModel =
        PushNotificationsOnboardingDataModel(
            images = intArrayOf(R.drawable.bg_onboarding),
            titles = arrayOf(string(R.string.onboarding_push_title)),
            instructions = arrayOf(string(R.string.onboarding_push_instructions)),
            contentDescriptions = arrayOf(string(R.string.onboarding_push_title)),
            primaryButtons = arrayOf(button(R.string.onboarding_push_allow, ACTION_ALLOW)),
            secondaryButonsButtons = arrayOf(button(R.string.onboarding_push_not_now, ACTION_NOT_NOW))
        )

    /**
     * These values go into each button's action field; they are private, so other code only sees
     * them through the built models.
     */
    companion object {
        private const val ACTION_UPDATE = "update"
        private const val ACTION_LATER = "later"
        private const val ACTION_ALLOW = "allow"
        private const val ACTION_NOT_NOW = "notnow"
    }
}
