/*
 * Collects a family member's user ID and password and passes them on to Add_Member_code_Screen;
 * this screen makes no network request itself. A tap on sign-in validates both fields and checks
 * for a network connection. Only when both pass does it launch the next screen with the "Login"
 * flag and close itself.
 */
package com.syvivik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;

import Common.CommonUtils;

import base.BaseActivity;

import helpers.SnackbarHelper;

public class Login_Family_Member_Screen extends BaseActivity implements View.OnClickListener {

    private EditText userNameField,passwordField;
    
    private ActionProcessButton signInButton;
    
    /**
     * Checks the trimmed values in order and stops at the first empty one, so with both fields
     * blank only the User ID snackbar appears. Input made only of whitespace counts as empty.
     */
    private boolean validateInput()
    {
        String userName=userNameField.getText().toString().trim();
        String password=passwordField.getText().toString().trim();
        
        if(userName.length()==0)
        {
            Snackbar snackbar=Snackbar.with(Login_Family_Member_Screen.this).text("Please enter User ID.");
            SnackbarHelper.show(snackbar);
            return false;
        }
        
        else if(password.length()==0)
        {
            Snackbar snackbar=Snackbar.with(Login_Family_Member_Screen.this).text("Please enter password.");
            SnackbarHelper.show(snackbar);
            return false;
        }
        return true;
    }
    
    private void init() {
        userNameField=(EditText) findViewById(R.id.EditText_UserName);
        userNameField.setTypeface(CommonUtils.getTypeface(Login_Family_Member_Screen.this, CommonUtils.FontType.FONT_REGULAR));
        
        passwordField=(EditText) findViewById(R.id.EditText_Password);
        passwordField.setTypeface(CommonUtils.getTypeface(Login_Family_Member_Screen.this, CommonUtils.FontType.FONT_REGULAR));
        
        signInButton=(ActionProcessButton) findViewById(R.id.ActionProcessButton_SignIn);
        // ENDLESS mode is set here, and this class never changes the button's progress.
        signInButton.setMode(ActionProcessButton.Mode.ENDLESS);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onClick(View v) {
        if(v==signInButton)
        {
            if(validateInput())
            {
                if(CommonUtils.isNetworkAvailable(Login_Family_Member_Screen.this))
                {
                    CommonUtils.hideKeyboard(Login_Family_Member_Screen.this, userNameField);
                    
                    // The values are trimmed the same way validateInput trims them, so leading and
                    // trailing spaces in the password are dropped before it is passed on.
                    String userName=userNameField.getText().toString().trim();
                    String password=passwordField.getText().toString().trim();
                    
                    Intent intent=new Intent(Login_Family_Member_Screen.this,Add_Member_code_Screen.class);
                    intent.putExtra("flag", "Login");
                    intent.putExtra("user_id", userName);
                    intent.putExtra("password", password);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    // Calling finish after startActivity removes this screen from the back stack,
                    // so going back from the next screen does not return here.
                    finish();
                }
                else
                {
                    Snackbar snackbar=Snackbar.with(Login_Family_Member_Screen.this).text(R.string.Internet_error);
                    SnackbarHelper.show(snackbar);
                }
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setListeners();
        CommonUtils.hideKeyboard(Login_Family_Member_Screen.this);
    }

    private void setListeners() {
        signInButton.setOnClickListener(this);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.login__family__member__screen;
    }
}
