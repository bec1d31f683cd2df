/*
 * Displays one news item whose title and HTML body arrive as the "Title" and "News" intent extras,
 * as sent by News_Screen's click handler. onCreate inflates and binds the views before init reads
 * the extras and fills in the two text views.
 */
package com.syvivik.New_screen;

import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvivik.R;

public class News_Details_Screen extends AppCompatActivity {
    @BindView(R.id.LinearLayout_Back) LinearLayout mLinearLayout_Back;
    @BindView(R.id.MyTextView_Bold_Title) MyTextView_Bold mMyTextView_Bold_Title;
    @BindView(R.id.MyTextView_Regular_TextArea) MyTextView_Regular mMyTextView_Regular_TextArea;

    // Declare Instances and Vars
    private String Title="", News="";


    private void init() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the empty-string
        // defaults.
        Title = intent.getStringExtra("Title");
        News = intent.getStringExtra("News");

        mMyTextView_Bold_Title.setText(Title);
        // Html.fromHtml turns the body's markup into styled text, so tags show as formatting
        // instead of literal text.
        mMyTextView_Regular_TextArea.setText(Html.fromHtml(News));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news__details__screen);
        ButterKnife.bind(this);
        init();
    }

    // OnClick Event
    @OnClick
    void Back() {
        // Called by the binding's listener on LinearLayout_Back; finish returns to the previous
        // screen.
        finish();
    }
}
