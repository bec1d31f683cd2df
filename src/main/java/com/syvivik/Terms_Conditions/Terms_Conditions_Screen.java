package com.syvivik.Terms_Conditions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvivik.Home_Screen;
import com.syvivik.R;

import app.database.Prefs;
import base.BaseActivity;

/**
 * The terms of use, shown until they are accepted. Accept stores that and opens Home with nothing
 * below it; Back leaves without accepting.
 */
public class Terms_Conditions_Screen extends BaseActivity implements View.OnClickListener {

    private LinearLayout acceptLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.terms__conditions__screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acceptLayout = (LinearLayout) findViewById(R.id.LinearLayout_Accept);
        acceptLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == acceptLayout) {
            Prefs.setTermsAccepted(this, 1);
            startActivity(new Intent(this, Home_Screen.class));
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finishAffinity();
        }
    }
}
