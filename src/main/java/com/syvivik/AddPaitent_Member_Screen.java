/*
 * Collects a new family member's details and an optional cropped profile picture, then hands them
 * to Add_Member_code_Screen for verification. Tapping the picture checks storage permissions on
 * newer Android versions and opens the Crop picker. onActivityResult passes the picked image to
 * startCrop and the crop result to handleCropResult, which shows the image and uploads it. The
 * upload callback stores the server's image name in photoUrl, the one piece of state shared with
 * the sign-up path. Tapping sign up runs validateInputs and, when it passes, sends the trimmed
 * fields and photoUrl as extras with flag "Register", then closes this screen.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.database.Prefs;
import app.network.UploadService;
import app.network.UploadClient;

import upload.UploadResponse;

import base.BaseActivity;
import dialogs.LoadingDialog;
import helpers.SnackbarHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.dd.processbutton.iml.ActionProcessButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nispok.snackbar.Snackbar;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class AddPaitent_Member_Screen extends BaseActivity implements View.OnClickListener {


    private EditText firstNameField, lastNameField, emailField, phoneField, passwordField, confirmPasswordField, userIdField;
    private ActionProcessButton signUpButton;
    private MyTextView_Regular alreadyTextView;
    private CircularImageView profileImage;
    private LoadingDialog progressDialog;
    /**
     * Must match the case in onRequestPermissionsResult. Change both together, or the grant
     * result is ignored and the picker never opens.
     */
    private final int permissionRequestCode = 101;
    private String pathTemp = "", photoUrl = "";
    private Bitmap selectedBitmap = null;


    /**
     * Both read and write storage must be granted; if either is missing, onClick requests the two
     * together.
     */
    private boolean hasStoragePermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each crop writes a new cache file named "User_Image_" plus the current millisecond count, so
     * earlier crops are not overwritten. asSquare forces a 1:1 crop, and the result comes back
     * through onActivityResult with Crop.REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        long outputNum = System.currentTimeMillis();
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "User_Image_" + outputNum));
        Crop.of(uri, outputUri).asSquare().start(this);
    }

    /**
     * On RESULT_OK it shows the cropped image, resolves the output Uri to a file path through
     * CommonUtils.getRealPath and uploads that file. An exception while resolving the path or
     * preparing the upload is printed, and photoUrl keeps its previous value. A result that is
     * neither RESULT_OK nor Crop.RESULT_ERROR, such as a cancel, does nothing.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            profileImage.setImageURI(Crop.getOutput(result));
            try {
                String picturePath = null;
                picturePath = CommonUtils.getRealPath(AddPaitent_Member_Screen.this, Crop.getOutput(result));
                File sourceFile = new File(picturePath);
                uploadProfilePicture(sourceFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after init, because the three views it uses are null until init assigns them.
     */
    private void setListeners() {
        profileImage.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        alreadyTextView.setOnClickListener(this);
    }

    /**
     * Sends the file as one multipart part named "uploaded_file" under the file's own name. The
     * progress dialog stays up until a callback runs, and both callbacks dismiss it.
     */
    private void uploadProfilePicture(File sourceFile) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.string_title_upload_progressbar_));
        dialog.show();

        UploadService service = UploadClient.getService();
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), sourceFile);
        MultipartBody.Part file = MultipartBody.Part.createFormData("uploaded_file", sourceFile.getName(), fileBody);
        Call<UploadResponse> call_upload = service.uploadFile(file);
        call_upload.enqueue(new Callback<UploadResponse>() {


            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();
                    // The status check is case-sensitive: only the exact string "success" stores
                    // the image name, and any other value shows the failure message.
                    if (status.equals("success")) {


                        String image_name = response.body().getImageName();
                        // photoUrl holds the name the server gave the image, not a local path.
                        // onClick later sends it as the "photo" extra.
                        photoUrl = image_name;
                    } else {
                        CommonUtils.showMessage("Profile Picture Upload Failed.", AddPaitent_Member_Screen.this);
                    }


                } else {
                    CommonUtils.showMessage("Profile Picture Upload Error.", AddPaitent_Member_Screen.this);
                }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                // On a network failure the dialog closes with no message, and photoUrl stays as it
                // was.
                dialog.dismiss();

            }
        });
    }

    /**
     * Checks the fields in a fixed order: first name, last name, user ID, email, email format,
     * phone, password, confirm password, then whether the two passwords match. It stops at the
     * first failure with one snackbar and a focus call. Every check trims first, so a field
     * holding only spaces counts as empty.
     */
    private boolean validateInputs() {


        if (firstNameField.getText().toString().trim().length() == 0) {

            SnackbarHelper.show(Snackbar.with(AddPaitent_Member_Screen.this).text("Please enter First Name."));
            CommonUtils.focusField(AddPaitent_Member_Screen.this, firstNameField);
            return false;
        } else if (lastNameField.getText().toString().trim().length() == 0) {

            SnackbarHelper.show(Snackbar.with(AddPaitent_Member_Screen.this).text("Please enter Last Name."));
            CommonUtils.focusField(AddPaitent_Member_Screen.this, lastNameField);
            return false;
        } else if (userIdField.getText().toString().trim().length() == 0) {

            SnackbarHelper.show(Snackbar.with(AddPaitent_Member_Screen.this).text("Please enter User ID."));
            CommonUtils.focusField(AddPaitent_Member_Screen.this, lastNameField);
            return false;
        } else if (emailField.getText().toString().trim().length() == 0) {

            SnackbarHelper.show(Snackbar.with(AddPaitent_Member_Screen.this).text("Please enter Email."));
            CommonUtils.focusField(AddPaitent_Member_Screen.this, emailField);
            return false;
        } else if (CommonUtils.isInvalidEmail(emailField.getText().toString().trim())) {

            SnackbarHelper.show(Snackbar.with(AddPaitent_Member_Screen.this).text("Invalid Email."));
            CommonUtils.focusField(AddPaitent_Member_Screen.this, passwordField);
            return false;
        } else if (phoneField.getText().toString().trim().length() == 0) {

            SnackbarHelper.show(Snackbar.with(AddPaitent_Member_Screen.this).text("Please enter Phone No."));
            CommonUtils.focusField(AddPaitent_Member_Screen.this, phoneField);
            return false;
        } else if (passwordField.getText().toString().trim().length() == 0) {

            SnackbarHelper.show(Snackbar.with(AddPaitent_Member_Screen.this).text("Please enter Password."));
            CommonUtils.focusField(AddPaitent_Member_Screen.this, passwordField);
            return false;
        } else if (confirmPasswordField.getText().toString().trim().length() == 0) {

            SnackbarHelper.show(Snackbar.with(AddPaitent_Member_Screen.this).text("Please enter Confirm Password."));
            CommonUtils.focusField(AddPaitent_Member_Screen.this, confirmPasswordField);
            return false;
        } else if (!passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {

            SnackbarHelper.show(Snackbar.with(AddPaitent_Member_Screen.this).text("Password and Confirm Password are not same."));
            CommonUtils.focusField(AddPaitent_Member_Screen.this, passwordField);
            return false;
        } else {

            return true;
        }
    }

    /**
     * Looks up every view in the layout and gives each text field the regular typeface. It must
     * run before setListeners and before any click, because the other methods use these fields.
     */
    private void init() {
        firstNameField = (EditText) findViewById(R.id.EditText_FirstName);
        firstNameField.setTypeface(CommonUtils.getTypeface(AddPaitent_Member_Screen.this, CommonUtils.FontType.FONT_REGULAR));


        lastNameField = (EditText) findViewById(R.id.EditText_Last_name);
        lastNameField.setTypeface(CommonUtils.getTypeface(AddPaitent_Member_Screen.this, CommonUtils.FontType.FONT_REGULAR));

        emailField = (EditText) findViewById(R.id.EditText_EmailId);
        emailField.setTypeface(CommonUtils.getTypeface(AddPaitent_Member_Screen.this, CommonUtils.FontType.FONT_REGULAR));

        phoneField = (EditText) findViewById(R.id.EditText_Phone);
        phoneField.setTypeface(CommonUtils.getTypeface(AddPaitent_Member_Screen.this, CommonUtils.FontType.FONT_REGULAR));

        passwordField = (EditText) findViewById(R.id.EditText_Password);
        passwordField.setTypeface(CommonUtils.getTypeface(AddPaitent_Member_Screen.this, CommonUtils.FontType.FONT_REGULAR));

        confirmPasswordField = (EditText) findViewById(R.id.EditText_Confirm_Password);
        confirmPasswordField.setTypeface(CommonUtils.getTypeface(AddPaitent_Member_Screen.this, CommonUtils.FontType.FONT_REGULAR));

        userIdField = (EditText) findViewById(R.id.EditText_User_id);
        userIdField.setTypeface(CommonUtils.getTypeface(AddPaitent_Member_Screen.this, CommonUtils.FontType.FONT_REGULAR));

        signUpButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_SignUp);
        signUpButton.setMode(ActionProcessButton.Mode.ENDLESS);

        alreadyTextView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_Already);

        profileImage = (CircularImageView) findViewById(R.id.CircularImageView_UserPic);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        try {
            super.onActivityResult(requestCode, resultCode, result);

            if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
                startCrop(result.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleCropResult(resultCode, result);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();

        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }

    @Override
    public void onClick(View v) {

        if (v == profileImage) {


            // Runtime permissions are checked only above LOLLIPOP_MR1, that is API 23 and later.
            // Older versions grant storage at install, so the picker opens directly. On a grant,
            // onRequestPermissionsResult opens the picker.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (!hasStoragePermissions()) {
                    ActivityCompat.requestPermissions(AddPaitent_Member_Screen.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                } else {
                    Crop.pickImage(AddPaitent_Member_Screen.this);
                }
            } else {
                Crop.pickImage(AddPaitent_Member_Screen.this);
            }


        } else if (v == signUpButton) {

            // Only the password is sent on, not the confirmation. Add_Member_code_Screen reads
            // these extras by the same key strings, so a key must be renamed in both places.
            if (validateInputs()) {
                String firstName = firstNameField.getText().toString().trim();
                String lastName = lastNameField.getText().toString().trim();
                String email = emailField.getText().toString().trim();
                String phoneNumber = phoneField.getText().toString().trim();
                String user_id = userIdField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();

                Intent intent = new Intent(this, Add_Member_code_Screen.class);
                intent.putExtra("flag", "Register");
                intent.putExtra("firstName", firstName);
                intent.putExtra("lastName", lastName);
                intent.putExtra("Email", email);
                intent.putExtra("phone", phoneNumber);
                intent.putExtra("user_id", user_id);
                // photoUrl is "" unless an upload finished successfully before this tap.
                intent.putExtra("photo", photoUrl);
                intent.putExtra("password", password);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();

            }
        } else if (v == alreadyTextView) {

            // The "already" link opens Login_Family_Member_Screen and closes this screen.
            Intent intent = new Intent(AddPaitent_Member_Screen.this, Login_Family_Member_Screen.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();


        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // init must come before setListeners, which uses the views init assigns.
        super.onCreate(savedInstanceState);


        init();

        setListeners();


    }


    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_paitent__member__screen;
    }

    /**
     * Stores the outcome as "1" or "0" through Prefs, and opens the picker immediately on a grant.
     * Only grantResults[0] decides, which is READ_EXTERNAL_STORAGE because of the order used in
     * the request; an interrupted request, with no results, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case permissionRequestCode: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Prefs.setPermissionStatus(AddPaitent_Member_Screen.this, "1");
                    Crop.pickImage(AddPaitent_Member_Screen.this);
                } else {
                    Prefs.setPermissionStatus(AddPaitent_Member_Screen.this, "0");
                    SnackbarHelper.show(Snackbar.with(AddPaitent_Member_Screen.this).text("Camera Permission Denied."));
                }
                return;
            }
        }
    }


}
