package com.taltelin.mobile.navigation

import android.content.Context

import com.taltelin.mobile.R
import com.taltelin.mobile.moreinfo.AboutFragmentActivity
import com.taltelin.mobile.ui.navigation.drawer.Footer

import dagger.Module
import dagger.Provides

import java.util.Calendar

/**
 * Specifies the footer data to be used by the NavigationDrawer.
 */
@Module
class NavigationFooterModule {
    @Provides
    fun provideFooter(context: Context): Footer {
        // The version argument is a fixed literal, so it changes only when edited here.
        val version = context.getString(R.string.drawer_footer_version, "25.1")
        // The year is read from the device clock each time a footer is provided.
        val copyright = context.getString(R.string.drawer_footer_copyright, Calendar.getInstance().get(Calendar.YEAR))

        // The launcher starts the activity from its own argument, not from the injected context.
        return Footer(
            version = version,
            tradeMark = copyright,
            launcher = { it.startActivity(AboutFragmentActivity.buildIntent(it)) }
        )
    }
}
