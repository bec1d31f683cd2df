/*
 * Confirms a patient's identity and then asks the server to send a verification token. The patient
 * record arrives in the intent as "Result_Data", and bindViews copies its fields into strings. The
 * user picks a date of birth and fills exactly one of email or phone; validateInputs compares
 * these with the record before sendVerificationToken runs and disables the form until its callback
 * restores it. On success an alert leads to Verification_Code_Screen with the record's userId.
 * Tapping the photo runs a separate chain: a storage permission request, then an image pick, a
 * square crop, a multipart upload, and finally updatePatientPhoto with the uploaded URL.
 */
package com.syvivik;

import Common.MyTextView_Bold;
import Common.MyTextView_Regular;
import Common.CommonUtils;
import Common.RoundedImageView.RoundedImageView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;
import com.soundcloud.android.crop.Crop;

import app.database.Prefs;

import helpers.SnackbarHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.network.ApiClient;
import app.network.UploadService;
import app.network.UploadClient;

import patient.PatientRecord;
import patient.VerificationRequestData;

import photo.PhotoUpdateData;
import photo.PhotoUpdateRequest;
import photo.PhotoUpdateResponse;

import upload.UploadResponse;

import verification.VerificationRequest;
import verification.VerificationResponse;

public class Confirm_Details_Screen extends Activity implements
		View.OnClickListener {

	private EditText emailField, phoneField;
	private MyTextView_Regular dobView;
	private MyTextView_Bold patientNameView;
	private RoundedImageView userPhoto;
	private ActionProcessButton submitButton;
	/**
	 * Replaced by createDateListener on every tap of the DOB view.
	 */
	private DatePickerDialog.OnDateSetListener date;
	/**
	 * Holds the picked date; it starts at today and the picker reopens at the last chosen date.
	 */
	private Calendar myCalendar;
	/**
	 * dateFormat gives the text shown on screen, and apiDateFormat gives the yyyy-MM-dd form that
	 * validateInputs compares with the record's dob.
	 */
	private SimpleDateFormat dateFormat, apiDateFormat;
	/**
	 * Request code for the permission request, matched again in onRequestPermissionsResult.
	 */
	private final int cameraRequestCode = 101;
	private Bitmap bitmapImage = null;

	/**
	 * Stay empty when the intent extra is absent or unreadable, since bindViews assigns them only
	 * inside its try block.
	 */
	private String patientName = "", dob = "", email = "", phone = "",
			patientCode = "", userId = "", token = "";

	private PatientRecord resultData = new PatientRecord();
	/**
	 * The picked DOB in yyyy-MM-dd form; it starts as today's date.
	 */
	private String currentDate = "";

	/**
	 * Shows alert with the given message
	 *
	 * @param message - alert message
	 */
	private void showAlert(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				Confirm_Details_Screen.this).create();
		alertDialog.setCancelable(true);
		alertDialog.setTitle("Alert!");
		alertDialog.setMessage(message);
		// The empty listener means Ok just closes the dialog.
		alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();
	}

	/**
	 * Calls API for updating patient photos
	 *
	 * @param fileUrl - url of file
	 */
	private void updatePatientPhoto(String fileUrl) {
		String token = Prefs.getToken(this);

		PhotoUpdateRequest request = new PhotoUpdateRequest();
		request.setAppKey(CommonUtils.apiKey);
		request.setMethod("updatePatientPhoto");
		PhotoUpdateData updatePhotoData = new PhotoUpdateData();
		// The patient code sent here is the userId field from the intent record.
		updatePhotoData.setPatientCode(userId);
		updatePhotoData.setPhotoUrl(fileUrl);
		request.setData(updatePhotoData);
		Call<PhotoUpdateResponse> updatePhotoCall = ApiClient.getService()
				.updatePatientPhoto(request, token);

		updatePhotoCall.enqueue(new Callback<PhotoUpdateResponse>() {
			@Override
			public void onResponse(Call<PhotoUpdateResponse> call,
					Response<PhotoUpdateResponse> response) {
				// Neither outcome of the status check does anything; only a transport failure in
				// onFailure shows a message.
				if (response.isSuccessful()) {
					if (response.body().getStatus().equalsIgnoreCase("true")) {

					} else {

					}
				}
			}

			@Override
			public void onFailure(Call<PhotoUpdateResponse> call, Throwable t) {
				CommonUtils
						.showMessage(
								"Error Occurred while uploading user picture. Please try again.",
								Confirm_Details_Screen.this);
			}
		});
	}

	/**
	 * Shows alert with given message and opens the verification screen on Ok
	 *
	 * @param message - alert message
	 */
	private void showVerificationAlert(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				Confirm_Details_Screen.this).create();
		alertDialog.setCancelable(true);
		alertDialog.setTitle("Alert!");
		alertDialog.setMessage(message);
		// This overrides the setCancelable(true) above, so the dialog closes only through Ok,
		// which always opens the verification screen.
		alertDialog.setCancelable(false);
		alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Confirm_Details_Screen.this,
						Verification_Code_Screen.class);
				// The record's userId, not the logged-in id from Prefs, goes to the next screen.
				intent.putExtra("UserID", userId);
				startActivity(intent);
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}
		});
		alertDialog.show();
	}

	/**
	 * Starts crop activity
	 *
	 * @param source - source uri
	 */
	private void startCrop(Uri source) {
		// The crop output always goes to the same cache file, so each crop overwrites the previous
		// one.
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		// asSquare fixes a 1:1 crop; the result comes back to onActivityResult under
		// Crop.REQUEST_CROP.
		Crop.of(source, destination).asSquare().start(this);
	}

	/**
	 * Calls API to send verification token
	 */
	private void sendVerificationToken() {
		// This local userId is the logged-in id from Prefs and is sent as user id, while
		// this.userId from the patient record is sent as patient code.
		String userId = Prefs.getUserId(this);
		String token = Prefs.getToken(this);
		VerificationRequest request = new VerificationRequest();
		request.setAppKey(CommonUtils.apiKey);
		request.setMethod("sendVerificationToken");
		VerificationRequestData verificationData = new VerificationRequestData();
		verificationData.setUserId(userId);
		verificationData.setPatientCode(this.userId);
		request.setData(verificationData);
		Call<VerificationResponse> getVerificationCall = ApiClient.getService()
				.sendVerificationToken(request, token);
		getVerificationCall.enqueue(new Callback<VerificationResponse>() {
			@Override
			public void onResponse(Call<VerificationResponse> call,
					Response<VerificationResponse> response) {
				if (response.isSuccessful()) {
					if (response.body().getStatus().equalsIgnoreCase("true")) {
						if (response.body().getSuccess()
								.equalsIgnoreCase("true")) {
							String message = response.body().getMessage();
							// The alert shows first and onSubmitSuccess then re-enables the form
							// with the label Done; this activity stays beneath the verification
							// screen once Ok is tapped.
							showVerificationAlert(message);
							onSubmitSuccess();
						} else {
							// Each failure path restores the Submit label and re-enables the
							// inputs, so the user can retry.
							resetSubmitButton();
							String message = response.body().getMessage();
							showAlert(message);
						}
					} else {
						resetSubmitButton();
						CommonUtils.showMessage("Your session has expired.",
								Confirm_Details_Screen.this);
					}
				} else {
					resetSubmitButton();
					SnackbarHelper.show(Snackbar
							.with(Confirm_Details_Screen.this).text(
									"Server is not responding. Please try again."));
				}
			}

			@Override
			public void onFailure(Call<VerificationResponse> call, Throwable t) {
				resetSubmitButton();
				SnackbarHelper.show(Snackbar.with(Confirm_Details_Screen.this)
						.text("Server is not responding. Please try again."));
			}
		});
	}

	/**
	 * Handles crop result
	 *
	 * @param resultCode - result code
	 * @param result     - data
	 */
	private void handleCropResult(int resultCode, Intent result) {
		if (resultCode == Activity.RESULT_OK) {
			File outFile = null;
			// The cropped image appears at once, before the upload, so it stays on screen even if
			// the upload fails.
			userPhoto.setImageURI(Crop.getOutput(result));
			// Any exception while resolving the path, decoding the bitmap or starting the upload
			// is only printed, and no upload takes place.
			try {
				Uri outputUri = Crop.getOutput(result);
				String outFilePath = CommonUtils.getRealPath(
						Confirm_Details_Screen.this, outputUri);
				outFile = new File(outFilePath);
				bitmapImage = MediaStore.Images.Media.getBitmap(
						getContentResolver(), outputUri);
				uploadPhoto(outFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			// Crop.RESULT_ERROR carries an exception whose message is shown as a toast; a
			// cancelled crop matches neither branch and does nothing.
			Toast.makeText(Confirm_Details_Screen.this,
					Crop.getError(result).getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Binds views and reads the patient data passed in the intent
	 */
	private void bindViews() {
		emailField = (EditText) findViewById(R.id.EditText_EmailId);
		phoneField = (EditText) findViewById(R.id.EditText_Phone);
		dobView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_DOB);
		patientNameView = (MyTextView_Bold) findViewById(R.id.MyTextView_Bold_PatientName);
		userPhoto = (RoundedImageView) findViewById(R.id.RoundedImageView_UserPic);
		submitButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_Submit);
		submitButton.setMode(ActionProcessButton.Mode.ENDLESS);
		try {
			// A missing extra makes resultData null, so the getters throw inside the try and the
			// string fields keep their empty defaults.
			resultData = (PatientRecord) getIntent().getSerializableExtra(
					"Result_Data");
			patientName = resultData.getFirstName() + " "
					+ resultData.getLastName();
			dob = resultData.getDob();
			email = resultData.getEmail();
			phone = resultData.getPhone();
			patientCode = resultData.getPatientCode();
			userId = resultData.getUserId();
		} catch (Exception e) {

		}
		patientNameView.setText(patientName);
		myCalendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("dd MMM yyyy");
		apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The DOB starts as today in both forms, so validation passes the date check without a
		// pick only when the record's dob is today.
		dobView.setText(dateFormat.format(myCalendar.getTime()));
		currentDate = apiDateFormat.format(myCalendar.getTime());
	}

	/**
	 * Initialises click listeners
	 */
	private void setClickListeners() {
		dobView.setOnClickListener(this);
		userPhoto.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Uploads patient photo
	 *
	 * @param outFile - cropped photo file
	 */
	private void uploadPhoto(File outFile) {
		UploadService uploadService = UploadClient.getService();
		// The file is sent as one multipart part named uploaded_file, keeping the file's own name.
		RequestBody reqFile = RequestBody.create(
				MediaType.parse("multipart/form-data"), outFile);
		MultipartBody.Part body = MultipartBody.Part.createFormData(
				"uploaded_file", outFile.getName(), reqFile);
		Call<UploadResponse> call = uploadService.uploadFile(body);
		call.enqueue(new Callback<UploadResponse>() {
			@Override
			public void onResponse(Call<UploadResponse> call,
					Response<UploadResponse> response) {
				if (response.isSuccessful()) {
					// The status must equal "success" exactly, case included, unlike the "true"
					// checks elsewhere that ignore case; only then does the returned URL go to
					// updatePatientPhoto.
					if (response.body().getStatus().equals("success")) {
						String url = response.body().getUrl();
						updatePatientPhoto(url);
					}
				}
			}

			@Override
			public void onFailure(Call<UploadResponse> call, Throwable t) {

			}
		});
	}

	/**
	 * Validates inputs
	 *
	 * @return true if the entered details match the patient data
	 */
	private boolean validateInputs() {
		// The DOB check comes first. Then exactly one of email or phone must be filled, and it
		// must equal the record's value after trimming, ignoring case. For example, phone " 12345
		// " trims to "12345" and must match the record's phone, with email left empty.
		if (currentDate.equalsIgnoreCase(dob)) {
			if ((emailField.getText().toString().trim().length() == 0)
					&& (phoneField.getText().toString().trim().length() == 0)) {
				SnackbarHelper.show(Snackbar.with(Confirm_Details_Screen.this)
						.text("Please select verification method."));
				CommonUtils.hideKeyboard(Confirm_Details_Screen.this,
						emailField);
				return false;
			} else if ((emailField.getText().toString().trim().length() > 0)
					&& (phoneField.getText().toString().trim().length() > 0)) {
				SnackbarHelper
						.show(Snackbar.with(Confirm_Details_Screen.this)
								.text("Please select only one verification method to proceed."));
				CommonUtils.hideKeyboard(Confirm_Details_Screen.this,
						emailField);
				return false;
			} else if ((phoneField.getText().toString().trim().length() > 0)) {
				if (!phoneField.getText().toString().trim()
						.equalsIgnoreCase(phone)) {
					SnackbarHelper.show(Snackbar
							.with(Confirm_Details_Screen.this).text(
									"Please enter valid Phone no."));
					CommonUtils.hideKeyboard(Confirm_Details_Screen.this,
							dobView);
					return false;
				}
			} else if ((emailField.getText().toString().trim().length() > 0)) {
				if (!emailField.getText().toString().trim()
						.equalsIgnoreCase(email)) {
					SnackbarHelper
							.show(Snackbar.with(Confirm_Details_Screen.this)
									.text("Please enter valid Email ID."));
					CommonUtils.hideKeyboard(Confirm_Details_Screen.this,
							dobView);
					return false;
				}
			}
			// Reached when the single filled field matches the record.
			return true;
		} else {
			SnackbarHelper.show(Snackbar.with(Confirm_Details_Screen.this)
					.text("Please enter valid DOB."));
			CommonUtils.hideKeyboard(Confirm_Details_Screen.this, dobView);
			return false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		try {
			super.onActivityResult(requestCode, resultCode, result);
			// A pick result carries the chosen image Uri and goes on to cropping; crop results are
			// passed on whatever their result code, so errors reach handleCropResult too.
			if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
				startCrop(result.getData());
			} else if (requestCode == Crop.REQUEST_CROP) {
				handleCropResult(resultCode, result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			if (validateInputs()) {
				if (CommonUtils.isNetworkAvailable(Confirm_Details_Screen.this)) {
					CommonUtils.hideKeyboard(Confirm_Details_Screen.this,
							submitButton);
					// The request runs asynchronously, so the form is disabled below before its
					// callback can run; resetSubmitButton or onSubmitSuccess enables it again.
					sendVerificationToken();
					submitButton.setProgress(1);
					submitButton.setText("Submitting...");
					submitButton.setEnabled(false);
					emailField.setEnabled(false);
					phoneField.setEnabled(false);
					dobView.setEnabled(false);
					userPhoto.setEnabled(false);
				} else {
					SnackbarHelper.show(Snackbar
							.with(Confirm_Details_Screen.this).text(
									R.string.Internet_error));
				}
			}

		} else if (v == dobView) {
			CommonUtils.hideKeyboard(Confirm_Details_Screen.this, dobView);
			// A fresh listener is made per tap; it writes into myCalendar, which also supplies the
			// picker's starting date.
			createDateListener();
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					Confirm_Details_Screen.this, date,
					myCalendar.get(Calendar.YEAR),
					myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH));
			// Capping at the current time keeps future dates out of the picker.
			datePickerDialog.getDatePicker()
					.setMaxDate(System.currentTimeMillis());
			datePickerDialog.show();
		} else if (v == userPhoto) {
			// The picker opens only after the permission result arrives in
			// onRequestPermissionsResult under this request code.
			requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, cameraRequestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm__details__screen);
		bindViews();
		setClickListeners();
		CommonUtils.hideKeyboard(Confirm_Details_Screen.this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case cameraRequestCode: {
			// A grant stores "1" in Prefs and opens the image picker; a denial or an empty result
			// stores "0" and shows a message.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Prefs.setPermissionStatus(Confirm_Details_Screen.this, "1");
				Crop.pickImage(this);
			} else {
				Prefs.setPermissionStatus(Confirm_Details_Screen.this, "0");
				SnackbarHelper.show(Snackbar.with(Confirm_Details_Screen.this)
						.text("Camera Permission Denied."));
			}
			return;
		}
		}
	}

	public void onSubmitSuccess() {
		// Unlike resetSubmitButton, this leaves the progress as it is and sets the label to Done.
		submitButton.setText("Done");
		submitButton.setEnabled(true);
		emailField.setEnabled(true);
		phoneField.setEnabled(true);
		dobView.setEnabled(true);
		userPhoto.setEnabled(true);
	}

	public void resetSubmitButton() {
		// Progress 100 ends the progress state started by setProgress(1) in onClick before the
		// label goes back to Submit.
		submitButton.setProgress(100);
		submitButton.setText("Submit");
		submitButton.setEnabled(true);
		emailField.setEnabled(true);
		phoneField.setEnabled(true);
		dobView.setEnabled(true);
		userPhoto.setEnabled(true);
	}

	private void createDateListener() {
		date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				dobView.setText(dateFormat.format(myCalendar.getTime()));
				// Both the shown text and currentDate come from the same calendar, so the
				// comparison in validateInputs always uses the date on screen.
				currentDate = apiDateFormat.format(myCalendar.getTime());
			}

		};
	}
}
