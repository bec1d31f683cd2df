/*
 * Binds the password screen's views and click handlers by hand in ButterKnife's generated style.
 * The constructor looks up each required view in the source view, stores it in the activity's
 * fields, and hooks the back and submit rows to Back and Change_Password. unbind reverses this,
 * clearing the fields and both click listeners so the views no longer reach the activity.
 */
package com.syvivik.Change_Password;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvivik.R;

public class Change_Password_Screen_ViewBinding implements Unbinder {
  private Change_Password_Screen target;

  /**
   * Kept, like changePasswordView, only so unbind can remove the click listener from the same view
   * later.
   */
  private View backView;

  private View changePasswordView;

  public Change_Password_Screen_ViewBinding(final Change_Password_Screen target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description text when the id is absent from the layout, so
    // a missing view fails at bind time instead of on first use.
    view = Utils.findRequiredView(source, R.id.LinearLayout_Back, "field 'mLinearLayout_Back' and method 'Back'");
    target.mLinearLayout_Back = Utils.castView(view, R.id.LinearLayout_Back, "field 'mLinearLayout_Back'", LinearLayout.class);
    backView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled. A double tap therefore does not call Back or Change_Password twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    target.mEditText_NewPassword = Utils.findRequiredViewAsType(source, R.id.EditText_NewPassword, "field 'mEditText_NewPassword'", EditText.class);
    target.mEditText_ConfirmPassword = Utils.findRequiredViewAsType(source, R.id.EditText_ConfirmPassword, "field 'mEditText_ConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.LinearLayout_Change_Password, "field 'mLinearLayout_Change_Password' and method 'Change_Password'");
    target.mLinearLayout_Change_Password = Utils.castView(view, R.id.LinearLayout_Change_Password, "field 'mLinearLayout_Change_Password'", LinearLayout.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Change_Password();
      }
    });
    target.mCheckBox_Show_Password = Utils.findRequiredViewAsType(source, R.id.CheckBox_Show_Password, "field 'mCheckBox_Show_Password'", CheckBox.class);
  }

  @Override
  public void unbind() {
    Change_Password_Screen target = this.target;
    // A second unbind throws instead of running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout_Back = null;
    target.mEditText_NewPassword = null;
    target.mEditText_ConfirmPassword = null;
    target.mLinearLayout_Change_Password = null;
    target.mCheckBox_Show_Password = null;

    backView.setOnClickListener(null);
    backView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
