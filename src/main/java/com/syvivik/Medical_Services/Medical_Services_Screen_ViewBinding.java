/*
 * Assigns Medical_Services_Screen's back layout and services RecyclerView from the inflated layout
 * and routes back clicks to Back(). ButterKnife.bind in the activity builds this object, and
 * unbind reverses each step once, clearing the activity's fields and the listener.
 */
package com.syvivik.Medical_Services;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.syvivik.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Medical_Services_Screen_ViewBinding implements Unbinder {
  private Medical_Services_Screen target;

  /**
   * Stored so unbind can detach the click listener from the back view.
   */
  private View view;

  public Medical_Services_Screen_ViewBinding(final Medical_Services_Screen target, View source) {
    this.target = target;

    View view;
    // Fails with IllegalStateException naming the field and method if the id is absent from the
    // layout.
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
    target.mRecyclerView_Services = Utils.findRequiredViewAsType(source, R.id.RecyclerView_Services, "field 'mRecyclerView_Services'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Medical_Services_Screen target = this.target;
    // Guards against a second unbind; after the first, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout_Back = null;
    target.mRecyclerView_Services = null;

    view.setOnClickListener(null);
    view = null;
  }
}
