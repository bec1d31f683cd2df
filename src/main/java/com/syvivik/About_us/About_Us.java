/*
 * Loads the about-us page of the chosen organisation into a WebView. It reads every org_master row
 * and loads the URL of each row whose org id matches the id stored in Prefs.
 */
package com.syvivik.About_us;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syvivik.R;

import app.database.Prefs;
import base.BaseActivity;
import organization.OrgItem;

/** The chosen organisation's about-us page; Back closes it. */
public class About_Us extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.about__us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        backLayout.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.WebView_Page);
        // A plain WebViewClient keeps link clicks inside this WebView rather than handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        for (OrgItem org : db.queryOrganizations("SELECT * FROM org_master")) {
            // Rows with an empty URL are skipped. When no row matches, the WebView stays blank.
            if (org.getOrgId().equals(Prefs.getOrgId(this)) && org.getAboutUsUrl().length() > 0) {
                webView.loadUrl(org.getAboutUsUrl());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }
}
