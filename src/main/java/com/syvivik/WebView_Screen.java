/*
 * The screen reads both extras once in onCreate, shows the title text, and loads the address into
 * an embedded WebView that has JavaScript turned on.
 */
package com.syvivik;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import Common.MyTextView_Regular;
import base.BaseActivity;

/** Shows the page at the "URL" extra under the "Title" extra; Back closes it. */
public class WebView_Screen extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.web_view_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        MyTextView_Regular titleText = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_Title);
        WebView webView = (WebView) findViewById(R.id.WebView_Page);
        backLayout.setOnClickListener(this);
        titleText.setText(getIntent().getStringExtra("Title"));
        // JavaScript is on so that scripted pages run; without it such pages would load only
        // partly.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link taps inside this WebView instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }
}
