/*
 * Shows a profile screen for either the logged-in patient or a family member passed in the
 * launching intent, and acts as a hub that opens record, reminder, booking and settings screens
 * for whoever is shown. onCreate asks the server for the patient profile and replaces the local
 * org_patient_master table with the result. onResume renders either from that table or from the
 * FamilyMember extra. Both renderers set the shared id and patientName fields that the navigation
 * buttons pass on. Tapping the photo starts a chain: storage permission, pick, square crop,
 * multipart upload, then an API call that saves the returned URL and updates the cached row.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;
import Common.RoundedImageView.RoundedImageView;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.database.Prefs;
import app.network.ApiClient;
import app.network.UploadService;
import app.network.UploadClient;

import family.FamilyMember;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.balysv.materialripple.MaterialRippleLayout;
import com.syvivik.Change_Password.Change_Password_Screen;
import com.nispok.snackbar.Snackbar;
import com.soundcloud.android.crop.Crop;

import upload.UploadResponse;

import photo.PhotoData;
import photo.PhotoRequest;
import photo.PhotoResponse;

import dialogs.LoadingDialog;

import profile.ProfileData;
import profile.ProfileRequest;
import profile.ProfileResponse;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import patient.PatientRecord;

import base.BaseActivity;

import com.squareup.picasso.Picasso;

import helpers.SnackbarHelper;

/**
 * One onClick handles every tappable view by comparing references. The activity itself is handed
 * to LoadingDialog.show, and its onCancel dismisses the shared loadingDialog.
 */
public class Profile_Screen extends BaseActivity implements View.OnClickListener
{
	/**
	 * Each of these is found in init, registered in setClickListeners and matched by identity in
	 * onClick, so any new button needs all three steps.
	 */
	private LinearLayout backLayout, appointmentsLayout, notificationsLayout, prescriptionLayout,
			editLayout, investigationLayout, assessmentLayout, familyLayout, bookAppointmentLayout, remindersLayout;
	private LinearLayout medicationsLayout, changePasswordLayout;
	private MaterialRippleLayout familyRippleLayout, bookRippleLayout;
	private MyTextView_Regular nameView, emailView, phoneView, addressView;
	private RoundedImageView profileImage;
	private LoadingDialog loadingDialog;
    /**
     * Set only when the Flag extra equals "Member" (case-insensitive). loadFamilyMember is its
     * only reader.
     */
    private FamilyMember familyMember;
	/**
	 * Request code for the storage permission prompt. onRequestPermissionsResult ignores results
	 * carrying any other code.
	 */
	private final int permissionRequestCode = 101;
	/**
	 * id stays "" until a renderer runs, so a tap before that passes an empty ID. flag takes the
	 * Flag extra as given and can be null.
	 */
	private String placeHolder = "", id = "", flag = "";
	/**
	 * Built as first name, a space, then last name. It is passed as the Name extra to the
	 * prescription and investigation screens.
	 */
	private String patientName = "";
	
