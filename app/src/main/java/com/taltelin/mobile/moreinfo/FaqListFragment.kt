/*
 * Shows the FAQ topics from the activity-scoped FaqViewModel in a vertical RecyclerView and routes
 * taps on them. For a topic without a URL, it sets the hosting activity's lastFaqSelected to the
 * title string and then calls processSelectedFaq. A topic with a URL opens in an external viewer
 * at the address the view model configures. The adapter is built once in onCreate, reattached in
 * each onViewCreated and unlocked for the next tap in onResume. A one-shot skip flag suppresses
 * the next analytics page name.
 */
package com.taltelin.mobile.moreinfo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.moreinfo.domain.FaqListTopic
import javax.inject.Inject

/**
 * This is the FaqListFragment to display the FAQ menu options in a RecyclerView.
 */

class FaqListFragment : AbstractFragment(), FaqListAdapter.AdapterHost, TaltelinContextProvider {

    /**
     * Must be injected before viewModel is first read in onCreate, or the lateinit access throws;
     * activityViewModels shares one FaqViewModel with the activity.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: FaqViewModel by activityViewModels { viewModelFactory }
    private lateinit var adapter: FaqListAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    override fun getLayoutId(): Int {
        return R.layout.faq_list
    }

    override fun getAnalyticsFeatureName(): String? {
        return "FAQS"
    }

    /**
     * Delegates to AbstractFragment, exposing its context through TaltelinContextProvider.
     */
    override fun getTaltelinContext(): TaltelinContext {
        return super.getTaltelinContext()
    }

    /**
     * Casts on each call, so an activity that doesn't implement FaqListFragmentHost throws
     * ClassCastException here.
     */
    private fun host(): FaqListFragmentHost {
        return activity as FaqListFragmentHost
    }

    interface FaqListFragmentHost {
        fun processSelectedFaq(skipAnalytics: Boolean)
        var lastFaqSelected: String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built in onCreate rather than onViewCreated, so the same adapter and its canClickList
        // state outlive a recreated view.
        adapter = FaqListAdapter(viewModel.topics.getTopics(), taltelinContext, this)
        linearLayoutManager = LinearLayoutManager(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.faqListView).adapter = adapter
        // A fresh layout manager for each view, since a LayoutManager can be attached to only one
        // RecyclerView at a time.
        linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.faqListView).layoutManager = linearLayoutManager
    }

    override fun updateActionBar() {
        requireActivity().setTitle(R.string.action_bar_help_description)
    }

    override fun onResume() {
        super.onResume()
        // enable clicking of list item because user may have navigated back.
        adapter.canClickList = true
    }

    /**
     * Order matters: lastFaqSelected must be set before processSelectedFaq, which reads it to
     * build the detail intent. The title resource is resolved to a string, so the host stores text
     * rather than an id.
     */
    override fun selectFaq(topic: FaqListTopic, position: Int) {
        if (topic.url.isNullOrBlank()) {
            host().lastFaqSelected = getString(topic.title)
            host().processSelectedFaq(false)
        } else {
            launchExternalLink(topic, position)
        }
    }

    private fun launchExternalLink(topic: FaqListTopic, position: Int) {
        // The !! holds because selectFaq calls this only for a non-blank url.
        val url: String = viewModel.getConfiguredUrl(topic.url!!)
        val navigationIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        // The navigation event is sent only after startActivity returns. If no app can handle the
        // URL, ActivityNotFoundException skips the event and a snackbar on the list shows the
        // no-browser message.
        try {
            requireContext().startActivity(navigationIntent)
            viewModel.sendExternalStartNavigate(getString(topic.title), url, position)
        } catch (exception: ActivityNotFoundException) {
            KdsSnackbar(
                viewLifecycleOwner,
                requireView().findViewById<RecyclerView>(R.id.faqListView),
                requireContext().getString(R.string.error_no_browser_client)
            ).noAction()
        }
    }

    /**
     * One-shot: when the flag is set, this call clears it and returns null. For example, after
     * setSkipAnalytics(true) the first call returns null and later calls return "FAQs".
     */
    override fun getAnalyticsPageName(): String? {
        return if (skipAnalytics) {
            skipAnalytics = false
            null
        } else {
            "FAQs"
        }
    }

    /**
     * Called by the activity on a new instance before handing it to FragmentHelper.
     */
    fun setSkipAnalytics(skipAnalytics: Boolean) {
        this.skipAnalytics = skipAnalytics
    }

    private var skipAnalytics = false
}
