/*
 * Runs the patient sign-up screen: it reads the form, registers the patient with the API, then
 * logs in with the same user ID and password and opens the home screen. Tapping the profile
 * picture picks an image, crops it square and uploads it. The returned URL is kept in
 * profilePicUrl, which registerPatient sends with the form. Sign-up disables every input, and each
 * failing path of the register and login callbacks that resets anything calls resetForm to enable
 * the inputs again. A successful login stores its state in Prefs and clears this screen from the
 * back stack.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.Manifest;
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

import app.database.Prefs;
import app.network.ApiClient;
import app.network.UploadService;
import app.network.UploadClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.dd.processbutton.iml.ActionProcessButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nispok.snackbar.Snackbar;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import checkuser.CheckUserParams;
import checkuser.CheckUserRequest;
import checkuser.CheckUserResponse;
import patient.PatientRecord;

import registration.RegisterParams;
import registration.RegisterRequest;
import registration.RegisterResponse;

import upload.UploadResponse;

import dialogs.LoadingDialog;
import helpers.SnackbarHelper;

import base.BaseActivity;

public class Registration_Screen extends BaseActivity implements android.view.View.OnClickListener{
	
	/**
	 * Clicking it starts the permission check and image pick in onClick; handleCropResult shows
	 * the cropped image here.
	 */
	private CircularImageView profileImage;
	private EditText emailField;
	private EditText phoneField;
	private EditText confirmPasswordField;
	/**
	 * Used in ENDLESS mode, so setProgress(1) shows an ongoing animation rather than a measured
	 * percentage.
	 */
	private ActionProcessButton signUpButton;
	
	private LoadingDialog dialog;
	/**
	 * Holds the uploaded picture URL that registerPatient sends; it stays empty until an upload
	 * reports "success", so a sign-up before that sends no picture URL.
	 */
	private String profilePicUrl = "";
	
	private EditText lastNameField;
	private MyTextView_Regular alreadyRegisteredText;
	private Bitmap bitmap=null;
	
	// Permission Storage Variables...
	private final int permissionRequestCode = 101;
	
	public Registration_Screen() {
		}
	
	@Override
	protected int getLayoutId() {
		return R.layout.registration__screen;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// init must run before setListeners, because setListeners registers listeners on the views
		// that init looks up.
		init();
		setListeners();
	}

	
	/**
	 * All the views are initialized here.
	 */
	private EditText userIdField;
	private EditText firstNameField;
	private EditText passwordField;
	
	private void init() {
		// Each form field gets the same regular typeface from CommonUtils.
		firstNameField = (EditText)findViewById(R.id.EditText_FirstName);
		firstNameField.setTypeface(CommonUtils.getTypeface(this, CommonUtils.FontType.FONT_REGULAR));
		
		lastNameField = (EditText)findViewById(R.id.EditText_Last_name);
		lastNameField.setTypeface(CommonUtils.getTypeface(this, CommonUtils.FontType.FONT_REGULAR));
		
		emailField = (EditText)findViewById(R.id.EditText_EmailId);
		emailField.setTypeface(CommonUtils.getTypeface(this, CommonUtils.FontType.FONT_REGULAR));
		
		phoneField = (EditText)findViewById(R.id.EditText_Phone);
		phoneField.setTypeface(CommonUtils.getTypeface(this, CommonUtils.FontType.FONT_REGULAR));
		
		passwordField = (EditText)findViewById(R.id.EditText_Password);
		passwordField.setTypeface(CommonUtils.getTypeface(this, CommonUtils.FontType.FONT_REGULAR));
		
		confirmPasswordField = (EditText)findViewById(R.id.EditText_Confirm_Password);
		confirmPasswordField.setTypeface(CommonUtils.getTypeface(this, CommonUtils.FontType.FONT_REGULAR));
		
		userIdField = (EditText)findViewById(R.id.EditText_User_id);
		userIdField.setTypeface(CommonUtils.getTypeface(this, CommonUtils.FontType.FONT_REGULAR));
		
		signUpButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_SignUp); 
		signUpButton.setMode(ActionProcessButton.Mode.ENDLESS);
		
		alreadyRegisteredText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Already);
		
		profileImage = (CircularImageView)findViewById(R.id.CircularImageView_UserPic);
		
	}
	
	/**
	 * Sends the entered credentials to checkUser; on success the login is stored
	 * and the home screen is opened.
	 */
	private void checkUserExists(String userId,String password){
		// The session ID sent here comes from the stored user ID; after a successful login that
		// value is replaced by the patient ID.
		String sessionId=Prefs.getUserId(this);
		String token =Prefs.getToken(this);
		CheckUserRequest request=new CheckUserRequest();
		request.setBaseUrl(CommonUtils.apiKey);
		request.setMethodName("checkUser");
		
		CheckUserParams params=new CheckUserParams();
		params.setSessionId(sessionId);
		params.setPassword(password);
		params.setUserId(userId);
		request.setBody(params);
		
		// Two string flags decide the outcome: status other than "true" is treated as an expired
		// session, and success other than "true" shows the server's error text and re-enables the
		// form.
		ApiClient.getService().checkUser(request,token).enqueue(new Callback<CheckUserResponse>() {
			
			@Override
			public void onResponse(Call<CheckUserResponse> call, Response<CheckUserResponse> response) {
				if(response.isSuccessful()){
					
				if(response.body().getStatus().equalsIgnoreCase("true")){
					
					if(response.body().isSuccess().equalsIgnoreCase("true")){
						
						List<PatientRecord> list=response.body().getRecords();
						// An empty record list gives an empty patient ID, and then nothing is
						// written to the local database.
						String patientId = list.size()>0 ? list.get(0).getPatientId() : "";
						
						String message=response.body().getMessage();
						
						if(list.size()>0){
							// db is not declared in this class, so it comes from BaseActivity.
							db.insertPatientMaster(list);
						}
						SnackbarHelper.show(Snackbar.with(Registration_Screen.this).text(message));
						// Login status 1 and the patient ID are saved before leaving, so later
						// screens can read the logged-in patient from Prefs.
						Prefs.setLoginStatus(Registration_Screen.this, 1);
						Prefs.saveUserId(Registration_Screen.this, patientId);
						Prefs.setPatientId(Registration_Screen.this, patientId);
						navigateToHome();
					}else{
						resetForm();
						String message=response.body().getError();
						SnackbarHelper.show(Snackbar.with(Registration_Screen.this).text(message));
					}
				
				}else{
					resetForm();
					// Uses a dialog message rather than a snackbar for this case.
					CommonUtils.showMessage("Your session has expired.",Registration_Screen.this );						
				}
				
			}else{
				
				resetForm();
				SnackbarHelper.show(Snackbar.with(Registration_Screen.this).text("Server is not responding. Please try again."));
			}
		}
		@Override
		public void onFailure(Call<CheckUserResponse> call, Throwable t) {
			
			resetForm();
			// Network or parsing failures end here and restore the form the same way as an
			// unsuccessful HTTP status.
			SnackbarHelper.show(Snackbar.with(Registration_Screen.this).text("Server is not responding. Please try again."));
			
		}
	});
	}

	/**
	 * Returns true when both storage read and write permissions are granted.
	 */
	private boolean hasStoragePermissions() {  
	    
	    // Both permissions must be granted; if either one is missing, onClick asks for both again.
	    return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
	    		&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	    }

	/**
	 * This method registerPatient make an network api call to sign Up.
	 */
	private void registerPatient() {
		
		// Every value is trimmed, matching the trimmed checks in validateInputs.
		String firstName = firstNameField.getText().toString().trim();
		String lastName = lastNameField.getText().toString().trim();
		String email = emailField.getText().toString().trim();

		String phone = phoneField.getText().toString().trim();
		
		String userId = userIdField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		
		String sessionId=Prefs.getUserId(this);
		String token =Prefs.getToken(this);
		
		RegisterRequest request=new RegisterRequest();
		request.setBaseUrl(CommonUtils.apiKey);
		request.setMethodName("registerPatient");
		
		RegisterParams params=new RegisterParams();
		params.setDeviceType("android");
		params.setSessionId(sessionId);
		params.setFirstName(firstName);
		params.setLastName(lastName);
		params.setPassword(password);
		params.setPhone(phone);
		params.setUserId(userId);
		params.setEmail(email);
		params.setProfilePic(profilePicUrl);
		// The token goes both into the body and as the second argument of registerUser.
		params.setToken(token);

		request.setBody(params);
		

		// enqueue returns without waiting, so onClick goes on to disable the form while the
		// request is in flight.
		ApiClient.getService().registerUser(request,token).enqueue(new Callback<RegisterResponse>() {
			@Override
			public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
				if(response.isSuccessful()){
					
					// Same flag pattern as checkUserExists: status "true" means a valid session,
					// and success "true" means the patient was created.
					if(response.body().getStatus().equalsIgnoreCase("true")){
						
						if(response.body().getSuccess().equalsIgnoreCase("true")){
							String message = response.body().getRecords().get(0).getMessage();
							SnackbarHelper.show(Snackbar.with(Registration_Screen.this).text("Registered Successfully."));
							
							// The fields are read again here instead of being captured. They are
							// disabled during the request, so they still hold the submitted
							// values.
							String userId = userIdField.getText().toString().trim();
							String password = passwordField.getText().toString().trim();
							// Registration does not log the user in by itself; this second call
							// does the login and the move to the home screen.
							checkUserExists(userId, password);
						}else{
							// On a rejected sign-up, the message of the first record is shown.
							String message = response.body().getRecords().get(0).getMessage();
							SnackbarHelper.show(Snackbar.with(Registration_Screen.this).text(message));
							
							resetForm();
						}
						
					}else{
						resetForm();
						CommonUtils.showMessage("Your session has expired.",Registration_Screen.this );
					}
					
				}else
				{
					// An unsuccessful HTTP status only restores the form and shows no message.
					resetForm();
				}
			}
			@Override
			public void onFailure(Call<RegisterResponse> call, Throwable t) {
				
				resetForm();

				}
		});
	}
	
	/**
	 * Starts a square crop of the picked image into the cache directory.
	 */
	private void startCrop(Uri imageUri) {    
		
		long currentTimestamp = System.currentTimeMillis();
        // The timestamp makes every crop target a new cache file, for example User_Image_ followed
        // by the current milliseconds, so a new crop never reuses an earlier file name.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "User_Image_"+currentTimestamp));
        // The result returns through onActivityResult with Crop.REQUEST_CROP.
        Crop.of(imageUri, destination) .asSquare() .start(this);
    }  

	/**
	 * Shows the cropped image and uploads it as the profile picture.
	 */
	private void handleCropResult(int resultCode, Intent result) {
       // A result that is neither RESULT_OK nor Crop.RESULT_ERROR, such as a cancelled crop,
       // leaves the image and profilePicUrl unchanged.
       if (resultCode == RESULT_OK) {
    	   
    	   profileImage.setImageURI(Crop.getOutput(result));
    	   try {
			// The content URI is turned into a file path because the upload takes a File.
			String filePath = CommonUtils.getRealPath(this, Crop.getOutput(result));
			// If path lookup or upload setup throws, the cropped image is still shown, but
			// profilePicUrl keeps its earlier value.
			uploadProfilePicture(new File(filePath));
    	   }
           catch (Exception e) { e.printStackTrace(); }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

	private void navigateToHome() {
		signUpButton.setEnabled(true);
		firstNameField.setEnabled(true);
		lastNameField.setEnabled(true);
		emailField.setEnabled(true);
		phoneField.setEnabled(true);
		userIdField.setEnabled(true);
		passwordField.setEnabled(true);
		confirmPasswordField.setEnabled(true);
		// The fields are enabled again before leaving in case this activity is shown once more.
		startActivity(new Intent(this, Home_Screen.class));
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		// finishAffinity closes this screen and the activities below it in the task, so Back from
		// home does not return to sign-up or login.
		finishAffinity();
	}  
	
	/**
	 * Re-enables the form and restores the sign up button.
	 */
	private void resetForm() {
		signUpButton.setEnabled(true);
		// Undoes the progress 1, "Authenticating..." text and disabled fields that onClick sets
		// when sign-up starts.
		signUpButton.setProgress(100);
		signUpButton.setText("Sign Up");
		firstNameField.setEnabled(true);
		lastNameField.setEnabled(true);
		emailField.setEnabled(true);
		phoneField.setEnabled(true);
		userIdField.setEnabled(true);
		passwordField.setEnabled(true);
		confirmPasswordField.setEnabled(true);
	}
	
	/**
	 * All the listeners are defined here.
	 */
	private void setListeners() {
		profileImage.setOnClickListener(this);
		signUpButton.setOnClickListener(this);
		alreadyRegisteredText.setOnClickListener(this);	
		
	}
	
	/**
	 * Uploads the image file and keeps the returned url for registration.
	 */
	private void uploadProfilePicture(final File image){
		
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(this.getString(R.string.string_title_upload_progressbar_));
		// The progress dialog is dismissed in both callbacks, so it closes whether the upload
		// succeeds, fails, or errors.
		pd.show();
		
		UploadService uploadService = UploadClient.getService(); 
		
		// The whole file is sent as one multipart part named "uploaded_file" and keeps its cache
		// file name.
		RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), image);
		  
		MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", image.getName(), requestBody); 
		
		Call<UploadResponse> call = uploadService.uploadFile(body);
		
		call.enqueue(new Callback<UploadResponse>() {
			@Override
			public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
				pd.dismiss();
				
				if(response.isSuccessful()){
					// Unlike the "true" checks, this status must equal "success" exactly, with
					// matching case.
					if(response.body().getStatus().equals("success")){
						profilePicUrl = response.body().getUrl();
					}else{
						CommonUtils.showMessage("Profile Picture Upload Failed.", Registration_Screen.this);
					}
				}else{
					CommonUtils.showMessage("Profile Picture Upload Error.", Registration_Screen.this);
				}
				
			}
			@Override
			public void onFailure(Call<UploadResponse> call, Throwable t) {
				// A transport failure shows no message and leaves profilePicUrl unchanged.
				pd.dismiss();
			}
		});
		
	}

	/**
	 * Checks the form fields and shows a message for the first invalid one.
	 */
	private boolean validateInputs() {
		// Checks run top to bottom and stop at the first failure. Values are trimmed, so a field
		// with only spaces counts as empty.
		if(firstNameField.getText().toString().trim().length()==0){
			
			SnackbarHelper.show(Snackbar.with(this).text("Please enter First Name."));
			CommonUtils.focusField(this, firstNameField);
			return false;
		}
		else if(lastNameField.getText().toString().trim().length()==0){
			
			SnackbarHelper.show(Snackbar.with(this).text("Please enter Last Name."));
			CommonUtils.focusField(this, lastNameField);
			return false;
		}
		else if(userIdField.getText().toString().trim().length()==0){
			
			SnackbarHelper.show(Snackbar.with(this).text("Please enter User ID."));
			CommonUtils.focusField(this, lastNameField);
			return false;
		}
		else if(emailField.getText().toString().trim().length()==0){
			
			SnackbarHelper.show(Snackbar.with(this).text("Please enter Email."));
			CommonUtils.focusField(this, emailField);
			return false;
		}
		else if(CommonUtils.isInvalidEmail(emailField.getText().toString().trim())){
			
			SnackbarHelper.show(Snackbar.with(this).text("Invalid Email."));
			CommonUtils.focusField(this, passwordField);
			return false;
		}
		
		else if(phoneField.getText().toString().trim().length()==0){
			
			SnackbarHelper.show(Snackbar.with(this).text("Please enter Phone No."));
			CommonUtils.focusField(this, phoneField);
			return false;
		}
		else if(passwordField.getText().toString().trim().length()==0){
			
			SnackbarHelper.show(Snackbar.with(this).text("Please enter Password."));
			CommonUtils.focusField(this, passwordField);
			return false;
		}
		
		else if(confirmPasswordField.getText().toString().trim().length()==0){
			
			SnackbarHelper.show(Snackbar.with(this).text("Please enter Confirm Password."));
			CommonUtils.focusField(this, confirmPasswordField);
			return false;
		}
		
		else if(!passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())){
			
			SnackbarHelper.show(Snackbar.with(this).text("Password and Confirm Password are not same."));
			CommonUtils.focusField(this, passwordField);
			return false;
		}
		// True only when every field is filled, the email passes the format check, and both
		// passwords match.
		return true;
	}
	
	/**
	 * Below method is used for the activity result i.e after image is picked from galery.
	 */
	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		try {
			// A pick and a crop come back as separate results: a successful pick starts the crop,
			// and the crop result is then handled by handleCropResult.
			super.onActivityResult(requestCode, resultCode, data);
			
			if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
				// Exceptions in this step, for example from missing result data, are caught below
				// and only printed.
				startCrop(data.getData());
			}
			else if (requestCode == Crop.REQUEST_CROP) { handleCropResult(resultCode, data); }
		} 	
		catch (Exception e) { e.printStackTrace(); }	
	}
		@Override
			public void onBackPressed() {
				super.onBackPressed();
				// The reverse of the forward transitions used by navigateToHome and the login
				// link.
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
				
			}
		

	@Override
	public void onClick(View view) {
		
		if(view==profileImage){
			// Runtime permission requests are made only above API 22; older versions pick the
			// image directly.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
		        
		        if (!hasStoragePermissions()) {
			        // The result arrives in onRequestPermissionsResult under
			        // permissionRequestCode.
			        ActivityCompat.requestPermissions(this, new String[] {
			            Manifest.permission.READ_EXTERNAL_STORAGE,
			            Manifest.permission.WRITE_EXTERNAL_STORAGE,
			        },permissionRequestCode);
			    }else{
					
					Crop.pickImage(this);	
				}
			}else{
		         
		        Crop.pickImage(this);	
			}
		}
		else if(view==signUpButton){
			
			// Validation runs first; the network check only runs if all fields pass.
			if(validateInputs()){
				if(CommonUtils.isNetworkAvailable(this)){
					
					CommonUtils.focusField(this, firstNameField);
					// The request is sent first; the lines after it lock the form until a callback
					// calls resetForm or navigateToHome.
					registerPatient();
					signUpButton.setProgress(1);
					signUpButton.setText("Authenticating...");
					signUpButton.setEnabled(false);
					firstNameField.setEnabled(false);
					lastNameField.setEnabled(false);
					emailField.setEnabled(false);
					phoneField.setEnabled(false);
					userIdField.setEnabled(false);
					passwordField.setEnabled(false);
					confirmPasswordField.setEnabled(false);
				}else{
					
					SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
				}
					
				}
		}else if(view==alreadyRegisteredText){
			
			startActivity(new Intent(this, Login_Screen.class));
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			// finish removes this screen, so Back from the login screen does not return here.
			finish();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
	  super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
	  // Only results for this screen's own request code are handled; other codes go only to the
	  // superclass.
	  if (permsRequestCode == permissionRequestCode) {
	    // Index 0 is READ_EXTERNAL_STORAGE, the first entry in the request array.
	    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	      // Stores the permission outcome as the string "1" or "0" rather than a boolean.
	      Prefs.setPermissionStatus(this, "1");
	      
	      
	      // Opens the picker right after the grant, so the user does not have to tap the picture
	      // again.
	      Crop.pickImage(this);
	      
	    } else {
	      
	      Prefs.setPermissionStatus(this, "0");

	      SnackbarHelper.show(Snackbar.with(this).text("Camera Permission Denied."));
	    }
	  }
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		dialog.dismiss();
	}
}
