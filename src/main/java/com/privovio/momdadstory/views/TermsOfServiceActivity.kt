/*
 * Shows a fixed terms page in a WebView under a toolbar whose up arrow goes back; createIntent
 * builds the plain Intent that opens it.
 */
package com.privovio.momdadstory.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebSettings
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ActivityTermsOfServiceBinding
import androidx.appcompat.app.AppCompatActivity

class TermsOfServiceActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTermsOfServiceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermsOfServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_ios_24)
            setDisplayHomeAsUpEnabled(true)
        }

        // Wide viewport with overview mode makes the page fit the screen width, and pinch zoom
        // works while the on-screen zoom buttons stay hidden.
        binding.termsOfServiceWebView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
            // HTTP subresources are not loaded into the HTTPS page.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        binding.termsOfServiceWebView.loadUrl("https://www.app-terms.example/member/privacy.aspx")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow arrives as android.R.id.home and acts like the system back key; the
            // super result is still returned, so the item is not reported as handled here.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Carries no extras, because the page address is fixed in onCreate.
         */
        fun createIntent(context: Context) =
            Intent(context, TermsOfServiceActivity::class.java)
    }
}
