/*
 * Robolectric tests of the media, map, tab, accessibility and theme helpers, each run against a
 * Kds-themed activity. Most tests attach a view with setContentView and then idle the main looper,
 * so that posted layout and adapter work runs before views are looked up or clicked. Clicks that
 * post work are also followed by idling. The image test waits for a result that arrives from a
 * worker thread, polling until a deadline passes.
 */
package com.taltelin.design

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.taltelin.design.components.KdsImageViewer
import com.taltelin.design.components.KdsMapViewer
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.design.extensions.setCustomViewWithTabAda
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.design.util.isNightMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MediaTest {
    /**
     * JUnit creates a new MediaTest for each test method, so each test gets its own activity and
     * never sees views another test attached.
     */
    private val activity = kdsActivity()

    @Test
    fun imageViewerOpensTheClickedImageFullScreen() {
        val viewer = KdsImageViewer(activity)
        // Three images give the counts checked below: three thumbnails in the adapter and three
        // tabs in the full-screen dialog.
        viewer.setImageList(arrayListOf(ColorDrawable(0xFFFF0000.toInt()), ColorDrawable(0xFF00FF00.toInt()), ColorDrawable(0xFF0000FF.toInt())))
        activity.setContentView(viewer)
        // Idling lets the RecyclerView lay out and bind its rows; without it
        // findViewHolderForAdapterPosition returns null and the !! below throws.
        shadowOf(Looper.getMainLooper()).idle()
        val thumbnails = viewer.findViewById<RecyclerView>(R.id.kds_image_viewer_recycler_view)
        assertEquals(3, thumbnails.adapter!!.itemCount)

        // Clicking the thumbnail at position 1 should open the dialog with its pager already on
        // item 1.
        thumbnails.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // getLatestDialog is Robolectric's record of the most recently shown dialog, so the pager
        // and tabs are looked up in the dialog's views, not the activity's.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(1, dialog.findViewById<ViewPager>(R.id.full_screen_image_viewer_view_pager).currentItem)
        assertEquals(3, dialog.findViewById<TabLayout>(R.id.full_screen_image_viewer_tablayout).tabCount)
    }

    @Test
    fun mapViewerShowsTheRecenterButtonAndCallsItsListener() {
        val map = KdsMapViewer(activity)
        activity.setContentView(map)
        shadowOf(Looper.getMainLooper()).idle()
        var recentered = 0

        // The lambda counts its calls, so the single click below must leave the count at exactly
        // 1.
        map.enableMyLocation { recentered++ }
        val recenter = map.findViewById<ImageButton>(R.id.kds_map_view_recenter)
        recenter.performClick()

        assertEquals(View.VISIBLE, recenter.visibility)
        assertEquals(1, recentered)
        // The map view is expected to have added a fragment to fragment_container, which is found
        // through the activity's support fragment manager.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) != null)
    }

    @Test
    fun imageHelpersLoadLocalImagesIntoAFrameAndShowTheErrorArtForRemoteOnes() {
        val image = ImageView(activity)
        val picture = ColorDrawable(0xFF336699.toInt())

        // withBackground = true is expected to pad the image on the left by kds_size_16, measured
        // in pixels from the activity's resources.
        image.loadSpinner(picture, withBackground = true)
        assertSame(picture, image.drawable)
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.kds_size_16), image.paddingLeft)

        val remote = ImageView(activity)
        // The second argument is the drawable expected once the remote load has failed.
        remote.loadSpinner("https://images.example/apple.png", R.drawable.kds_icons_image_missing)
        // a remote load fails on a worker thread and ends later on the main thread
        val end = System.currentTimeMillis() + 30_000
        // Each pass sleeps 50 ms and then idles the main looper so the posted result can run.
        // While the drawable is still null, the safe call makes the condition true and the loop
        // keeps going. It stops once the drawable comes from the error resource, or after 30
        // seconds, when the assertion below then fails.
        while (remote.drawable?.let { shadowOf(it).createdFromResId } != R.drawable.kds_icons_image_missing && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(R.drawable.kds_icons_image_missing, shadowOf(remote.drawable).createdFromResId)
        // The error art carries no padding, unlike the local image drawn with a background above.
        assertEquals(0, remote.paddingLeft)
    }

    @Test
    fun tabsAccessibilityAndThemeHelpers() {
        // The tab comes from a TabLayout that is never shown; only its custom view and content
        // description are checked.
        val tab = TabLayout(activity).newTab()
        tab.setCustomViewWithTabAda(activity, "Deals", R.drawable.kds_icons_coupons)
        assertEquals("Deals", tab.customView!!.findViewById<TextView>(R.id.tv_tabs).text.toString())
        assertEquals(View.VISIBLE, tab.customView!!.findViewById<ImageView>(R.id.iv_tabs).visibility)
        // The content description is the title followed by " Tab".
        assertEquals("Deals Tab", tab.contentDescription)

        val info = AccessibilityNodeInfoCompat.obtain()
        // The delegate fills a fresh node for a plain view; the check then looks for a click
        // action carrying the given label.
        AccessibilityUtil.customizeAccessibilityDelegate("open deals").onInitializeAccessibilityNodeInfo(View(activity), info)
        assertTrue(info.actionList.any { it.id == AccessibilityNodeInfoCompat.ACTION_CLICK && it.label == "open deals" })

        // This copies the activity's configuration with the night bit set.
        // createConfigurationContext gives a context whose resources carry that mode, and
        // isNightMode is expected to read it.
        val night = Configuration(activity.resources.configuration).apply {
            uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL
        }
        assertTrue(activity.createConfigurationContext(night).isNightMode())
    }
}
