package com.syvivik;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import binding.ViewFinder;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target._pager = ViewFinder.findRequiredView(source, R.id.pager, "field '_pager'", ViewPager.class);
    target._thumbnails = ViewFinder.findRequiredView(source, R.id.thumbnails, "field '_thumbnails'", LinearLayout.class);
    target._closeButton = ViewFinder.findRequiredView(source, R.id.btn_close, "field '_closeButton'", LinearLayout.class);
  }

}