    /**
     * Finds every view and forces the listed sections visible. It must run before
     * setClickListeners, which dereferences these fields.
     */
    private void init()
	{
		backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
		appointmentsLayout = (LinearLayout) findViewById(R.id.LinearLayout_MyAppointments);
		appointmentsLayout.setVisibility(View.VISIBLE);
		notificationsLayout = (LinearLayout) findViewById(R.id.LinearLayout_MyNotifications);
		notificationsLayout.setVisibility(View.VISIBLE);
		prescriptionLayout = (LinearLayout) findViewById(R.id.LinearLayout_MyPrescription);
		prescriptionLayout.setVisibility(View.VISIBLE);
		editLayout = (LinearLayout) findViewById(R.id.LinearLayout_Edit);
		investigationLayout = (LinearLayout) findViewById(R.id.LinearLayout_Investigation);
		investigationLayout.setVisibility(View.VISIBLE);
		assessmentLayout = (LinearLayout) findViewById(R.id.LinearLayout_MyAssessment);
		assessmentLayout.setVisibility(View.VISIBLE);
		familyLayout = (LinearLayout) findViewById(R.id.LinearLayout_Family);
		familyLayout.setVisibility(View.VISIBLE);
		bookAppointmentLayout = (LinearLayout) findViewById(R.id.LinearLayout_Book_Appointment);
		bookAppointmentLayout.setVisibility(View.VISIBLE);
		remindersLayout = (LinearLayout) findViewById(R.id.LinearLayout_MyReminders);
		remindersLayout.setVisibility(View.VISIBLE);
		medicationsLayout = (LinearLayout) findViewById(R.id.LinearLayout_MyMedications);
		medicationsLayout.setVisibility(View.VISIBLE);
		changePasswordLayout = (LinearLayout) findViewById(R.id.LinearLayout_ChangePassword);
		nameView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_UserName);
		emailView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_EmaiID);
		phoneView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_PhoneNo);
		addressView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_DefaultAddress);
		familyRippleLayout = (MaterialRippleLayout) findViewById(R.id.Family_lay);
		bookRippleLayout = (MaterialRippleLayout) findViewById(R.id.Book);
		profileImage = (RoundedImageView) findViewById(R.id.RoundedImageView_UserPic);

        try
        {
            // With no Flag extra, flag becomes null and equalsIgnoreCase throws. The empty catch
            // swallows that, so the screen stays in patient mode because onResume's null-tolerant
            // check fails.
            flag = getIntent().getStringExtra("Flag");
            if(flag.equalsIgnoreCase("Member"))
            {
                // INVISIBLE keeps the edit button's space in the layout while hiding it.
                editLayout.setVisibility(View.INVISIBLE);
                familyMember = (FamilyMember) getIntent().getSerializableExtra("MemberList");
            }
        }
        catch(Exception e)
        {

        }
	}

	@Override
	protected int getLayoutId()
	{
		// The layout resource this screen returns for BaseActivity to use.
		return R.layout.profile__screen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Order matters: views first, then listeners on those views, then the network call whose
		// callback writes into them.
		init();
		setClickListeners();
		CommonUtils.hideKeyboard(this);

		/* -- Server Call to get profile details -- */
        boolean isInternetPresent = CommonUtils.isNetworkAvailable(Profile_Screen.this);
        // The fetch also runs in member mode. Its callback redraws only in patient mode, so a
        // member's view is left alone.
        if(isInternetPresent)
        {
            fetchPatientProfile();
        }
        else
            SnackbarHelper.show(Snackbar.with(Profile_Screen.this).text(R.string.Internet_error));
	}

	private void setClickListeners()
	{
		backLayout.setOnClickListener(this);
		appointmentsLayout.setOnClickListener(this);
		notificationsLayout.setOnClickListener(this);
		prescriptionLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		profileImage.setOnClickListener(this);
		investigationLayout.setOnClickListener(this);
		familyLayout.setOnClickListener(this);
		bookAppointmentLayout.setOnClickListener(this);
		remindersLayout.setOnClickListener(this);
		medicationsLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Back closes the screen with the reverse slide, the mirror of the forward transition used
		// below.
		if (v == backLayout)
		{
			finish();
			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		}
        else if(v == appointmentsLayout)
        {
            Intent intent = new Intent(Profile_Screen.this, My_Appointments_Screen.class);
            // SINGLE_TOP reuses the target if it already sits on top of the stack instead of
            // stacking a copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("ID", id);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
        else if(v == notificationsLayout)
        {
            Intent intent = new Intent(Profile_Screen.this, Notification_Center_Screen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("ID", id);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
        else if(v == prescriptionLayout)
        {
            Intent intent = new Intent(Profile_Screen.this, My_Prescription_Screen.class);
            intent.putExtra("ID", id);
			intent.putExtra("Name", patientName);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
		else if(v == investigationLayout)
		{
			Intent intent = new Intent(Profile_Screen.this, Investigations_Screen.class);
			intent.putExtra("ID", id);
			intent.putExtra("Name", patientName);
			startActivity(intent);
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
		else if(v == changePasswordLayout)
		{
			Intent intent = new Intent(Profile_Screen.this, Change_Password_Screen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
		else if(v == remindersLayout)
		{
			// The static fromHome flag stays true after returning. Nothing on this screen resets
			// it.
			CommonUtils.fromHome = true;
			Intent intent = new Intent(Profile_Screen.this, Reminder_New.class);
			intent.putExtra("ID", id);
			startActivity(intent);
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
		else if(v == medicationsLayout)
		{
			CommonUtils.fromHome = true;
			Intent intent = new Intent(Profile_Screen.this, Medications_Screen.class);
			intent.putExtra("ID", id);
			startActivity(intent);
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
		else if(v == bookAppointmentLayout)
		{
			// The booking screen gets the patient through the static CommonUtils.patientId rather
			// than an extra. Its intent carries only an empty SpecialityID and a title.
			CommonUtils.patientId = id;

			Intent intent = new Intent(Profile_Screen.this, Find_Doc_Screen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("SpecialityID", "");
			intent.putExtra("Title", "Book Appointment");
			startActivity(intent);
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
		else if(v == editLayout)
			startActivity(new Intent(this, Edit_Profile_Screen.class).putExtra("PID", id));
		else if(v == familyLayout)
			startActivity(new Intent(this, Patient_Members.class));
		else if(v == profileImage)
			requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent result)
	{
		try
		{
			super.onActivityResult(requestCode, resultCode, result);
			// A pick continues only on RESULT_OK. A crop result is forwarded with any result code,
			// because handleCropResult itself tells success, error and the silent cancel apart.
			if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK)
			{
				cropImage(result.getData());
			}
			else if(requestCode == Crop.REQUEST_CROP)
			{
				handleCropResult(resultCode, result);
			}
		}
		catch (Exception e)
		{
			// Any exception here, such as a null result intent, is printed and the chain stops.
			e.printStackTrace();
		}
	}

	/**
	 * Writes the crop to the cache dir as "User_Image_" plus the current milliseconds, so each
	 * crop gets a new file name. asSquare forces a 1:1 crop before the crop activity returns
	 * REQUEST_CROP.
	 */
	private void cropImage(Uri uri)
	{
		long start = System.currentTimeMillis();
		String imageName = "User_Image_" + start;
		File croppedFile = new File(getCacheDir(), imageName);
		Uri destination = Uri.fromFile(croppedFile);
		Crop.of(uri, destination).asSquare().start(this);
	}

	private void handleCropResult(int resultCode, Intent result)
	{
		if (resultCode == RESULT_OK)
		{
			// The local crop is shown at once, so the new picture stays visible even if the upload
			// below fails.
			profileImage.setImageURI(Crop.getOutput(result));
			try
			{
				// The output Uri is turned into a file path for the upload. If that fails, the
				// exception is printed and no upload happens, but the preview stays.
				String ImagePath = CommonUtils.getRealPath(Profile_Screen.this, Crop.getOutput(result));
				uploadPhoto(new File(ImagePath));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (resultCode == Crop.RESULT_ERROR)
		{
			// Crop.getError gives the Throwable from the crop activity, and its message is shown
			// as a short toast.
			Toast.makeText(Profile_Screen.this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == permissionRequestCode)
		{
			// An empty grantResults array, as from an interrupted request, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// The outcome is stored in Prefs as "1" for granted or "0" for denied.
				Prefs.setPermissionStatus(Profile_Screen.this, "1");
				Crop.pickImage(Profile_Screen.this);
			}
			else
			{
				Prefs.setPermissionStatus(Profile_Screen.this, "0");
				SnackbarHelper.show(Snackbar.with(Profile_Screen.this).text("Camera Permission Denied."));
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on first display and on every return, so the view is redrawn from the cached table
		// or the member object each time the screen comes back.
		if("Member".equalsIgnoreCase(flag))
		{
			loadFamilyMember();
		}
		else
		{
			loadPatientFromDb();
		}
	}

	/*-- API Call to Upload Image --*/
	private void uploadPhoto(final File imageFile)
	{
		// The progress dialog is dismissed in both callbacks. Only a 2xx response with status
		// exactly "success" (case-sensitive) moves on to updateProfilePhoto.
		final ProgressDialog progressDialog = new ProgressDialog(Profile_Screen.this);
		progressDialog.setMessage(getString(R.string.string_title_upload_progressbar_));
		progressDialog.show();

		UploadService service = UploadClient.getService();
		RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
		// The server receives the file under the form field name "uploaded_file", keeping its
		// cache file name.
		MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploaded_file", imageFile.getName(), requestBody);
		final Call<UploadResponse> call = service.uploadFile(fileToUpload);

		call.enqueue(new Callback<UploadResponse>()
		{
			@Override
			public void onResponse(final Call<UploadResponse> call, final Response<UploadResponse> response)
			{
				progressDialog.dismiss();
				if(response.isSuccessful())
				{
					String status = response.body().getStatus();
					if (status.equals("success"))
					{
						String url = response.body().getUrl();
						updateProfilePhoto(url);
					}
					else
					{
						CommonUtils.showMessage("Profile Picture Upload Failed.", Profile_Screen.this);
					}
				}
				else
				{
					CommonUtils.showMessage("Profile Picture Upload Error.", Profile_Screen.this);
				}
			}

			@Override
			public void onFailure(final Call<UploadResponse> call, final Throwable t)
			{
				// A network failure only closes the dialog. No message is shown and the local
				// preview stays.
				progressDialog.dismiss();
			}
		});
	}

	/*-- API Call to Update Profile Picture --*/
	private void updateProfilePhoto(final String imageUrl)
	{
		// Sends the API key, the method name updatePatientPhoto, the user id and the new URL, with
		// the auth token passed separately.
		loadingDialog = LoadingDialog.show(Profile_Screen.this, true, false, this);
		String userID = Prefs.getUserId(Profile_Screen.this);
		String authToken = Prefs.getToken(Profile_Screen.this);

		PhotoRequest request = new PhotoRequest();
		request.setKey(CommonUtils.apiKey);
		request.setMethod("updatePatientPhoto");

		PhotoData data = new PhotoData();
		data.setUserId(userID);
		data.setPhotoUrl(imageUrl);
		request.setData(data);

		Call<PhotoResponse> call = ApiClient.getService().updatePatientPhoto(request, authToken);
		call.enqueue(new Callback<PhotoResponse>()
		{
			@Override
			public void onResponse(final Call<PhotoResponse> call, final Response<PhotoResponse> response)
			{
				if(response.isSuccessful())
				{
					String status = response.body().getStatus();
					// status "true" means the session was accepted, and success "true" means the
					// photo was saved. Any other status is reported as an expired session.
					if(status.equalsIgnoreCase("true"))
					{
						String success = response.body().getSuccess();
						if(success.equalsIgnoreCase("true"))
						{
							String patientId = Prefs.getUserId(Profile_Screen.this);
							// The cached row takes the new URL, so the next loadPatientFromDb
							// shows the uploaded picture rather than an old one.
							db.updatePatientPhoto(patientId, imageUrl);

							// An empty URL skips the reload and keeps the cropped preview.
							if (imageUrl.length() > 0)
							{
								try
								{
									Picasso.with(Profile_Screen.this)
											.load(imageUrl)
											.fit()
											.placeholder(R.drawable.profile_icon)
											.error(R.drawable.profile_icon)
											.into(profileImage);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
						}
						else
						{
							CommonUtils.showMessage("Error Occurred while uploading user picture. Please try again.", Profile_Screen.this);
						}
					}
					else
					{
						CommonUtils.showMessage("Your session has expired.", Profile_Screen.this);
					}
				}
				// Reached for every HTTP response. A non-2xx reply only closes the dialog, with no
				// message.
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(final Call<PhotoResponse> call, final Throwable t)
			{
				loadingDialog.dismiss();
				CommonUtils.showMessage("Error Occurred while uploading user picture. Please try again.", Profile_Screen.this);
			}
		});
	}

	/*-- Overriding onBackPressed(); --*/
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		loadingDialog.dismiss();
	}

	/**
	 * Only the first row of org_patient_master is used. An empty table leaves the views and id
	 * unchanged.
	 */
	private void loadPatientFromDb()
	{
		String query = "SELECT * FROM org_patient_master";
		List<PatientRecord> patientList = db.queryPatientRecords(query);
		if(patientList.size() > 0)
		{
			id = patientList.get(0).getPatientId();
			String patientCode = patientList.get(0).getPatientCode();
			String firstName = patientList.get(0).getFirstName();
			String lastName = patientList.get(0).getLastName();
			patientName = firstName + " " + lastName;

			String emailID = patientList.get(0).getEmail();
			// An empty email shows as "NA".
			if(emailID.length() == 0)
				emailID = "NA";
			String phoneNO = patientList.get(0).getPhone();
			String photoUrl = patientList.get(0).getPhoto();
			String city = patientList.get(0).getCity();
			String state = patientList.get(0).getState();
			String address = patientList.get(0).getAddress();
			String pincode = patientList.get(0).getZipcode();
			String country = patientList.get(0).getCountry();

			// Name and code render as, for example, "First Last (C01)".
			nameView.setText(firstName + " " + lastName + " (" + patientCode + ")");
			emailView.setText(emailID);
			phoneView.setText(phoneNO);
			// The whole address shows "NA" whenever city is empty. Otherwise city "Pune", state
			// "MH", address "12 Main Rd", pincode "411001", country "India" give three lines:
			// "Pune, MH", "12 Main Rd 411001", "India".
			if(city.length() == 0)
			{
				addressView.setText("NA");
			}
			else
				addressView.setText(city + ", " + state + "\n" + address + " " + pincode + "\n" + country);

			// Picasso fits the image to the view and shows profile_icon while loading and on
			// error. An empty URL leaves whatever image is already there.
			if (photoUrl.length() > 0)
			{
				try
				{
					Picasso.with(Profile_Screen.this)
							.load(photoUrl)
							.fit()
							.placeholder(R.drawable.profile_icon)
							.error(R.drawable.profile_icon)
							.into(profileImage);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends the patient id and user id from Prefs, with the auth token passed separately. Only a
	 * reply whose status and success are both "true" touches the cache.
	 */
	private void fetchPatientProfile()
	{
		loadingDialog = LoadingDialog.show(Profile_Screen.this, true, false, this);
		String patientID = Prefs.getPatientId(Profile_Screen.this);
		String userID = Prefs.getUserId(Profile_Screen.this);
		String authToken = Prefs.getToken(Profile_Screen.this);

		ProfileRequest request = new ProfileRequest();
		request.setKey(CommonUtils.apiKey);
		request.setMethod("get_patient_profile");

		ProfileData data = new ProfileData();
		data.setPatientId(patientID);
		data.setUserId(userID);
		request.setData(data);

		Call<ProfileResponse> call = ApiClient.getService().getPatientProfile(request, authToken);
		call.enqueue(new Callback<ProfileResponse>()
		{
			@Override
			public void onResponse(final Call<ProfileResponse> call, final Response<ProfileResponse> response)
			{
				if(response.isSuccessful())
				{
					String status = response.body().getStatus();
					if(status.equalsIgnoreCase("true"))
					{
						String success = response.body().getSuccess();
						if(success.equalsIgnoreCase("true"))
						{
							List<PatientRecord> patients = response.body().getPatients();
							// An empty patient list keeps the old cache instead of wiping it.
							if(patients.size() > 0)
							{
								// The delete runs before the insert so the table holds only the
								// server's rows, with no duplicates of the patient.
								db.runSql("delete from org_patient_master");
								db.insertPatientSummary(patients);
							}
							// This runs even when nothing was inserted, so the cached row is
							// redrawn either way. It also resets id, which the navigation buttons
							// pass on. A family member's profile stays as onResume showed it.
							if(!"Member".equalsIgnoreCase(flag))
								loadPatientFromDb();
						}
					}
					else
					{
						CommonUtils.showMessage("Your session has expired.", Profile_Screen.this);
					}
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(final Call<ProfileResponse> call, final Throwable t)
			{
				// A network failure only closes the dialog. The screen keeps showing what onResume
				// drew from the cache.
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * Renders the same way as loadPatientFromDb but from the intent's FamilyMember, and sets id to
	 * the member id so the navigation buttons open that member's records.
	 */
	private void loadFamilyMember()
	{
		try
		{
			// If familyMember is null, as when the Flag is "Member" but no MemberList extra came,
			// this throws. The outer empty catch leaves the views at their layout defaults and id
			// at its last value.
			id = familyMember.getMemberId();
			String patientCode = familyMember.getCode();
			String firstName = familyMember.getFirstName();
			String lastName = familyMember.getLastName();
			patientName = firstName + " " + lastName;

			String emailID = familyMember.getEmail();
			if(emailID.length() == 0)
				emailID = "NA";
			String phoneNO = familyMember.getPhone();
			String photoUrl = familyMember.getPhotoUrl();
			String city = familyMember.getCity();
			String state = familyMember.getStateName();
			String address = familyMember.getAddressLine();
			String pincode = familyMember.getPostalCode();
			String country = familyMember.getCountry();

			nameView.setText(firstName + " " + lastName + " (" + patientCode + ")");
			emailView.setText(emailID);
			phoneView.setText(phoneNO);
			// Same address rule as the patient view: an empty city shows "NA", otherwise the
			// three-line city and state, street and pincode, country format.
			if(city.length() == 0)
			{
				addressView.setText("NA");
			}
			else
				addressView.setText(city + ", " + state + "\n" + address + " " + pincode + "\n" + country);

			if (photoUrl.length() > 0)
			{
				try
				{
					Picasso.with(Profile_Screen.this)
							.load(photoUrl)
							.fit()
							.placeholder(R.drawable.profile_icon)
							.error(R.drawable.profile_icon)
							.into(profileImage);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{

		}
	}
}
