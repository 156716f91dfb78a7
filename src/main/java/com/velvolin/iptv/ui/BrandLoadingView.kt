/*
 * The app's loading view: a progress indicator with a status line beside it, over a dim backdrop.
 */
package com.velvolin.iptv.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velvolin.iptv.R

class BrandLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val status = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.text_light))
        setPadding(24, 0, 0, 0)
    }

    init {
        gravity = Gravity.CENTER
        setBackgroundColor(0xCC0F172A.toInt())
        addView(ProgressBar(context))
        addView(status)
    }

    fun setStatus(text: String) {
        status.text = text
    }
}
