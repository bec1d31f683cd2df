/*
 * Binds News_Details_Screen's back layout, title view and body view from the inflated layout and
 * sends back taps to Back(). ButterKnife.bind in the activity creates this object. The constructor
 * must find all three ids; unbind can run once, nulls the three fields and removes the click
 * listener.
 */
package com.syvivik.New_screen;

import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.syvivik.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class News_Details_Screen_ViewBinding implements Unbinder {
  private News_Details_Screen target;

  /**
   * Held so unbind can remove the listener from the back view.
   */
  private View view;

  public News_Details_Screen_ViewBinding(final News_Details_Screen target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, with this description in the message, if the layout has no
    // such id.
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
    // Looks up the view and casts it to MyTextView_Bold, failing with IllegalStateException if the
    // id is missing or the type differs.
    target.mMyTextView_Bold_Title = Utils.findRequiredViewAsType(source, R.id.MyTextView_Bold_Title, "field 'mMyTextView_Bold_Title'", MyTextView_Bold.class);
    target.mMyTextView_Regular_TextArea = Utils.findRequiredViewAsType(source, R.id.MyTextView_Regular_TextArea, "field 'mMyTextView_Regular_TextArea'", MyTextView_Regular.class);
  }

  @Override
  public void unbind() {
    News_Details_Screen target = this.target;
    // Throws on a repeated unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout_Back = null;
    target.mMyTextView_Bold_Title = null;
    target.mMyTextView_Regular_TextArea = null;

    view.setOnClickListener(null);
    view = null;
  }
}
