package com.taltelin.mobile.push

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingActivity
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingDialogFragment
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingHelper
import com.taltelin.mobile.util.LayoutTypeSpecifications
import javax.inject.Inject

/**
 * Offers the push notification opt-in after an action that makes it worth it (such as adding a
 * coupon), when [PushNotificationsOnboardingHelper.shouldShowPushOnboarding] allows it.
 */
class PushNotificationOnboardingDisplayHelper @Inject constructor() {

    fun displayConditionally(taltelinContext: TaltelinContext, activity: Activity) {
        if (!PushNotificationsOnboardingHelper.shouldShowPushOnboarding(taltelinContext)) {
            return
        }
        // The dialog needs a FragmentActivity; small devices get the full-screen activity.
        if (LayoutTypeSpecifications.isThisDeviceSmall(activity) || activity !is FragmentActivity) {
            activity.startActivity(PushNotificationsOnboardingActivity.create(activity))
        } else {
            PushNotificationsOnboardingDialogFragment().showDialogInActivity(activity)
        }
    }
}
