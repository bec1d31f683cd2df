/*
 * Wires the panel screen's back row and content container by hand in ButterKnife's generated
 * style. The constructor looks up both required views, stores them in the activity and routes
 * debounced back clicks to Back. unbind clears both fields and the back listener, and throws if
 * called a second time.
 */
package com.syvivik.Dynamic_Detail_Screen;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvivik.R;

public class Dynamic_Detail_Screen_ViewBinding implements Unbinder {
  private Dynamic_Detail_Screen target;

  /**
   * Kept so unbind can remove the back listener from the same view later.
   */
  private View backView;

  public Dynamic_Detail_Screen_ViewBinding(final Dynamic_Detail_Screen target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.LinearLayout_Back, "field 'mLinearLayout_Back' and method 'Back'");
    target.mLinearLayout_Back = Utils.castView(view, R.id.LinearLayout_Back, "field 'mLinearLayout_Back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    target.mLinearLayout_MainLay = Utils.findRequiredViewAsType(source, R.id.LinearLayout_MainLay, "field 'mLinearLayout_MainLay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Dynamic_Detail_Screen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout_Back = null;
    target.mLinearLayout_MainLay = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
