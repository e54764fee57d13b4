/*
 * A launch strategy that starts nothing; it only shows a short toast with the item's class name,
 * id and arguments, printing "null" when no bundle is given.
 */
package com.taltelin.mobile.ui.navigation

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import javax.inject.Inject

class ToastingLaunchStrategy @Inject constructor(
    private val context: Context
) : LaunchStrategy {
    override fun launch(navItem: NavItem, arguments: Bundle?) {
        Toast.makeText(context, "${navItem::class.simpleName}, id:${navItem.id}, bundle:${arguments}", Toast.LENGTH_SHORT).show()
    }
}
