/*
 * Shows a doctor's appointment slots in a week calendar and lets a logged-in user book a free
 * slot. onCreate reads the doctor's id and name from the launching intent, then requests that
 * doctor's appointments from the server. addAppointmentEvents turns each appointment into a
 * coloured event in the shared events list, and the week view pulls events from that list month by
 * month through onMonthChange. Tapping a free event opens a booking popup. Its Book button sends
 * updateAppointment, and a successful reply shows a confirmation that closes the screen.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import app.database.Prefs;
import app.network.ApiClient;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nispok.snackbar.Snackbar;

import booking.UpdateRequest;
import booking.UpdateRequestBody;
import booking.UpdateResponse;
import dialogs.LoadingDialog;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import com.alamkanak.weekview.WeekViewEvent;
import base.BaseActivity;
import schedule.Appointment;
import appointments.AppointmentsRequest;
import appointments.AppointmentsRequestBody;
import appointments.AppointmentsResponse;
import com.squareup.picasso.Picasso;
import helpers.SnackbarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Doc_Week_View_Screen extends BaseActivity implements
		View.OnClickListener,
		MonthLoader.MonthChangeListener,
		WeekView.EventClickListener, WeekView.EmptyViewClickListener {


	// Variables Declaration .
	private WeekView weekView;
	/**
	 * Filled by addAppointmentEvents and read by getMonthEvents. The week view sees only what this
	 * list holds when it asks for a month.
	 */
	private ArrayList<WeekViewEvent> events;
	/**
	 * Set from the "ID" intent extra in init. It is sent as the doctor id when loading
	 * appointments and used to look up the doctor's row for the popup.
	 */
	private String doctorId = "";
	private LinearLayout backLayout;
	/**
	 * Holds only the most recently shown loading dialog. Both loadAppointments and bookAppointment
	 * overwrite it, and every callback branch and onCancel dismiss it.
	 */
	private LoadingDialog progressDialog;
	private String doctorName = "";
	private MyTextView_Regular docNameTitle;
	/**
	 * Replaced with the server's list on each successful load in loadAppointments.
	 */
	private List<Appointment> appointments = new ArrayList<>();
	/**
	 * Set by the popup's Book button just before bookAppointment runs, so that showConfirmation
	 * can show the chosen slot's start time. It holds the "MMM dd,yyyy hh:mm a" string built in
	 * onEventClick.
	 */
	private String selectedDate = "";

	//This method shows the booking confirmation alert .
	private void showConfirmation()
	{
		// Called only after the server reports a successful booking. The dialog's only button ends
		// this activity.
		AlertDialog alertDialog = new AlertDialog.Builder(Doc_Week_View_Screen.this).create();
		alertDialog.setCancelable(true);
		alertDialog.setTitle("Confirmation!");
		String msg = "Your Appointment has been fixed with Doctor "+doctorName+" on "+selectedDate;
		alertDialog.setMessage(msg);
		alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Closing the screen returns the user to the screen that opened it.
				finish();
			}
		});
		alertDialog.show();
	}
	//This method books the appointment .
	private void bookAppointment(String eventID)
	{
		// The activity is passed as the dialog's cancel listener, so cancelling the dialog reaches
		// onCancel at the bottom of this class.
		progressDialog = LoadingDialog.show(Doc_Week_View_Screen.this, true, false, this);
		// Falls back to the stored user id when the shared in-memory id is empty, and caches it
		// there for later calls.
		if(CommonUtils.userId.length()==0){
			CommonUtils.userId = Prefs.getUserId(Doc_Week_View_Screen.this);
		}
		String token = Prefs.getToken(Doc_Week_View_Screen.this);
		UpdateRequest ur = new UpdateRequest();
		ur.setAppKey(CommonUtils.apiKey);
		ur.setMethod("updateAppointment");
		UpdateRequestBody urb = new UpdateRequestBody();
		urb.setUserId(CommonUtils.userId);
		urb.setEventId(eventID);
		ur.setBody(urb);
		Call<UpdateResponse> call = ApiClient.getService().updateAppointment(ur,token);
		call.enqueue(new Callback<UpdateResponse>(){
			@Override
			public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
				// Every branch dismisses the loading dialog. Only status "true" together with
				// success "true" leads to the confirmation, and any other success value closes the
				// dialog silently.
				if(response.isSuccessful()){
					if(response.body().getStatus().equalsIgnoreCase("true"))
					{
						if(response.body().getSuccess().equalsIgnoreCase("true"))
						{
							progressDialog.dismiss();
							showConfirmation();
						}
						else{
							progressDialog.dismiss();
						}
					}
					else
					{
						progressDialog.dismiss();
						// A status other than "true" is treated as an expired session.
						String message = "Your session has expired.";
						CommonUtils.showMessage(message, Doc_Week_View_Screen.this);
					}

				} else {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Call<UpdateResponse> call, Throwable throwable) {
				progressDialog.dismiss();
			}
		});
	}
	//This method shows the Booking Popup .
	private void showBookingPopup(final String startDateTime, final String endDateTime, final String eventID) {
		// created a Dialog using book_appointment_popup layout xml
		final Dialog dialog = new Dialog(Doc_Week_View_Screen.this);
		// A title-less popup on a transparent window background, so that only the layout's own
		// shape shows. It is sized to its content and centred vertically.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.book_appointment_popup);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		CircularImageView userPic = (CircularImageView) dialog.findViewById(R.id.circularImageView_UserPic);
		MyTextView_Bold docName = (MyTextView_Bold) dialog.findViewById(R.id.MyTextView_Bold_DocName);
		MyTextView_Regular docPhone = (MyTextView_Regular) dialog.findViewById(R.id.MyTextView_Regular_PhoneNo);
		MyTextView_Regular dateText = (MyTextView_Regular) dialog.findViewById(R.id.MyTextView_Regular_Date);
		MyTextView_Regular startTime = (MyTextView_Regular) dialog.findViewById(R.id.MyTextView_Regular_StartTime);
		MyTextView_Regular endTime = (MyTextView_Regular) dialog.findViewById(R.id.MyTextView_Regular_EndTime);
		Button cancelButton = (Button)dialog.findViewById(R.id.Button_Cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button bookButton = (Button)dialog.findViewById(R.id.Button_Book);
		bookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The popup is dismissed first, and selectedDate is recorded before the request
				// goes out, because showConfirmation reads it later from the async callback.
				selectedDate = startDateTime;
				bookAppointment(eventID);
			}
		});
		// Single quotes in the id are doubled so the value stays inside the SQL string literal.
		String docDetails = db.queryJoinedRow("SELECT doctor_name,doctor_education,doctor_phone_no,doctor_email_id,doctor_short_description,doctor_opd_schedule,doctor_image_url,doctor_languages,doctor_full_description from org_doctor_master where doctor_id='" + doctorId.trim().replace("'", "''") + "'");
		// Counted from 1, field indexes 1, 3 and 7 line up with doctor_name, doctor_phone_no and
		// doctor_image_url in the SELECT list.
		String docName1 = CommonUtils.getField(docDetails, "~", 1);
		String phoneNO = CommonUtils.getField(docDetails, "~", 3);
		String picUrl = CommonUtils.getField(docDetails, "~", 7);
		docName.setText(docName1);
		docPhone.setText(phoneNO);
		// Inputs come from onEventClick as "MMM dd,yyyy hh:mm a". A start of "09:30 AM" shows as
		// the date part and "9:30 AM".
		dateText.setText(formatDate(startDateTime));
		startTime.setText(formatTime(startDateTime));
		endTime.setText(formatTime(endDateTime));
		try {
			// The same fallback image is used while the picture loads and if it fails. Any
			// exception thrown here is ignored so the popup still shows.
			Picasso.with(Doc_Week_View_Screen.this).load(picUrl).placeholder(R.drawable.doc_error_image).error(R.drawable.doc_error_image).into(userPic);
		} catch (Exception e) {
		}

		dialog.show();

	}
	/**
	 * Shown when no user id is stored. Its OK button does nothing beyond closing the alert.
	 */
	private void showLoginAlert()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(Doc_Week_View_Screen.this).create();
		alertDialog.setCancelable(true);
		alertDialog.setTitle("Alert!");
		alertDialog.setMessage("Please login to book your appointment.");
		alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		alertDialog.show();
	}
	//This method adds appointment events to weekView .
	private void addAppointmentEvents(List<Appointment> appData)
	{
		// Each appointment becomes one event. Its colour records the booked state that onEventClick
		// reads back later.
		if(appData.size()>0)
		{
			// An entry whose date or times do not parse, or whose id is not numeric, throws inside
			// the try and is skipped. Later entries are still processed.
			for (int i = 0; i <appData.size(); i++)
			{
				Appointment appointment =  appData.get(i);
				String id = appointment.getId();
				String date = appointment.getDay();
				String starttime = appointment.getStartTime();
				String endtime = appointment.getEndTime();
				String availability  = appointment.getText1();
				// Day and time are joined with a space to match the "yyyy-MM-dd HH:mm:ss" pattern
				// below, for example "<day> 14:00:00".
				String startDateTime = date+" "+starttime;
				String endDateTime = date+" "+endtime;
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date startDate = formatter.parse(startDateTime);
					Calendar startCal = Calendar.getInstance();
					startCal.setTime(startDate);
					Date endDate = formatter.parse(endDateTime);
					Calendar endCal = Calendar.getInstance();
					endCal.setTime(endDate);
					// Only "Y" (in any case) counts as free and gets the green colour. Any other
					// value, including an empty one, is drawn in the booked colour.
					if(availability.equalsIgnoreCase("Y"))
					{
						// The numeric appointment id becomes the event id, and onEventClick later
						// sends it back as the eventID to book.
						WeekViewEvent event = new WeekViewEvent(Long.parseLong(id),"",startCal,endCal);
						event.setColor(getResources().getColor(R.color.Home__Greenbutton_color));
						events.add(event);
					}
					else{
						WeekViewEvent event = new WeekViewEvent(Long.parseLong(id),"",startCal,endCal);
						// pocket_color_3 is the booked marker: onEventClick compares with it, so both
						// places must use the same colour.
						event.setColor(getResources().getColor(R.color.pocket_color_3));
						events.add(event);
					}
					// Asks the week view to reload, which calls onMonthChange again and rebuilds
					// the visible months from the events list.
					weekView.notifyDatasetChanged();
				}
				catch (Exception e){

				}
			}

		}
	}
	/**
	 * Keeps only the date part of a "MMM dd,yyyy h:mm a" string. On a parse failure it prints the
	 * stack trace and returns an empty string.
	 */
	private String formatDate(String inputDate)
	{
		String formattedDate = "";
		// "h" also parses the two-digit "hh" hours that onEventClick produces.
		SimpleDateFormat input = new SimpleDateFormat("MMM dd,yyyy h:mm a");
		SimpleDateFormat output = new SimpleDateFormat("MMM dd,yyyy");
		try {
			formattedDate = output.format(input.parse(inputDate));
			System.out.println(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formattedDate;
	}
	/**
	 * Same parsing as formatDate but outputs only the time, so "09:30 AM" becomes "9:30 AM". An
	 * unparseable input gives an empty string.
	 */
	private String formatTime(String inputDate)
	{
		String formattedDate = "";
		SimpleDateFormat input = new SimpleDateFormat("MMM dd,yyyy h:mm a");
		SimpleDateFormat output = new SimpleDateFormat("h:mm a");
		try {
			formattedDate = output.format(input.parse(inputDate));
			System.out.println(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formattedDate;
	}
	private void loadAppointments()
	{
		// Fetches every appointment of this doctor in a single request. Events for all months come
		// from this one response.
		progressDialog = LoadingDialog.show(Doc_Week_View_Screen.this, true, false, this);

		String token = Prefs.getToken(Doc_Week_View_Screen.this);
		AppointmentsRequest ar = new AppointmentsRequest();
		ar.setAppKey(CommonUtils.apiKey);
		ar.setMethod("getDoctorAppointments");
		AppointmentsRequestBody arb = new AppointmentsRequestBody();
		arb.setDoctorId(doctorId);
		ar.setBody(arb);
		Call<AppointmentsResponse> call = ApiClient.getService().getAppointments(ar,token);
		call.enqueue(new Callback<AppointmentsResponse>(){
			@Override
			public void onResponse(Call<AppointmentsResponse> call, Response<AppointmentsResponse> response) {
				if(response.isSuccessful()){
					if(response.body().getStatus().equalsIgnoreCase("true"))
					{
						if(response.body().getSuccess().equalsIgnoreCase("true"))
						{
							// An empty list adds no events, and the loading dialog is still
							// dismissed.
							appointments = response.body().getAppointments();
							if(appointments.size()>0)
								addAppointmentEvents(appointments);
							progressDialog.dismiss();
						}
						else{
							progressDialog.dismiss();
						}
					}
					else
					{
						progressDialog.dismiss();
						String message = "Your session has expired.";
						CommonUtils.showMessage(message, Doc_Week_View_Screen.this);
					}

				} else {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Call<AppointmentsResponse> call, Throwable throwable) {
				progressDialog.dismiss();
			}
		});
	}
	//This method returns the events of the given month .
	private ArrayList<WeekViewEvent> getMonthEvents(int newYear, int newMonth) {
		// newMonth is treated as 1-based, hence the minus one. Month 1 maps to Calendar.JANUARY
		// (0).
		Calendar startDay = Calendar.getInstance();
		startDay.set(Calendar.YEAR, newYear);
		startDay.set(Calendar.MONTH, newMonth - 1);
		startDay.set(Calendar.DAY_OF_MONTH, 1);
		startDay.set(Calendar.HOUR_OF_DAY, 0);
		startDay.set(Calendar.MINUTE, 0);
		startDay.set(Calendar.SECOND, 0);
		startDay.set(Calendar.MILLISECOND, 0);

		Calendar endDay = (Calendar) startDay.clone();
		// The last day comes from getActualMaximum, so February gets 28 or 29 and the bound is
		// 23:59:59.000 of that day.
		endDay.set(Calendar.DATE, endDay.getActualMaximum(Calendar.DAY_OF_MONTH));
		endDay.set(Calendar.HOUR_OF_DAY, 23);
		endDay.set(Calendar.MINUTE, 59);
		endDay.set(Calendar.SECOND, 59);

		ArrayList<WeekViewEvent> filteredEvents = new ArrayList<>();
		for (WeekViewEvent event : events) {
			// An overlap test rather than containment, so an event crossing midnight into the 1st
			// also appears in the new month. An event ending exactly at 00:00 on the 1st is
			// excluded because the comparison is strict.
			if (event.getEndTime().getTimeInMillis() > startDay.getTimeInMillis() && event.getStartTime().getTimeInMillis() < endDay.getTimeInMillis())
				filteredEvents.add(event);
		}
		return filteredEvents;
	}

	// This Method initializes the class variables .
	private void init()
	{
		backLayout = (LinearLayout)findViewById(R.id.LinearLayout_Back);
		docNameTitle = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_DocNameTitle);
		weekView = (WeekView)findViewById(R.id.weekView);
		// From here on, the week view asks this activity for events through onMonthChange.
		weekView.setMonthChangeListener(this);
		weekView.setShowDistinctPastFutureColor(true);
		// Scrolls the initial view to 8 o'clock.
		weekView.goToHour((double) 8);
		weekView.setEmptyViewClickListener(this);
		weekView.setOnEventClickListener(this);
		// Created before loadAppointments runs in onCreate, because the response appends to this
		// list.
		events = new ArrayList<>();
		Intent i = getIntent();
		// The caller supplies the doctor id and name as the "ID" and "Name" extras.
		doctorId = i.getStringExtra("ID");
		doctorName = i.getStringExtra("Name");
		docNameTitle.setText(doctorName);

	}

	//Override methods from super class .
	@Override
	protected int getLayoutId() {
		return R.layout.doc__week__view__screen;
	}

	// Week view callback with a calendar time; nothing to do here.
	@Override
	public void onEmptyViewClicked(Calendar calendar) {

	}

	// Week view callback that supplies the events of a month.
	@Override
	public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
		// Returns a fresh list on each call, so the week view never holds the shared events list
		// itself.
		List<WeekViewEvent> newEvents = new ArrayList<WeekViewEvent>();
		newEvents.addAll(getMonthEvents(newYear, newMonth));
		return newEvents;
	}

	// Week view callback for a tapped event: offers booking of a free slot.
	@Override
	public void onEventClick(final WeekViewEvent weekEvent, RectF rectF) {

		// Booked state is read back from the colour set in addAppointmentEvents. Only the
		// pocket_color_3 colour counts as booked.
		if (getResources().getColor(R.color.pocket_color_3)==weekEvent.getColor()) {
			SnackbarHelper.show(Snackbar.with(Doc_Week_View_Screen.this).text("Appointment already booked."));
		} else {
			String userId = Prefs.getUserId(this);
			// Both a missing and an empty stored user id lead to the login alert instead of the
			// popup.
			if (userId != null) {
				if (!userId.equalsIgnoreCase("")) {
					// This pattern must stay parseable by the "MMM dd,yyyy h:mm a" pattern in
					// formatDate and formatTime.
					SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
					Calendar startTime = weekEvent.getStartTime();
					String s = sdf.format(startTime.getTime());
					Calendar endTime = weekEvent.getEndTime();
					String e_Date = sdf.format(endTime.getTime());
					showBookingPopup(s, e_Date, Long.toString(weekEvent.getId()));
				} else {
					showLoginAlert();
				}
			} else {
				showLoginAlert();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both back paths, this one and the back layout in onClick, play the same exit animation.
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	@Override
	public void onClick(View view) {
		if(view==backLayout){
			finish();
			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first because setListeners uses backLayout, which init looks up.
		init();
		setListeners();
		CommonUtils.hideKeyboard(Doc_Week_View_Screen.this);
		// Without a network connection no request is sent, and the calendar stays empty apart from
		// the snackbar message.
		if(CommonUtils.isNetworkAvailable(this))
			loadAppointments();
		else
			SnackbarHelper.show(Snackbar.with(Doc_Week_View_Screen.this).text(R.string.Internet_error));

	}
	//This method sets the listeners .
	private void setListeners() {
		backLayout.setOnClickListener(this);
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Reached when the user cancels the loading dialog. It dismisses whichever dialog was
		// shown last.
		progressDialog.dismiss();
	}

}
