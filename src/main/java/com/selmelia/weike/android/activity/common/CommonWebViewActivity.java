/*
 * Shows one web page full screen: showWebViewPageByUrl starts this activity with the address in
 * extra "url", and onCreate makes a WebView the content view and loads that address.
 */
package com.selmelia.weike.android.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class CommonWebViewActivity extends Activity {

    public static void showWebViewPageByUrl(Context context, String url) {
        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
