/*
 * The launcher. With no contact stored it opens CustomerContactActivity in first-run mode and
 * finishes; otherwise it stays, showing BrandLoadingView (this part of the app has no home screen).
 */
package com.velvolin.iptv.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velvolin.iptv.core.CustomerContact

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (CustomerContact.read(this).email.isBlank()) {
            startActivity(Intent(this, CustomerContactActivity::class.java))
            finish()
            return
        }
        setContentView(BrandLoadingView(this))
    }
}
