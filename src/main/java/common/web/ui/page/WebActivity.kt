/*
 * Web page screen. start packs the URL and title into the intent extras "url" and "title".
 * initView shows the title, makes the back view finish the screen and loads the URL in the
 * WebView.
 */
package common.web.ui.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R

/**
 * In-app web page: shows the "title" extra and loads the "url" extra.
 */
class WebActivity : BaseActivity() {

    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            // A non-activity context has no task of its own, so starting an activity from it needs
            // the new-task flag.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        // A missing title extra shows an empty title.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title") ?: ""
        val webView = findViewById<WebView>(R.id.web_view)
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.webViewClient = WebViewClient()
        // A missing url extra loads the empty string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
