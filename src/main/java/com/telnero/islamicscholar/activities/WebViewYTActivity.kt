/*
 * Shows a media item's YouTube link full screen in a WebView: onCreate hides the status bar, reads
 * a Media from the launching intent's extras and loads its URL only when one is present.
 */
package com.telnero.islamicscholar.activities

import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.telnero.islamicscholar.R
import com.telnero.islamicscholar.model.Media

class WebViewYTActivity : AppCompatActivity() {
    lateinit var webView: WebView
    private var mediaBean: Media? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_ytactivity)
        // API 30 and later use the insets controller; older releases fall back to the window
        // fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let {
                it.hide(WindowInsets.Type.statusBars())
                // A swipe from the screen edge brings the hidden bars back briefly, then they hide
                // again.
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        webView = findViewById(R.id.webView);

        // Throws if the activity is started without extras; the Media is read from these extras
        // next.
        val args = intent.extras!!
        mediaBean = args.getSerializable("media_description_argument") as Media?
        if (mediaBean != null) {
            val youtubeUrl = mediaBean!!.youtubeUrl
            // A null or empty URL leaves the WebView blank.
            if (youtubeUrl != null && youtubeUrl.isNotEmpty()) {

                webView.webChromeClient = WebChromeClient()

                webView.settings.pluginState = WebSettings.PluginState.ON_DEMAND
                webView.settings.javaScriptEnabled = true

                webView.loadUrl(mediaBean!!.youtubeUrl.toString())
            }
        }

    }
}
