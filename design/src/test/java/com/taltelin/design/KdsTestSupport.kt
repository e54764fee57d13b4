package com.taltelin.design

import android.os.Bundle
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric

/**
 * An activity with the Kds theme, for components that need Material Components and the Kds colours.
 */
class KdsTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Kds)
        super.onCreate(savedInstanceState)
    }
}

fun kdsActivity(): KdsTestActivity = Robolectric.buildActivity(KdsTestActivity::class.java).setup().get()

/**
 * XML attributes as a layout would give them: attribute id to value, e.g. R.attr.inputTitle to "Email".
 */
fun attrs(vararg values: Pair<Int, String>): AttributeSet =
    Robolectric.buildAttributeSet().apply { values.forEach { (attr, value) -> addAttribute(attr, value) } }.build()
