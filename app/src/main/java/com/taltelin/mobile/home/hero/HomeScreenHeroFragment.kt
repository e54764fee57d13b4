/*
 * Shows the home screen hero. When the view is created, it picks a mobile or tablet form factor
 * from the device size and asks HeroViewModel to load the promotion images. It then observes the
 * result. Each new list replaces the pager's adapter and rebinds the page indicator, and an empty
 * list hides the whole view. The inner adapter builds each page as an ImageView on demand. A click
 * on a page goes to the injected HeroHandler with that image and its position.
 */
package com.taltelin.mobile.home.hero

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.taltelin.mobile.R
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.heroPromotion.service.ws.HeroPromotionWebServiceAdapter
import com.taltelin.mobile.home.hero.viewmodel.HeroViewModel
import com.taltelin.mobile.promotion.HeroHandler
import com.taltelin.mobile.promotion.domain.PromotionImage
import com.taltelin.mobile.service.FakeHandler
import com.taltelin.mobile.ui.extensions.loadImage
import com.taltelin.mobile.util.LayoutTypeSpecifications
import com.viewpagerindicator.CirclePageIndicator
import javax.inject.Inject

/**
 * The hero of the home screen: a pager of promotion images. Tapping an image hands it to the
 * [HeroHandler], which opens its link.
 */
class HomeScreenHeroFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    @Inject
    lateinit var heroHandler: HeroHandler

    @Inject
    lateinit var fakeHandler: FakeHandler

    /**
     * Created on first use, after injection has set viewModelFactory. It is scoped to this
     * fragment, so it survives configuration changes.
     */
    private val viewModel: HeroViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HeroViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_home_screen_hero

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handler gets this context before any page exists, so every tap finds it set.
        heroHandler.context = requireContext()

        val pager = view.findViewById<ViewPager>(R.id.hero_view_pager)
        val indicator = view.findViewById<CirclePageIndicator>(R.id.hero_page_indicator)
        // Observed with the view lifecycle, so a recreated view receives the latest list again and
        // no update reaches a destroyed view.
        viewModel.promotionImages.observe(viewLifecycleOwner, Observer { images ->
            view.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
            pager.adapter = HeroPagerAdapter(images)
            // The indicator is rebound after each adapter change so that it counts the pages of
            // the new list.
            indicator.setViewPager(pager)
        })
        val formFactor = if (LayoutTypeSpecifications.isThisDeviceSmall(requireContext())) {
            HeroPromotionWebServiceAdapter.FormFactor.mobile
        } else {
            HeroPromotionWebServiceAdapter.FormFactor.tablet
        }
        // Runs on every view creation, so a recreated view requests the images again.
        viewModel.loadPromotionImages(formFactor)
    }

    private inner class HeroPagerAdapter(private val images: List<PromotionImage>) : PagerAdapter() {

        override fun getCount() = images.size

        /**
         * A page is identified by the ImageView itself, which is the object instantiateItem
         * returns.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val promo = images[position]
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.contentDescription = promo.caption
            imageView.loadImage(promo.imageUrl)
            // Each listener captures its own promotion and page index.
            imageView.setOnClickListener { heroHandler.handle(promo, position) }
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Pages the pager drops are removed here and rebuilt by instantiateItem when needed
            // again.
            container.removeView(item as View)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = HomeScreenHeroFragment()
    }
}
