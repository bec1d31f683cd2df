/*
 * Connects Insurance_List_screen's annotated fields and its Back method to views in the inflated
 * layout, and can undo that connection once. ButterKnife.bind in the activity creates this object.
 * The constructor looks up each view by id and stores it in the activity; unbind clears those
 * fields and the click listener.
 */
package com.syvivik.Insurance_screen;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.syvivik.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Insurance_List_screen_ViewBinding implements Unbinder {
  private Insurance_List_screen target;

  /**
   * Keeps the back view so unbind can remove its click listener.
   */
  private View view;

  public Insurance_List_screen_ViewBinding(final Insurance_List_screen target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, with this description in its message, if the layout lacks the
    // id; castView also throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.LinearLayout_Back, "field 'mLinearLayout_Back' and method 'Back'");
    target.mLinearLayout_Back = Utils.castView(view, R.id.LinearLayout_Back, "field 'mLinearLayout_Back'", LinearLayout.class);
    this.view = view;
    // Clicks pass through DebouncingOnClickListener before reaching Back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    target.mRecyclerView_Insurance = Utils.findRequiredViewAsType(source, R.id.RecyclerView_Insurance, "field 'mRecyclerView_Insurance'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Insurance_List_screen target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout_Back = null;
    target.mRecyclerView_Insurance = null;

    view.setOnClickListener(null);
    view = null;
  }
}
