/*
 * Renders one bullet point with its text from the kds_bullet layout, optionally followed by a
 * column of hollow sub-bullet markers and a matching column of sub-bullet texts. The constructor
 * reads the text, sizes, colors and sub-bullet count from XML attributes, and uses the count right
 * away to build the markers. Sub-bullet texts arrive later through setSubBulletTextList, which
 * relies on the count already stored, so the numberOfSubBullets attribute or setNumberOfSubBullets
 * must come first. Sizes are held as dimen resource ids and converted to pixels each time they are
 * used.
 */
package com.taltelin.design.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.taltelin.design.R
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible

class KdsBullet : ConstraintLayout {
    /**
     * Holds a dimen resource id, not pixels. It is read when markers and sub-bullet texts are
     * created, so it must be set before either is built.
     */
    private var subBulletTextSize = R.dimen.kds_font_size_text_body_extra_small
    /**
     * Holds a dimen resource id. Assigning it resolves the id to pixels and applies that size to
     * both the bullet glyph and the bullet text. An id that is not a dimen, including the initial
     * 0, makes getDimension throw. The initializer does not run the setter, so no size is applied
     * until the constructor assigns one.
     */
    var bulletTextSize = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.bullet_point).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(field)
            )
            findViewById<TextView>(R.id.bullet_point_text).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(field)
            )
        }
    private var subBulletTextList = mutableListOf<String>()
    /**
     * Sets how many markers the constructor or setNumberOfSubBullets creates, and is also the
     * upper limit on how many sub-bullet texts are shown.
     */
    private var numberOfSubBullets = 0
    private var bulletPointColor: Int? = null
    private var subBulletColors: Int? = null
    /**
     * Collects only the sub-bullet text views, in list order. The marker views are never added
     * here.
     */
    val subBulletViewList = mutableListOf<TextView>()
    var bulletText: String? = ""
        set(value) {
            field = value
            val textView = findViewById<TextView>(R.id.bullet_point_text)
            // A null value shows empty text rather than the word null.
            textView.text = value.orEmpty()
        }
    /**
     * Looked up on each access rather than cached.
     */
    val primaryBulletView: TextView
        get() = findViewById(R.id.bullet_point_text)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.kds_bullet, this, true)
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsBullet,
            0, 0
        )
        bulletText = typedArray.getString(R.styleable.KdsBullet_android_text)
        bulletTextSize = typedArray.getResourceId(
            R.styleable.KdsBullet_android_textSize,
            R.dimen.kds_font_size_text_body_small
        )
        numberOfSubBullets = typedArray.getInt(R.styleable.KdsBullet_numberOfSubBullets, 0)
        subBulletTextSize = typedArray.getResourceId(
            R.styleable.KdsBullet_subBulletTextSize,
            R.dimen.kds_font_size_text_body_extra_small
        )
        bulletPointColor = typedArray.getColor(
            R.styleable.KdsBullet_android_textColor,
            context.resolveColorAttribute(R.attr.inkDefault)
        )
        subBulletColors = typedArray.getColor(
            R.styleable.KdsBullet_subBulletTextColor,
            context.resolveColorAttribute(R.attr.inkDefault)
        )
        // Runs after subBulletTextSize and subBulletColors have been read, because each new marker
        // takes its size and color from those fields.
        if (numberOfSubBullets > 0) {
            createSubBullets(numberOfSubBullets)
        }
        // getColor always returns a value, falling back to the theme's inkDefault, so this branch
        // applies a color in every case.
        bulletPointColor?.let { setBulletTextColor(it) }
        // Releases the TypedArray, so no attribute can be read after this point.
        typedArray.recycle()

    }

    /**
     * Stores the list and builds the text views immediately. If numberOfSubBullets is still 0,
     * nothing is added.
     */
    fun setSubBulletTextList(listOfSubBulletText: ArrayList<String>) {
        subBulletTextList = listOfSubBulletText
        createSubBulletTexts(listOfSubBulletText)
    }

    fun setNumberOfSubBullets(numOfBullets: Int) {
        numberOfSubBullets = numOfBullets
        // A zero or negative count only stores the value and builds no markers.
        if (numOfBullets > 0) createSubBullets(numOfBullets)
    }

    private fun setBulletTextColor(color: Int) {
        findViewById<TextView>(R.id.bullet_point).setTextColor(color)
        findViewById<TextView>(R.id.bullet_point_text).setTextColor(color)
    }

    private fun createSubBullets(numberOfSubs: Int) {
        // Both columns are made visible here, although this method adds only markers; the text
        // column is filled later by createSubBulletTexts.
        findViewById<LinearLayout>(R.id.sub_bullet_layout).visible()
        findViewById<LinearLayout>(R.id.sub_bullet_text_layout).visible()

        for (i in 0 until numberOfSubs) {
            val bWidget = TextView(context)
            val params = LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            bWidget.text = resources.getString(R.string.bullet_point_hollow)
            bWidget.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(subBulletTextSize)
            )
            bWidget.layoutParams = params
            bWidget.setTextColor(subBulletColors ?: context.resolveColorAttribute(R.attr.inkDefault))

            findViewById<LinearLayout>(R.id.sub_bullet_layout).addView(bWidget)
        }
    }

    private fun createSubBulletTexts(listOfBulletTexts: ArrayList<String>) {
        // Caps the number of text views at numberOfSubBullets so each text lines up with a marker.
        // For example, a list of 4 texts with 3 sub-bullets shows only the first 3.
        if (listOfBulletTexts.size > numberOfSubBullets) {
            for (i in 0 until numberOfSubBullets) {
                val tWidget = TextView(context)
                val params = LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                tWidget.text = listOfBulletTexts[i]
                tWidget.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(subBulletTextSize)
                )
                tWidget.layoutParams = params
                tWidget.setTextColor(subBulletColors ?: context.resolveColorAttribute(R.attr.inkDefault))
                findViewById<LinearLayout>(R.id.sub_bullet_text_layout).addView(tWidget)
                subBulletViewList.add(tWidget)
            }
        } else {
            // When the list is no longer than the count, every entry gets a view. For example, 2
            // texts with 3 sub-bullets leaves the third marker without text.
            for (i in listOfBulletTexts.indices) {
                val tWidget = TextView(context)
                val params = LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                tWidget.text = listOfBulletTexts[i]
                tWidget.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(subBulletTextSize)
                )
                tWidget.layoutParams = params
                tWidget.setTextColor(subBulletColors ?: context.resolveColorAttribute(R.attr.inkDefault))
                findViewById<LinearLayout>(R.id.sub_bullet_text_layout).addView(tWidget)
                subBulletViewList.add(tWidget)
            }
        }
    }

}
