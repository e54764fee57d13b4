/*
 * Robolectric tests of the selection and list components: rating bar, tag group, accordions,
 * carousel, lists, divider and bullet. Views are built with XML-style attributes from attrs, as a
 * layout would pass them. show attaches a view and idles the main looper, so RecyclerView rows
 * exist before findViewHolderForAdapterPosition is called. Each test gets a fresh activity through
 * the class property, while the recreation test builds its own controller so it can recreate the
 * activity.
 */
package com.taltelin.design

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsAccordion
import com.taltelin.design.components.KdsBullet
import com.taltelin.design.components.KdsCarousel
import com.taltelin.design.components.KdsDivider
import com.taltelin.design.components.KdsList
import com.taltelin.design.components.KdsListAdapter
import com.taltelin.design.components.KdsListItem
import com.taltelin.design.components.KdsMultiLevelAccordion
import com.taltelin.design.components.KdsProp65Accordion
import com.taltelin.design.components.KdsRatingBar
import com.taltelin.design.components.KdsTagGroup
import com.taltelin.design.components.KdsTags
import com.taltelin.design.components.componentcontracts.KdsTagsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectionTest {
    private val activity = kdsActivity()

    /**
     * Replacing the content view drops whatever an earlier call attached, and idling runs the
     * posted layout pass so view holders are bound. The same view is returned for chaining.
     */
    private fun show(view: View): View {
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /**
     * Builds plain TextViews to use as accordion bodies and carousel items.
     */
    private fun text(value: String) = TextView(activity).apply { text = value }

    @Test
    fun interactiveRatingBarTakesTheTappedStarAndReadOnlyShowsHalves() {
        // Built in interactive, descriptive mode, in which a rating of 3 is expected to read
        // "Good".
        val bar = KdsRatingBar(activity, attrs(R.attr.ratingMode to "INTERACTIVE", R.attr.descriptiveMode to "true"))
        var picked: Pair<Int, Float>? = null
        bar.setOnRateClickedListener { star, rate -> picked = star to rate }

        // Index 2 is the third star, and the listener receives star 3 with rate 3f, so stars count
        // from 1 while the list is indexed from 0.
        bar.ratingList[2].performClick()

        assertEquals(3 to 3f, picked)
        assertEquals("Good", bar.getDisplayText())
        // Each star reports its own fill: stars up to the tapped one are full (1f) and the rest
        // are empty.
        assertEquals(listOf(1f, 1f, 1f, 0f, 0f), bar.ratingList.map { it.rate })

        bar.mode = com.taltelin.design.components.KdsRatingMode.READ_ONLY
        bar.rate = 3.5f
        // In read-only mode 3.5 fills three stars, half the fourth (0.5f) and none of the fifth,
        // and the display text becomes the number itself.
        assertEquals(listOf(1f, 1f, 1f, 0.5f, 0f), bar.ratingList.map { it.rate })
        assertEquals("3.5", bar.getDisplayText())
    }

    @Test
    fun tagGroupKeepsOneChoiceSelectedAndRemovesRemovableTags() {
        val group = KdsTagGroup(activity)
        val events = mutableListOf<String>()
        group.registerListener(object : KdsTagGroup.Listener {
            override fun onTagSelected(tag: KdsTagsView) {
                events.add("selected ${tag.getTagLabel()}")
            }

            override fun onTagUnSelected(tag: KdsTagsView?) {
                events.add("unselected ${tag?.getTagLabel()}")
            }

            override fun onTagAdded(label: String) {
                events.add("added $label")
            }
        })
        group.addTag("Milk", KdsTags.CHOICE, null)
        group.addTag("Eggs", KdsTags.CHOICE, null)
        // Adding "Milk" a second time adds nothing: getTagsList ends with three tags and only one
        // "added Milk" event is recorded.
        group.addTag("Milk", KdsTags.CHOICE, null)
        group.addTag("Bread", KdsTags.REMOVABLE, null)
        // The destructuring assumes the tags are listed in insertion order: Milk, Eggs, Bread.
        val (milk, eggs, bread) = group.getTagsList().map { it as KdsTags }
        // The group's description counts three tags, because the duplicate was dropped.
        assertEquals("Group of 3 tags", group.findViewById<View>(R.id.tag_group_cl).contentDescription)

        milk.findViewById<View>(R.id.kds_tag_layout).performClick()
        eggs.findViewById<View>(R.id.kds_tag_layout).performClick()
        // Clicking a removable tag hides it (GONE) and reports it as selected, as the event list
        // below shows.
        bread.findViewById<View>(R.id.kds_tag_layout).performClick()

        assertFalse(milk.isSelected())
        assertTrue(eggs.isSelected())
        assertEquals(View.GONE, bread.visibility)
        // The first choice click reports "unselected null", since nothing was chosen yet, then
        // "selected Milk". The second choice click unselects Milk before selecting Eggs, so only
        // one choice tag stays selected.
        assertEquals(
            listOf("added Milk", "added Eggs", "added Bread", "unselected null", "selected Milk",
                "unselected Milk", "selected Eggs", "selected Bread"),
            events
        )
    }

    @Test
    fun accordionExpandsOneSectionAtATime() {
        // With singleSectionExpanded, expanding one section collapses any other.
        val accordion = KdsAccordion(activity, attrs(R.attr.singleSectionExpanded to "true"))
        val calls = mutableListOf<Pair<Int, Boolean>>()
        // Every callback is recorded as an (index, expanded) pair, and the list is compared
        // exactly below.
        accordion.registerCallback { index, expanded -> calls.add(index to expanded) }
        val shipping = text("Ships in 2 days")
        // Each title is paired with the view that becomes its body.
        accordion.sectionPair = listOf("Shipping" to shipping, "Returns" to text("30 days"))
        show(accordion)

        accordion.expandSection(0)
        assertTrue(accordion.isSectionExpanded(0))
        // The body view is expected to be moved into the accordion_body_layout frame of the first
        // row.
        assertEquals(shipping.parent, accordion.findViewById<RecyclerView>(R.id.rv_accordion)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<FrameLayout>(R.id.accordion_body_layout))

        accordion.expandSection(1)
        assertFalse(accordion.isSectionExpanded(0))
        assertTrue(accordion.isSectionExpanded(1))
        assertEquals(listOf(0 to false, 1 to false), calls)

        // Reassigning the same list rebinds the rows; after idling, expanding section 1 must still
        // work on the new rows.
        accordion.sectionPair = accordion.sectionPair
        shadowOf(Looper.getMainLooper()).idle()
        accordion.expandSection(1)
        assertTrue(accordion.isSectionExpanded(1))
    }

    @Test
    fun prop65AccordionReadsMoreAndLessAndMultiLevelAccordionReportsTheSelection() {
        // The warning takes its full text, its snippet and its link from attributes.
        val warning = KdsProp65Accordion(
            activity,
            attrs(android.R.attr.text to "Cancer and reproductive harm", R.attr.snippet to "Cancer", R.attr.link to "example.org")
        )
        val readMore = warning.findViewById<Button>(R.id.readMoreButton)
        // The snippet is shown with an ellipsis character appended.
        assertEquals("Cancer…", warning.findViewById<TextView>(R.id.snippet_text).text.toString())
        // Read more swaps the snippet for the full text and renames the button "Read less"; the
        // second click hides the full text again.
        readMore.performClick()
        assertEquals(View.VISIBLE, warning.findViewById<TextView>(R.id.full_text).visibility)
        assertEquals(View.GONE, warning.findViewById<TextView>(R.id.snippet_text).visibility)
        assertEquals("Read less", readMore.text.toString())
        readMore.performClick()
        assertEquals(View.GONE, warning.findViewById<TextView>(R.id.full_text).visibility)

        val multiLevel = KdsMultiLevelAccordion(activity)
        var selected: Pair<String?, Int>? = null
        multiLevel.setOnItemSelectListener { title, level -> selected = title to level }
        // Produce has one child, Apples, and Dairy has none, so the top-level rows are Produce at
        // 0 and Dairy at 1.
        multiLevel.sectionPair = listOf("Produce" to listOf("Apples" to emptyList<Any>()), "Dairy" to emptyList<Any>())
        show(multiLevel)
        val dairy = multiLevel.findViewById<RecyclerView>(R.id.rv_multi_level_accordion).findViewHolderForAdapterPosition(1)!!

        dairy.itemView.performClick()

        // Clicking a top-level row reports its title together with level 0.
        assertEquals("Dairy" to 0, selected)
    }

    @Test
    fun multiLevelAccordionShowsNewSectionsUnselected() {
        val multiLevel = KdsMultiLevelAccordion(activity)
        multiLevel.sectionPair = listOf("Produce" to emptyList<Any>(), "Dairy" to emptyList<Any>())
        show(multiLevel)
        val rows = multiLevel.findViewById<RecyclerView>(R.id.rv_multi_level_accordion)
        // Dairy is selected here so that the test can show the selection does not carry over to
        // the new sections.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        multiLevel.sectionPair = listOf("Bakery" to emptyList<Any>(), "Frozen" to emptyList<Any>())
        shadowOf(Looper.getMainLooper()).idle()

        // The rows are read again after idling, because the adapter has rebound them; neither
        // radio button may be checked.
        assertEquals(listOf(false, false), (0..1).map {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<RadioButton>(R.id.multi_level_accordion_radiobutton).isChecked
        })
    }

    @Test
    fun carouselShowsSkeletonsThenTheGivenItemsAndReportsClicks() {
        // skeletonNum 2 fills the adapter with two placeholder items before any content arrives.
        val carousel = KdsCarousel(activity, attrs(R.attr.skeletonNum to "2"))
        val recycler = carousel.findViewById<RecyclerView>(R.id.kds_carousel_recyclerView)
        assertEquals(2, recycler.adapter!!.itemCount)
        var clicked = -1
        carousel.registerOnItemClickListener { clicked = it }

        // The three items replace the two placeholders, giving the count of 3 checked below.
        carousel.populateViews(listOf(text("Apples"), text("Pears"), text("Plums")))
        show(carousel)
        // Scrolling to the last position makes sure its view holder exists before it is clicked.
        recycler.scrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        // The click is on the item's inner LinearLayout, and the listener receives adapter
        // position 2.
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<LinearLayout>(R.id.kds_carousel_recyclerView_item).performClick()

        assertEquals(3, recycler.adapter!!.itemCount)
        // A last visible position of 2 shows that the third item is on screen.
        assertEquals(2, (recycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        assertEquals(2, clicked)
    }

    @Test
    fun listsBindTheirItemsAndReportRowClicks() {
        // KdsList is a fragment built from its items and added straight into the content frame;
        // commitNow runs the transaction at once.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, KdsList(listOf(KdsListItem("Orders"), KdsListItem("Coupons")))).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val fragmentList = activity.findViewById<RecyclerView>(R.id.kds_list_recyclerView)
        assertEquals("Coupons", fragmentList.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(R.id.kds_list_item_header).text.toString())

        var clicked: Pair<Int, String>? = null
        // The click lambda receives the row's position and its title.
        val adapter = KdsListAdapter<KdsListItem>({ position, title -> clicked = position to title })
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        adapter.submitList(listOf(KdsListItem("Wallet", subTitle = "2 cards", badgeNumber = 3)))
        // show idles the main looper, so the submitted row is bound before it is read.
        show(recycler)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        // A badgeNumber of 3 gives the content description "3 notifications", and a subTitle makes
        // the subheader visible.
        assertEquals("3 notifications", row.findViewById<TextView>(R.id.kds_list_item_badge_right).contentDescription)
        assertEquals(View.VISIBLE, row.findViewById<TextView>(R.id.kds_list_item_subheader).visibility)
        row.performClick()
        assertEquals(0 to "Wallet", clicked)
    }

    @Test
    fun listFragmentIsRecreatedWithItsActivity() {
        // This test keeps its own ActivityController, because recreate is called on the controller
        // rather than on the activity.
        val screen = Robolectric.buildActivity(KdsTestActivity::class.java).setup()
        screen.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, KdsList(listOf(KdsListItem("Orders")))).commitNow()

        screen.recreate()

        // After recreate, screen.get() returns the new activity, whose fragment manager must have
        // restored a KdsList in the content frame.
        assertTrue(screen.get().supportFragmentManager.findFragmentById(android.R.id.content) is KdsList)
    }

    @Test
    fun dividerShowsItsSubheaderAndBulletCapsItsSubBullets() {
        val divider = KdsDivider(activity, attrs(R.attr.subheader to "Fruits"))
        val subheader = divider.findViewById<TextView>(R.id.kds_divider_subheader)
        assertEquals(View.VISIBLE, subheader.visibility)
        assertEquals("Fruits", subheader.text.toString())
        // An empty subheader hides the subheader view.
        divider.subheader = ""
        assertEquals(View.GONE, subheader.visibility)

        val bullet = KdsBullet(activity, attrs(android.R.attr.text to "Ingredients", R.attr.numberOfSubBullets to "2"))
        // numberOfSubBullets 2 caps the sub bullets, so only the first two of the three texts get
        // views.
        bullet.setSubBulletTextList(arrayListOf("Flour", "Sugar", "Salt"))
        assertEquals("Ingredients", bullet.primaryBulletView.text.toString())
        assertEquals(listOf("Flour", "Sugar"), bullet.subBulletViewList.map { it.text.toString() })
    }
}
