/*
 * Looks up GalleryActivity's pager, thumbnail strip and close button in the source view by id and
 * assigns them to its fields. Binding fails if any view is missing or has another type, and unbind
 * clears the fields again.
 */
package com.syvivik;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target._pager = Utils.findRequiredViewAsType(source, R.id.pager, "field '_pager'", ViewPager.class);
    target._thumbnails = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field '_thumbnails'", LinearLayout.class);
    target._closeButton = Utils.findRequiredViewAsType(source, R.id.btn_close, "field '_closeButton'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    // unbind works only once: the target is dropped on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._pager = null;
    target._thumbnails = null;
    target._closeButton = null;
  }

}
