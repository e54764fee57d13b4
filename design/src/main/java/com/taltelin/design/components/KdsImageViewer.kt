package com.taltelin.design.components

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.taltelin.design.R
import com.taltelin.design.extensions.loadSpinnerSmall
import com.taltelin.design.util.animation.FullScreenImageAdapter
import com.taltelin.design.util.animation.KdsImageViewerAdapter
import com.taltelin.design.util.animation.RecyclerViewItemClickListener
import com.taltelin.design.util.animation.ZoomImageViewer

import kotlinx.android.synthetic.main.kds_image_viewer.view.*

/**Shows a horizontal list of image thumbnails. Clicking one opens a full screen dialog where the images
 * can be swiped like a view pager.
 */
class KdsImageViewer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),RecyclerViewItemClickListener {

    private val recyclerViewAdapter = KdsImageViewerAdapter()
    private  var adapter : FullScreenImageAdapter? = null
    private lateinit var dialogView : View
    private var imageUriList : ArrayList<Any> = ArrayList()
    private lateinit var dialog: Dialog
    private var dialogWindow : Window? = null

    init {

        LayoutInflater.from(context).inflate(R.layout.kds_image_viewer, this, true)
        recyclerViewAdapter.setItemClickListener(this)
        kds_image_viewer_recycler_view.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        kds_image_viewer_recycler_view.adapter = recyclerViewAdapter
        // The adapter starts with the empty list; setImageList supplies the images later.
        recyclerViewAdapter.setData(imageUriList)
        /*
        dialogView is the full screen image viewer shown in the dialog.
         */
        dialogView  = LayoutInflater.from(context).inflate(R.layout.kds_full_screen_image_viewer, null);
        dialog = Dialog(context, R.style.Kds_ImageViewer_Dialog)
        dialogWindow = dialog.window
        dialogWindow?.setWindowAnimations(R.style.DialogTheme);
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Sizes the dialog window to the full display so the viewer covers the screen.
        val params = dialogWindow!!.attributes
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displayMetrics)
        params.height = displayMetrics.heightPixels
        params.width = displayMetrics.widthPixels
        dialogWindow?.attributes = params
        dialog.setContentView(dialogView);

    }

    /** Called when a thumbnail is clicked. Opens the full screen viewer with its tabs at the clicked image.
     * @param v - View
     * @param position - Integer Position of tab selection
     */
    override fun recyclerViewItemClicked(v: View, position: Int) {
        kds_image_viewer_recycler_view.scrollToPosition(position)
        /* Shows the full screen image viewer on top of the activity window.*/
        val viewPager = dialogView.findViewById<ViewPager>(R.id.full_screen_image_viewer_view_pager);
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // Child order does not follow page positions, so every loaded page has its zoom
                // reset.
                for (childIndex in 0 until viewPager.childCount) {
                    (viewPager[childIndex] as ZoomImageViewer).resetZoom();
                }
            }
        })
        // A new adapter is built on each click from the current list.
        adapter = FullScreenImageAdapter(imageUriList);
        viewPager.setAdapter(adapter);
        // Selecting the page needs the adapter set first, since without pages there is nothing to
        // select.
        viewPager.setCurrentItem(position);
        val tabLayout = dialogView.findViewById<TabLayout>(R.id.full_screen_image_viewer_tablayout)
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views are attached
        // only after it.
        tabLayout.setupWithViewPager(viewPager);
        for (tabCounter in 0 until imageUriList.size) {
            val tab = tabLayout.getTabAt(tabCounter)
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.kds_tab_item, null)
            val tabImageViewer = view.findViewById(R.id.tab_image_view) as ImageView;
            tabImageViewer.loadSpinnerSmall(imageUriList.get(tabCounter))
            // getTabAt returns null for an index past the tab count, in which case the tab is
            // skipped.
            tab?.setCustomView(view)
        }
        dialog.show();

    }

    /** Sets the images to show in the thumbnails and in the full screen viewer.
     * @param imageList - Images to show
     */
    fun setImageList(imageList : ArrayList<Any>) {

        imageUriList = imageList
        // The list is kept by reference. The full screen adapter is updated only if a thumbnail
        // was already clicked.
        adapter?.setData(imageUriList)
        recyclerViewAdapter.imageUriList = imageUriList
    }
}
