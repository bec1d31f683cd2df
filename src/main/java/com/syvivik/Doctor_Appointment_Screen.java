/*
 * Shows one doctor's appointment slots for a day picked on a one-line calendar, and books a free
 * slot for the signed-in patient or through a guest form. Opening the screen or tapping a date
 * calls fetchDoctorAppointments. That call posts the day to the server, replaces the rows of the
 * local org_doctor_schedule table with the reply, and redraws the list from that table through
 * showSchedulesForDay. A tapped slot reaches onSlotSelected, which checks that the slot is free
 * and in the future and then opens the logged-in popup or the guest popup, based on the stored
 * patient id and guest flag. Each popup ends in a server call, updateAppointment or
 * bookGuestAppointment, and success opens a confirmation that closes the screen. The fields
 * progressDialog, dialog, appointmentDate, toggleState and apiDate are shared between these steps,
 * so each new request or popup overwrites the values of the one before.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Bold;
import Common.MyTextView_Regular;
import Common.RoundedImageView.RoundedImageView;
import Common.onelinecalendar.OneLineCalendarView;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ScheduleAdapter;

import schedule.Appointment;
import appointments.AppointmentsRequest;
import appointments.AppointmentsRequestBody;
import appointments.AppointmentsResponse;

import base.BaseActivity;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import calendar.CalendarDateListener;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.nispok.snackbar.Snackbar;

import dialogs.LoadingDialog;

import guestbooking.GuestBookingRequest;
import guestbooking.GuestBookingRequestBody;
import guestbooking.GuestBookingResponse;

import helpers.SnackbarHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.network.ApiClient;

import app.database.Prefs;

import update.UpdateRequest;
import update.UpdateRequestBody;
import update.UpdateResponse;

import com.squareup.picasso.Picasso;

public class Doctor_Appointment_Screen extends BaseActivity implements View.OnClickListener {
	/**
	 * The date and time captured in initDates. It sets the first day fetched, the default date of
	 * birth in the guest form and the day the date picker opens on.
	 */
	private Calendar today;
	/**
	 * The date of birth being picked in the guest form. It is reset to now each time that popup
	 * opens and changed by the date set listener.
	 */
	private Calendar selectedDate;
	private SimpleDateFormat displayFormat;
	private SimpleDateFormat apiFormat;
	/**
	 * These two formats are created by showGuestBookingPopup and read by the date set listener, so
	 * that listener works only after the popup has been built.
	 */
	private SimpleDateFormat displayDateFormat;
	private SimpleDateFormat apiDateFormat;
	private LinearLayout backLayout;
	private RecyclerView appointmentsList;
	private RecyclerView.Adapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * Today's date in yyyy-MM-dd form, the day loaded when the screen opens.
	 */
	private String currentDate = "";
	/**
	 * Holds the last list returned by the server, but the slots on screen are drawn from the local
	 * table, not from this list.
	 */
	private List<Appointment> schedules = new ArrayList<Appointment>();
	/**
	 * The slot's start string, copied here just before a booking call and shown in the
	 * confirmation text.
	 */
	private String appointmentDate = "";
	private DatePickerDialog.OnDateSetListener dateSetListener;
	private String doctorId = "";
	private String doctorName = "";
	private String doctorPhone = "";
	private String qualification = "";
	private String imageUrl = "";
	private OneLineCalendarView calendarView;
	private RoundedImageView userPic;
	private MyTextView_Regular errorMsg, docEducation, docPhone;
	private MyTextView_Bold docName;
	/**
	 * Each request replaces this with a new loading dialog, so the callbacks and onCancel dismiss
	 * the most recent one.
	 */
	private LoadingDialog progressDialog;
	/**
	 * The guest form's toggle answer, "Yes" or "No". As a field it is not reset when the guest
	 * popup opens, so it keeps the last choice made on this screen.
	 */
	private String toggleState = "No";
	/**
	 * The guest's date of birth in yyyy-MM-dd form, set to today when the guest popup opens and
	 * updated when a date is picked.
	 */
	private String apiDate = "";
	private ArrayList<Object> items = new ArrayList<Object>();
	/**
	 * The single booking popup. Each popup method dismisses a showing one before replacing it.
	 */
	private Dialog dialog;
	private boolean isGuest = false;
	/**
	 * Set in init to the most recently created screen.
	 */
	public static Doctor_Appointment_Screen instance;

	/**
	 * Uses the same exit animation as the back layout in onClick.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.new__doc_appointment;
	}

	/**
	 * Confirms a booking using doctorName and appointmentDate. Pressing Ok finishes the activity.
	 * Because the alert is cancelable, closing it any other way leaves the screen open.
	 */
	private void showBookingConfirmation() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setCancelable(true);
		alert.setTitle("Confirmation!");
		alert.setMessage("Your Appointment has been fixed with Doctor "
				+ doctorName + " on " + appointmentDate);
		alert.setButton2("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alert.show();
	}

	/**
	 * Books the given slot for the signed-in patient. The patient id comes from
	 * CommonUtils.patientId, reloaded from preferences when that value is empty. It is sent with
	 * the slot id under the method name updateAppointment, with the stored token. Only a
	 * successful HTTP reply with validSession and status both "true" (case ignored) shows the
	 * confirmation. A false status shows the server's message, an invalid session shows an expiry
	 * message, and an HTTP error or failure only closes the loading dialog.
	 */
	private void updateAppointment(String appointmentId) {
		progressDialog = LoadingDialog.show(this, true, false, this);
		if (CommonUtils.patientId.length() == 0) {
			CommonUtils.patientId = Prefs.getPatientId(this);
		}
		String token = Prefs.getToken(this);
		UpdateRequest apiUpdate_Request = new UpdateRequest();
		apiUpdate_Request.setKey(CommonUtils.apiKey);
		apiUpdate_Request.setMethod("updateAppointment");
		UpdateRequestBody requestBody = new UpdateRequestBody();
		requestBody.setPatientId(CommonUtils.patientId);
		requestBody.setAppointmentId(appointmentId);
		apiUpdate_Request.setData(requestBody);

		Call<UpdateResponse> call = ApiClient.getService()
				.updateAppointment(apiUpdate_Request, token);

		call.enqueue(new Callback<UpdateResponse>() {
			@Override
			public void onResponse(Call<UpdateResponse> call,
                          Response<UpdateResponse> response) {
				if (response.isSuccessful()) {
					if (response.body().getValidSession().equalsIgnoreCase("true")) {
						if (response.body().getStatus().equalsIgnoreCase("true")) {
							progressDialog.dismiss();
							showBookingConfirmation();
						} else {
							progressDialog.dismiss();
							CommonUtils.showMessage(response.body().getMessage(),
									Doctor_Appointment_Screen.this);
						}
					} else {
						progressDialog.dismiss();
						CommonUtils.showMessage(
								"Your session has expired.",
								Doctor_Appointment_Screen.this);
					}
				} else {
					progressDialog.dismiss();
				}

			}

			@Override
			public void onFailure(Call<UpdateResponse> call, Throwable t) {
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Shows the booking popup for a signed-in patient. startTime and endTime must follow "MMM
	 * dd,yyyy hh:mm a", because formatDate and formatTime parse them with that pattern. slotId is
	 * the appointment id sent when Book is pressed.
	 */
	private void showLoggedInBookingPopup(String startTime, String endTime,
										  String slotId) {
		// Only one booking popup exists at a time, so a showing one is closed before dialog is
		// replaced.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(R.layout.book_appointment_popup);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);
		dialog.setCancelable(true);
		// Back still closes the popup, but a tap outside it does not.
		dialog.setCanceledOnTouchOutside(false);

		final CircularImageView circularImageView_UserPic = (CircularImageView) dialog
				.findViewById(R.id.circularImageView_UserPic);
		TextView textView_Name = (MyTextView_Bold) dialog
				.findViewById(R.id.MyTextView_Bold_DocName);
		TextView textView_PhoneNo = (MyTextView_Regular) dialog
				.findViewById(R.id.MyTextView_Regular_PhoneNo);
		TextView textView_Date = (MyTextView_Regular) dialog
				.findViewById(R.id.MyTextView_Regular_Date);
		TextView textView_StartTime = (MyTextView_Regular) dialog
				.findViewById(R.id.MyTextView_Regular_StartTime);
		TextView textView_EndTime = (MyTextView_Regular) dialog
				.findViewById(R.id.MyTextView_Regular_EndTime);

		final Button button_Cancel = (Button) dialog
				.findViewById(R.id.Button_Cancel);
		Button button_Book = (Button) dialog.findViewById(R.id.Button_Book);
		String documentDet = "",imageUrlFromDB="";
		// The doctor's details are read from the local org_doctor_master table for doctorId,
		// escaped with sqlEscapeString, not from the intent extras.
		String query = "SELECT doctor_name,doctor_education,doctor_phone_no,doctor_email_id,doctor_short_description,doctor_opd_schedule,doctor_image_url,doctor_languages,doctor_full_description from org_doctor_master where doctor_id="
				+ DatabaseUtils.sqlEscapeString(doctorId.trim());
		documentDet = db.queryJoinedRow(query);
		// The row comes back as "~"-separated column values
		String docName = CommonUtils.getField(documentDet, "~", 1);
		// Indices 1, 3 and 7 match doctor_name, doctor_phone_no and doctor_image_url in the select
		// list when counted from 1.
		String phone = CommonUtils.getField(documentDet, "~", 3);
		imageUrlFromDB = CommonUtils.getField(documentDet, "~", 7);
		textView_Name.setText(docName);
		textView_PhoneNo.setText(phone);
		// The shown date comes from startTime alone. Input that does not match the parse pattern
		// leaves the date and time fields empty.
		String bookDate = formatDate(startTime);
		String startT = formatTime(startTime);
		String endT = formatTime(endTime);
		textView_Date.setText(bookDate);
		textView_StartTime.setText(startT);
		textView_EndTime.setText(endT);

		// Picasso shows the placeholder while loading and the same image if loading fails. Any
		// exception thrown here is ignored, so the popup still opens.
		try {
			Picasso.with(this)
					.load(imageUrlFromDB).placeholder(R.drawable.doc_error_image)
					.error(R.drawable.doc_error_image).into(circularImageView_UserPic);
		} catch (Exception e) {
		}

		button_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		button_Book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// appointmentDate must be set before updateAppointment runs, because the
				// confirmation shown on success reads it.
				appointmentDate = startTime;
				updateAppointment(slotId);
			}
		});
		dialog.show();
	}

	/**
	 * Books a slot for a guest. The six values go into the request body under the method
	 * book_patient_appointment_guest, sent with the stored token. The toggleState parameter
	 * shadows the field, so the value passed in is the one sent. The reply is handled as in
	 * updateAppointment: only a successful HTTP reply with validSession and status both "true"
	 * opens the confirmation.
	 */
	private void bookGuestAppointment(String patientname, String patientmobile,
									  String toggleState, String patientemailId,
									  String dateOfBirth, String appointmentId) {
		progressDialog = LoadingDialog.show(this, true, false, this);
		String token = Prefs.getToken(this);
		GuestBookingRequest apiRequest = new GuestBookingRequest();
		apiRequest.setKey(CommonUtils.apiKey);
		apiRequest.setMethod("book_patient_appointment_guest");

		GuestBookingRequestBody bookingBody = new GuestBookingRequestBody();
		bookingBody.setAppointmentId(appointmentId);
		bookingBody.setDob(dateOfBirth);
		bookingBody.setEmail(patientemailId);
		bookingBody.setToggleState(toggleState);
		bookingBody.setMobile(patientmobile);
		bookingBody.setName(patientname);

		apiRequest.setData(bookingBody);

		Call<GuestBookingResponse> call = ApiClient.getService()
				.bookAppointmentGuest(apiRequest, token);
		call.enqueue(new Callback<GuestBookingResponse>() {
			@Override
			public void onResponse(Call<GuestBookingResponse> call,
                          Response<GuestBookingResponse> response) {
				if (response.isSuccessful()) {
					if (response.body().getValidSession().equalsIgnoreCase("true")) {
						if (response.body().getStatus().equalsIgnoreCase("true")) {
							progressDialog.dismiss();
							showBookingConfirmation();
						} else {
							progressDialog.dismiss();
							CommonUtils.showMessage(response.body().getMessage(),
									Doctor_Appointment_Screen.this);
						}
					} else {
						progressDialog.dismiss();
						CommonUtils.showMessage(
								"Your session has expired.",
								Doctor_Appointment_Screen.this);
					}
				} else {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Call<GuestBookingResponse> call, Throwable t) {
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Shows the full-screen guest form for a slot. Book checks the inputs and then calls
	 * bookGuestAppointment with appointmentId, the shared toggleState and apiDate.
	 */
	private void showGuestBookingPopup(String startTime, String endTime,
									   String appointmentId) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.guest_book_appt_lay);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setGravity(Gravity.CENTER_VERTICAL);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		CircularImageView userPic = (CircularImageView) dialog
				.findViewById(R.id.circularImageView_UserPic);
		final EditText edt_name = (EditText) dialog
				.findViewById(R.id.EditText_Name);
		final EditText edt_mobile = (EditText) dialog
				.findViewById(R.id.EditText_Mobile);
		final EditText edt_email = (EditText) dialog
				.findViewById(R.id.EditText_EmailId);
		final ToggleSwitch toggleSwitch = (ToggleSwitch) dialog
				.findViewById(R.id.ToggleSwitch_Button);
		final MyTextView_Regular textView_DOB = (MyTextView_Regular) dialog
				.findViewById(R.id.MyTextView_Regular_DOB);
		final Button button_Cancel = (Button) dialog
				.findViewById(R.id.Button_Cancel);
		Button button_Book = (Button) dialog.findViewById(R.id.Button_Book);
		final Button button_Login = (Button) dialog
				.findViewById(R.id.Button_Login);

		// Filled with the number saved by the last guest booking, since Book stores it with
		// Prefs.setMobile.
		edt_mobile.setText(Prefs.getMobile(this));
		// Each opening resets the picked date of birth to now and rebuilds the formats the date
		// set listener uses, so the shown date and apiDate both start at today.
		selectedDate = Calendar.getInstance();
		displayDateFormat = new SimpleDateFormat("dd MMM yyyy");
		apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		textView_DOB.setText(displayDateFormat.format(today.getTime()));
		apiDate = apiDateFormat.format(today.getTime());

		button_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// Switches from guest to login. It clears the stored patient id, login status, guest flag
		// and mobile, deletes the local org_patient_master rows, and opens Login_Screen.
		// finishAffinity then closes this activity and those below it in the task.
		button_Login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Prefs.setPatientId(Doctor_Appointment_Screen.this, "");
				Prefs.setLoginStatus(Doctor_Appointment_Screen.this, 0);
				Prefs.setGuestLogin(Doctor_Appointment_Screen.this, false);
				Prefs.setMobile(Doctor_Appointment_Screen.this, "");
				db.runSql("delete from org_patient_master");
				Intent login = new Intent(Doctor_Appointment_Screen.this,
						Login_Screen.class);
				startActivity(login);
				overridePendingTransition(R.anim.pull_in_left,
						R.anim.push_out_right);
				finishAffinity();
			}
		});

		button_Book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order and stop at the first failure: empty name, empty mobile,
				// mobile shorter than 10 characters after trimming, then the email check. A
				// 9-digit number is refused, while 11 digits pass.
				String name = edt_name.getText().toString().trim();
				String mobile = edt_mobile.getText().toString().trim();
				String email = edt_email.getText().toString().trim();
				if (name.length() == 0) {
					CommonUtils.hideKeyboard(Doctor_Appointment_Screen.this, edt_name);
					CommonUtils.showMessage("Please enter name.",
							Doctor_Appointment_Screen.this);
				} else if (mobile.length() == 0) {
					CommonUtils.hideKeyboard(Doctor_Appointment_Screen.this, edt_name);
					CommonUtils.showMessage("Please enter Phone number.",
							Doctor_Appointment_Screen.this);
				} else if (mobile.length() < 10) {
					CommonUtils.hideKeyboard(Doctor_Appointment_Screen.this, edt_name);
					CommonUtils.showMessage("Please enter valid Phone number.",
							Doctor_Appointment_Screen.this);
				} else if (CommonUtils.isInvalidEmail(email)) {
					CommonUtils.hideKeyboard(Doctor_Appointment_Screen.this, edt_name);
					CommonUtils.showMessage("Please enter valid Email id,",
							Doctor_Appointment_Screen.this);
				} else {
					// The popup closes and the mobile is saved before the network check, so with
					// no connection the user sees only the snackbar and must tap the slot again.
					dialog.dismiss();
					appointmentDate = startTime;
					Prefs.setMobile(Doctor_Appointment_Screen.this, mobile);
					if (CommonUtils.isNetworkAvailable(Doctor_Appointment_Screen.this)) {
						bookGuestAppointment(name, mobile, toggleState, email,
								apiDate, appointmentId);
					} else {
						SnackbarHelper.show(
								Snackbar
								.with(Doctor_Appointment_Screen.this)
								.text(R.string.Internet_error));
					}
				}
			}
		});

		// createDateSetListener runs on each tap so the listener writes into this popup's date
		// text. The picker always opens on today, not on the last picked date, and setMaxDate with
		// the current time blocks future birth dates.
		textView_DOB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommonUtils
						.hideKeyboard(Doctor_Appointment_Screen.this,
								textView_DOB);
				createDateSetListener(textView_DOB);
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						Doctor_Appointment_Screen.this, dateSetListener,
						today.get(Calendar.YEAR),
						today.get(Calendar.MONTH),
						today.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.getDatePicker().setMaxDate(
						System.currentTimeMillis());
				datePickerDialog.show();
			}
		});

		// Updates the shared toggleState field that Book sends.
		toggleSwitch
				.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
					@Override
					public void onToggleSwitchChangeListener(int position,
                                        boolean isChecked) {
						if (isChecked) {
							toggleState = "Yes";
						} else {
							toggleState = "No";
						}
					}
				});
		dialog.show();
	}

	/**
	 * Turns a "MMM dd,yyyy hh:mm a" string into its "MMM dd,yyyy" date part. A string that does
	 * not parse gives an empty result after the stack trace is printed.
	 */
	private String formatDate(String dateTime) {
		String strDate = "";
		DateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
		DateFormat dateFormat_1 = new SimpleDateFormat("MMM dd,yyyy");
		try {
			Date newDate = dateFormat.parse(dateTime);
			strDate = dateFormat_1.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strDate;
	}

	/**
	 * Parses the same way as formatDate but keeps only the "hh:mm a" time, such as 09:15 AM. Input
	 * that cannot be parsed gives an empty string.
	 */
	private String formatTime(String dateTime) {
		String strTime = "";
		DateFormat timeFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
		DateFormat timeFormat_1 = new SimpleDateFormat("hh:mm a");
		try {
			Date newDate = timeFormat.parse(dateTime);
			strTime = timeFormat_1.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strTime;
	}

	/**
	 * Loads the slots for doctorId on one day in yyyy-MM-dd form. The list in the reply replaces
	 * every row of org_doctor_schedule, then showSchedulesForDay reads back the rows for that
	 * doctor and day. A false status, an HTTP error or a network failure also clears the table and
	 * redraws, so the day shows empty with the error message. Only an expired session keeps the
	 * old rows and the old list on screen.
	 */
	private void fetchDoctorAppointments(String appointmentDate) {
		progressDialog = LoadingDialog.show(this, true, false, this);
		String token = Prefs.getToken(this);
		AppointmentsRequest apiAppoint_Request = new AppointmentsRequest();
		apiAppoint_Request.setKey(CommonUtils.apiKey);
		apiAppoint_Request.setMethod("getDoctorAppointmentsV2");
		AppointmentsRequestBody appointRequestBody = new AppointmentsRequestBody();
		appointRequestBody.setDoctorId(doctorId);
		appointRequestBody.setDay(appointmentDate);
		apiAppoint_Request.setData(appointRequestBody);
		Call<AppointmentsResponse> call = ApiClient.getService()
				.getDoctorAppointments(apiAppoint_Request, token);
		call.enqueue(new Callback<AppointmentsResponse>() {

			@Override
			public void onResponse(Call<AppointmentsResponse> call,
                          Response<AppointmentsResponse> response) {
				if (response.isSuccessful()) {
					if (response.body().getValidSession().equalsIgnoreCase("true")) {
						if (response.body().getStatus().equalsIgnoreCase("true")) {
							schedules = response.body().getAppointments();
							if (schedules.size() > 0) {
								// All rows are deleted before the insert, so the table holds only
								// the day fetched most recently.
								db.runSql("delete from org_doctor_schedule");
								db.insertDoctorSchedules(schedules);
								showSchedulesForDay(appointmentDate);
							} else {
								// An empty list clears the table, as a failed status does, so the
								// day is drawn empty and no earlier slots stay listed.
								db.runSql("delete from org_doctor_schedule");
								showSchedulesForDay(appointmentDate);
								errorMsg.setVisibility(View.VISIBLE);
							}
							progressDialog.dismiss();
						} else {
							progressDialog.dismiss();
							db.runSql("delete from org_doctor_schedule");
							showSchedulesForDay(appointmentDate);

						}
					} else {
						progressDialog.dismiss();
						CommonUtils.showMessage("Your session has expired.",
								Doctor_Appointment_Screen.this);
					}
				} else {
					progressDialog.dismiss();
					db.runSql("delete from org_doctor_schedule");
					showSchedulesForDay(appointmentDate);
				}
			}

			@Override
			public void onFailure(Call<AppointmentsResponse> call, Throwable t) {
				progressDialog.dismiss();
				db.runSql("delete from org_doctor_schedule");
				showSchedulesForDay(appointmentDate);
			}
		});
	}

	/**
	 * Dismisses the loading dialog stored last in progressDialog.
	 */
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		progressDialog.dismiss();
	}

	/**
	 * The calendar listener reads apiFormat, which initDates sets after this method runs in
	 * onCreate. The listener uses it only once a date is tapped.
	 */
	private void setListeners() {
		backLayout.setOnClickListener(this);
		calendarView
				.setOnDateClickListener(new CalendarDateListener() {

					@Override
					public boolean isEnabled() {
						// Every calendar date can be tapped.
						return true;
					}

					@Override
					public boolean onDateClick(Date date) {
						if (CommonUtils
								.isNetworkAvailable(Doctor_Appointment_Screen.this)) {
							fetchDoctorAppointments(apiFormat.format(date));
						} else {
							SnackbarHelper.show(
									Snackbar
											.with(Doctor_Appointment_Screen.this)
											.text(R.string.Internet_error));
						}
						return true;
					}
				});
	}

	/**
	 * Captures the current time once. today is not refreshed later, so it stays the moment the
	 * screen opened.
	 */
	private void initDates() {
		today = Calendar.getInstance();
		displayFormat = new SimpleDateFormat("dd MMM, yyyy");
		apiFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = apiFormat.format(today.getTime());
	}

	/**
	 * Order matters here. init reads the intent extras, including doctorId, before any query runs.
	 * initDates must run before the first fetch, because it sets currentDate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setListeners();
		CommonUtils.hideKeyboard(this);
		initDates();
		if (CommonUtils.isNetworkAvailable(this)) {
			fetchDoctorAppointments(currentDate);
		} else {
			SnackbarHelper.show(Snackbar
					.with(this).text(R.string.Internet_error));
		}
	}

	/**
	 * Builds the date picker listener for one text view. The listener writes the picked day into
	 * selectedDate, then formats it with displayDateFormat for the view and apiDateFormat for
	 * apiDate. Both formats and selectedDate come from showGuestBookingPopup, which must have run
	 * first.
	 */
	private void createDateSetListener(final MyTextView_Regular textView_DOB) {
		dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
				selectedDate.set(Calendar.YEAR, year);
				selectedDate.set(Calendar.MONTH, monthOfYear);
				selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				textView_DOB.setText(displayDateFormat.format(selectedDate
						.getTime()));
				apiDate = apiDateFormat.format(selectedDate.getTime());
			}
		};
	}

	/**
	 * Binds the views and reads the doctor's id, name, qualification, phone and image URL from the
	 * intent extras ID, Name, Qual, Tel and Img. It then shows these in the header.
	 */
	private void init() {
		instance = this;
		backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
		userPic = (RoundedImageView) findViewById(R.id.RoundedImageView_UserPic);
		errorMsg = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_ErrorMsg);
		docEducation = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_Doc_Edu);
		docPhone = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_Doc_Tel);
		docName = (MyTextView_Bold) findViewById(R.id.MyTextView_Bold_DocName);
		calendarView = (OneLineCalendarView) findViewById(R.id.calendar_view);

		appointmentsList = (RecyclerView) findViewById(R.id.RecyclerView_Appointments);
		appointmentsList.setHasFixedSize(true);
		// A grid with one column lays out the slots as a single vertical list.
		layoutManager = new GridLayoutManager(this, 1);
		appointmentsList.setLayoutManager(layoutManager);

        Intent intent = getIntent();
		doctorId = intent.getStringExtra("ID");
		doctorName = intent.getStringExtra("Name");
		qualification = intent.getStringExtra("Qual");
		doctorPhone = intent.getStringExtra("Tel");
		imageUrl = intent.getStringExtra("Img");
		docEducation.setText(qualification);
		docPhone.setText(doctorPhone);
		docName.setText(doctorName);
		// Picasso errors are ignored so the header text still shows.
		try {
			Picasso.with(this)
					.load(imageUrl)
					.placeholder(R.drawable.doc_error_image).error(R.drawable.doc_error_image)
					.into(userPic);
		} catch (Exception e) {
		}
	}

	/**
	 * Draws the slots for doctorId on the given day from the local table, escaping both values
	 * with sqlEscapeString. A new ScheduleAdapter is set in both branches. With no rows, the
	 * list's views are removed from its layout and the error message is shown; otherwise the
	 * message is hidden.
	 */
	private void showSchedulesForDay(String selectedDate) {
		String query = "select * from org_doctor_schedule where doctor_id="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(doctorId))
				+ " and day="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(selectedDate));
		List<Appointment> appointList = db.queryDoctorSchedules(query);
		if (appointList.size() > 0) {
			adapter = new ScheduleAdapter(this, appointList);
			appointmentsList.setAdapter(adapter);
			errorMsg.setVisibility(View.GONE);
		} else {
			adapter = new ScheduleAdapter(this, appointList);
			appointmentsList.setAdapter(adapter);
			appointmentsList.removeAllViewsInLayout();
			errorMsg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles a tapped slot. The value "N" (case ignored) marks a booked slot and only shows a
	 * snackbar. For any other value, both times go through formatSlotTime, and the slot must start
	 * in the future according to isFutureDateTime. A stored non-empty patient id with the guest
	 * flag off then opens the logged-in popup; every other case opens the guest form. Exceptions
	 * from the time check or from building a popup are caught and ignored, so such a tap shows
	 * nothing.
	 */
	public void onSlotSelected(String slotFreeOrNot, String appointmentId,
                               String startTime, String endTime) {
		if (slotFreeOrNot.equalsIgnoreCase("N")) {
			SnackbarHelper.show(Snackbar.with(this)
					.text("Appointment already booked."));
		} else {
			// phoneNo holds the value of Prefs.getPatientId, which decides between the two popups.
			String phoneNo = Prefs.getPatientId(this);
			isGuest = Prefs.isGuestLogin(this);
			// A logged-in patient books directly; everyone else gets the guest form
			if (phoneNo != null && !isGuest) {
				if (phoneNo != null && !phoneNo.equalsIgnoreCase("")) {
					// Both popups parse these strings with "MMM dd,yyyy hh:mm a", so
					// formatSlotTime must produce that pattern or the popup shows empty date and
					// time fields. The second value is the slot's end time.
					String bookDate = CommonUtils.formatSlotTime(startTime);
					String startT = CommonUtils.formatSlotTime(endTime);
					try {
						if (CommonUtils.isFutureDateTime(startTime)) {
							showLoggedInBookingPopup(bookDate, startT,
									appointmentId);
						} else {
							CommonUtils
									.showMessage("Can not book appointment for past date and time.",
											this);
						}
					} catch (Exception e) {
					}
				} else {
					// Reached when the stored patient id is empty while the guest flag is off, as
					// after the guest form's login button clears both.
					String bookDate = CommonUtils.formatSlotTime(startTime);
					String startT = CommonUtils.formatSlotTime(endTime);
					try {
						if (CommonUtils.isFutureDateTime(startTime)) {
							showGuestBookingPopup(bookDate, startT,
									appointmentId);
						} else {
							CommonUtils
									.showMessage("Can not book appointment for past date and time.",
											this);
						}
					} catch (Exception e) {
					}
				}
			} else {
				// Reached when the patient id is null or the guest flag is set.
				String bookDate = CommonUtils.formatSlotTime(startTime);
				String startT = CommonUtils.formatSlotTime(endTime);
				try {
					if (CommonUtils.isFutureDateTime(startTime)) {
						showGuestBookingPopup(bookDate, startT, appointmentId);
					} else {
						CommonUtils
								.showMessage("Can not book appointment for past date and time.",
										this);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The back layout, registered in setListeners, closes the screen with the same animation as
	 * onBackPressed.
	 */
	@Override
	public void onClick(View view) {
		if (view == backLayout) {
			finish();
			overridePendingTransition(R.anim.pull_in_right,
					R.anim.push_out_left);
		}
	}
}
