/*
 * Shows the "message" extra that the caller passes.
 */
package com.velvolin.iptv.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.velvolin.iptv.R

/**
 * Shows a single centered TextView as its whole content.
 */
class UnauthorizedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            // Without a message extra, the screen shows empty text.
            text = intent.getStringExtra("message").orEmpty()
            gravity = Gravity.CENTER
            // The size is 20 scaled pixels, which is what the single-float setTextSize uses.
            textSize = 20f
            setTextColor(ContextCompat.getColor(context, R.color.text_light))
            // Light text on a dark background, using the app's color resources.
            setBackgroundColor(ContextCompat.getColor(context, R.color.bg_dark))
        })
    }
}
