/*
 * Lists email subscription preferences as checkbox rows and passes toggles back to a delegate
 * instead of changing the data itself. Each bind sets the checkbox label and state from the
 * preference at that position and attaches a click handler to the whole row. The delegate receives
 * the position and the opposite of the stored selection, and it is responsible for updating the
 * list and refreshing the row.
 */
package com.taltelin.mobile.myaccount.domain

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.user.domain.UserEmailPreference

/**
 * <p>Adapter for Email Subscription Preferences</p>
 */
class UserEmailPreferenceAdapter(
    private val userEmailPreferences: List<UserEmailPreference>,
    private val userEmailPreferenceDelegate: UserEmailPreferenceDelegate
) : RecyclerView.Adapter<UserEmailPreferenceAdapter.UserEmailPreferenceViewHolder>() {

    /**
     * Delegate used for passing updates to user accounts
     */
    interface UserEmailPreferenceDelegate {

        /**
         * Update the subscription checkbox in the List
         * @param position position of the preference in the list
         * @param selected new selection state of the preference
         */
        fun updateCheck(position: Int, selected: Boolean)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UserEmailPreferenceViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.profile_subscription_row, viewGroup, false)
        return UserEmailPreferenceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return userEmailPreferences.size
    }

    /**
     * Every bind rewrites both the text and the checked state, so a recycled row does not keep the
     * previous item's state.
     */
    override fun onBindViewHolder(userEmailPreferenceViewHolder: UserEmailPreferenceViewHolder, position: Int) {
        val userEmailPreference = userEmailPreferences[position]
        (userEmailPreferenceViewHolder.itemView.findViewById<View>(R.id.subscription_switch) as CheckBox).text =
            userEmailPreference.shortDescription
        (userEmailPreferenceViewHolder.itemView.findViewById<View>(R.id.subscription_switch) as CheckBox).isChecked =
            userEmailPreference.selected

        userEmailPreferenceViewHolder.itemView.setOnClickListener(View.OnClickListener {
            // For a preference stored as selected, a tap sends updateCheck(position, false); the
            // value comes from the model captured at bind time, not from the checkbox.
            userEmailPreferenceDelegate.updateCheck(
                position,
                !userEmailPreference.selected
            )
        })
    }

    /**
     * ViewHolder for [UserEmailPreferenceAdapter]
     */
    class UserEmailPreferenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
