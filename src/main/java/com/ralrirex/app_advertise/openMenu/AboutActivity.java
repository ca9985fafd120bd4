package com.ralrirex.app_advertise.openMenu;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrirex.app_advertise.Intertial.constant.Utils;

/**
 * Shows the page at Utils.about_us in a WebView.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JavaScript stays off, the WebView default. The view is not kept, so a recreated screen
        // loads the URL again.
        WebView webView = new WebView(this);
        // Links open inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(Utils.about_us);
    }
}
