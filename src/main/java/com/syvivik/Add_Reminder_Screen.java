/*
 * Shows a form for creating a new medication reminder or editing an existing one, then sends it to
 * the server through Retrofit calls built on ApiClient. The launching intent decides the mode:
 * loadEditData reads a "Flag" extra and, for "Edit", fills the form from a MedicationReminder and
 * remembers the old schedule. Popups pick the medication (from local org_medication rows, or from
 * user medications that can be created on the server) and the frequency, and pickers fill the date
 * and time fields. Tapping the add button validates, disables the form and enqueues a submit or
 * update call. Success cancels the old alarms in edit mode and closes the screen; failure
 * re-enables the form.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import adapters.MedicationAdapter;
import adapters.MedicationListAdapter;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import app.network.ApiClient;

import base.BaseActivity;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;

import createmedication.CreateMedicationParams;
import createmedication.CreateMedicationRequest;
import createmedication.CreateMedicationResponse;

import dialogs.LoadingDialog;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import medication.MedicationItem;

import app.database.Prefs;

import reminder.MedicationReminder;

import helpers.SnackbarHelper;

import submitreminder.SubmitReminderParams;
import submitreminder.SubmitReminderRequest;
import submitreminder.SubmitReminderResponse;

import updatereminder.UpdateReminderParams;
import updatereminder.UpdateReminderRequest;
import updatereminder.UpdateReminderResponse;

import usermedication.UserMedication;

public class Add_Reminder_Screen extends BaseActivity implements OnClickListener
{

	/**
	 * Created by createUserMedication and dismissed by its callbacks and by onCancel, so onCancel
	 * assumes a call has already set it.
	 */
	private LoadingDialog progressDialog ; 
	/**
	 * The last option tapped in the frequency popup. It survives between popup openings and is
	 * copied to frequencyText only when Done is pressed.
	 */
	private String frequency="" ;

	private EditText dosageEdit,noteEdit;
	private MyTextView_Regular medicationText,frequencyText,reminderTimeText,startDateText,endDateText,titleText;
	/**
	 * Seed the time picker: the current hour and minute at init, then whatever was last picked.
	 */
	private int  pickedHour, pickedMinute;
	private LinearLayout backLayout;
	private ActionProcessButton addButton;

	private Dialog medicationDialog;

	/**
	 * Points at the running screen once init has run.
	 */
	public static Add_Reminder_Screen instance;
	private MedicationListAdapter medicationAdapter;
	/**
	 * Rows shown in the medication popup. Each search replaces the field with a new query result.
	 */
	private List<MedicationItem> medications = new ArrayList<MedicationItem>();

	/**
	 * startDate and endDate hold yyyy-MM-dd strings and reminderTime holds HH:mm text; these are
	 * what submitReminder sends. flag holds the intent's "Flag" extra, and reminderId is set only
	 * in edit mode.
	 */
	private String medicationId="",reminderTime="",startDate="",endDate="",flag="",reminderId="";

	/**
	 * The reminder being edited, read from the "Medication_Class" extra; loadEditData only uses it
	 * when flag is "Edit".
	 */
	private MedicationReminder rd;
	/**
	 * Keep the last picked start and end days, so reopening a picker starts on that day instead of
	 * today.
	 */
	private java.util.Calendar startCalendar, endCalendar; 
	private DatePickerDialog.OnDateSetListener startDateListener,endDateListener;

	private List<UserMedication> user_medications = new ArrayList<UserMedication>();
	private MedicationAdapter userMedicationAdapter;

	private Dialog userMedicationDialog;

	/**
	 * "User_Med" means medicationId refers to a user-created medication; any other value means a
	 * catalogue medication. This decides which id slot the requests fill and which gets "0".
	 */
	private String medicationType = "";

	/**
	 * displayDateFormat (dd/MM/yyyy) is used for the visible text, and isoDateFormat (yyyy-MM-dd)
	 * for values sent to the server and read back in edit mode.
	 */
	private SimpleDateFormat displayDateFormat,isoDateFormat;


    /**
     * The schedule as loaded for editing, kept apart from startDate, endDate and reminderTime.
     * After a successful update, the alarms of the old schedule are cancelled even if the user
     * changed these fields.
     */
    private String startDateDB="",endDateDB="",reminderTimeDB="";

	// Cancels the alarms set for every day between the given dates at the given time.
	private void cancelReminders(String startDate,String endDate,String time) 
	{
		List<Date> dates = CommonUtils.getDatesBetween(startDate,endDate);

		for(Date reminderDate:dates)
		{
			// Each day is written as yyyy-MM-dd and joined to the time by a space, to match the
			// pattern parsed below.
			String s = new SimpleDateFormat("yyyy-MM-dd").format(reminderDate)+" "+time;

			try {
				Calendar calendar = Calendar.getInstance();
				// time must include seconds to fit this pattern. A value such as "08:30" fails to
				// parse, the empty catch swallows it, and nothing is cancelled for that day.
				SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date d = mSDF.parse(s);
				calendar.setTime(d);
				// The request code is the alarm's epoch milliseconds narrowed to int. An alarm is
				// only found if it was registered with the same code and an equal Intent.
				cancelAlarm((int)(calendar.getTimeInMillis( )),Add_Reminder_Screen.this);
			} catch (Exception ex) {
			}
		}
	}



	/**
	 * Builds a fresh dialog each time it is called. The six option rows act as one radio group,
	 * because each handler repaints all six rows and icons and then stores its own label in the
	 * frequency field.
	 */
	private void showFrequencyPopup() 
	{        
		final Dialog dialog = new Dialog(Add_Reminder_Screen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.frequency_popup);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		LinearLayout once_day= (LinearLayout)dialog.findViewById(R.id.LinearLayout_Once_day);
		LinearLayout twice_day= (LinearLayout)dialog.findViewById(R.id.LinearLayout_Twice_day);
		LinearLayout thrice_day= (LinearLayout)dialog.findViewById(R.id.LinearLayout_thrice_day);
		LinearLayout hourly= (LinearLayout)dialog.findViewById(R.id.LinearLayout_Hourly);
		LinearLayout weekly= (LinearLayout)dialog.findViewById(R.id.LinearLayout_Weekly);
		LinearLayout monthly= (LinearLayout)dialog.findViewById(R.id.LinearLayout_Monthly);


		final ImageView once_day_image=(ImageView) dialog.findViewById(R.id.ImageView_Once_day);
		final ImageView twice_day_image=(ImageView) dialog.findViewById(R.id.ImageView_Twice_day);
		final ImageView thrice_day_image=(ImageView) dialog.findViewById(R.id.ImageView_thrice_day);
		final ImageView hourly_image=(ImageView) dialog.findViewById(R.id.ImageView_Hourly);
		final ImageView weekly_image=(ImageView) dialog.findViewById(R.id.ImageView_Weekly);
		final ImageView monthly_image=(ImageView) dialog.findViewById(R.id.ImageView_Monthly);


		Button frequency_popup_done =(Button)  dialog.findViewById(R.id.Button_Done);

		// Every option handler follows the same steps: highlight its own row, reset the other five
		// to white, mark its own radio icon and set frequency. Adding an option means updating all
		// handlers.
		once_day.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				once_day.setBackgroundColor(getResources().getColor(R.color.Selected_bar));
				twice_day.setBackgroundColor(getResources().getColor(R.color.white));
				thrice_day.setBackgroundColor(getResources().getColor(R.color.white));
				hourly.setBackgroundColor(getResources().getColor(R.color.white));
				weekly.setBackgroundColor(getResources().getColor(R.color.white));
				monthly.setBackgroundColor(getResources().getColor(R.color.white));


				once_day_image.setImageResource(R.drawable.radio_selected);
				twice_day_image.setImageResource(R.drawable.radio);
				thrice_day_image.setImageResource(R.drawable.radio);
				hourly_image.setImageResource(R.drawable.radio);
				weekly_image.setImageResource(R.drawable.radio);
				monthly_image.setImageResource(R.drawable.radio);

				frequency ="Once a day";


			}
		});


		OnClickListener twice_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {


				once_day.setBackgroundColor(getResources().getColor(R.color.white));
				twice_day.setBackgroundColor(getResources().getColor(R.color.Selected_bar));
				thrice_day.setBackgroundColor(getResources().getColor(R.color.white));
				hourly.setBackgroundColor(getResources().getColor(R.color.white));
				weekly.setBackgroundColor(getResources().getColor(R.color.white));
				monthly.setBackgroundColor(getResources().getColor(R.color.white));

				once_day_image.setImageResource(R.drawable.radio);
				twice_day_image.setImageResource(R.drawable.radio_selected);
				thrice_day_image.setImageResource(R.drawable.radio);
				hourly_image.setImageResource(R.drawable.radio);
				weekly_image.setImageResource(R.drawable.radio);
				monthly_image.setImageResource(R.drawable.radio);


				frequency ="Twice a day";

			}
		};
		twice_day.setOnClickListener(twice_listener);


		OnClickListener thrice_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {


				once_day.setBackgroundColor(getResources().getColor(R.color.white));
				twice_day.setBackgroundColor(getResources().getColor(R.color.white));
				thrice_day.setBackgroundColor(getResources().getColor(R.color.Selected_bar));
				hourly.setBackgroundColor(getResources().getColor(R.color.white));
				weekly.setBackgroundColor(getResources().getColor(R.color.white));
				monthly.setBackgroundColor(getResources().getColor(R.color.white));


				once_day_image.setImageResource(R.drawable.radio);
				twice_day_image.setImageResource(R.drawable.radio);
				thrice_day_image.setImageResource(R.drawable.radio_selected);
				hourly_image.setImageResource(R.drawable.radio);
				weekly_image.setImageResource(R.drawable.radio);
				monthly_image.setImageResource(R.drawable.radio);

				frequency ="Thrice a day";

			}
		};
		thrice_day.setOnClickListener(thrice_listener);


		OnClickListener hourly_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {


				once_day.setBackgroundColor(getResources().getColor(R.color.white));
				twice_day.setBackgroundColor(getResources().getColor(R.color.white));
				thrice_day.setBackgroundColor(getResources().getColor(R.color.white));
				hourly.setBackgroundColor(getResources().getColor(R.color.Selected_bar));
				weekly.setBackgroundColor(getResources().getColor(R.color.white));
				monthly.setBackgroundColor(getResources().getColor(R.color.white));

				once_day_image.setImageResource(R.drawable.radio);
				twice_day_image.setImageResource(R.drawable.radio);
				thrice_day_image.setImageResource(R.drawable.radio);
				hourly_image.setImageResource(R.drawable.radio_selected);
				weekly_image.setImageResource(R.drawable.radio);
				monthly_image.setImageResource(R.drawable.radio);


				frequency ="Hourly";

			}
		};
		hourly.setOnClickListener(hourly_listener);
		weekly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				once_day.setBackgroundColor(getResources().getColor(R.color.white));
				twice_day.setBackgroundColor(getResources().getColor(R.color.white));
				thrice_day.setBackgroundColor(getResources().getColor(R.color.white));
				hourly.setBackgroundColor(getResources().getColor(R.color.white));
				weekly.setBackgroundColor(getResources().getColor(R.color.Selected_bar));
				monthly.setBackgroundColor(getResources().getColor(R.color.white));


				once_day_image.setImageResource(R.drawable.radio);
				twice_day_image.setImageResource(R.drawable.radio);
				thrice_day_image.setImageResource(R.drawable.radio);
				hourly_image.setImageResource(R.drawable.radio);
				weekly_image.setImageResource(R.drawable.radio_selected);
				monthly_image.setImageResource(R.drawable.radio);


				frequency ="Weekly";



			}
		});
		monthly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				once_day.setBackgroundColor(getResources().getColor(R.color.white));
				twice_day.setBackgroundColor(getResources().getColor(R.color.white));
				thrice_day.setBackgroundColor(getResources().getColor(R.color.white));
				hourly.setBackgroundColor(getResources().getColor(R.color.white));
				weekly.setBackgroundColor(getResources().getColor(R.color.white));
				monthly.setBackgroundColor(getResources().getColor(R.color.Selected_bar));

				once_day_image.setImageResource(R.drawable.radio);
				twice_day_image.setImageResource(R.drawable.radio);
				thrice_day_image.setImageResource(R.drawable.radio);
				hourly_image.setImageResource(R.drawable.radio);
				weekly_image.setImageResource(R.drawable.radio);
				monthly_image.setImageResource(R.drawable.radio_selected);

				frequency ="Monthly";

			}
		});
		frequency_popup_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only Done writes the choice to frequencyText. Pressing back cancels the dialog
				// and leaves the field's previous text. Pressing Done before any tap writes
				// whatever frequency already holds, which is "" on first use.
				dialog.dismiss();

				frequencyText.setText(frequency);

			}
		});

		dialog.show();
	}



	/**
	 * Shows the full-screen medication picker over the form. A choice comes back through
	 * onMedicationSelected, which closes this dialog through the medicationDialog field. That is
	 * why the dialog is stored in a field rather than a local.
	 */
	private void showMedicationPopup() 
	{        
		medicationDialog = new Dialog(Add_Reminder_Screen.this);
		medicationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		medicationDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		medicationDialog.setContentView(R.layout.medication_popup);
		medicationDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		medicationDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		medicationDialog.setCancelable(true);
		medicationDialog.setCanceledOnTouchOutside(false);

		LinearLayout medicationBackLayout= (LinearLayout)medicationDialog.findViewById(R.id.LinearLayout_Back);
		LinearLayout addLayout = (LinearLayout)medicationDialog.findViewById(R.id.LinearLayout_Add);
		LinearLayout clearSearchLayout = (LinearLayout)medicationDialog.findViewById(R.id.LinearLayout_ClearSearchBox);
		final EditText searchEdit = (EditText)medicationDialog.findViewById(R.id.EditText_SearchText);

		final ListView medicationList = (ListView) medicationDialog.findViewById(R.id.ListView_MedicationList);

		// Loads every catalogue row from the local database. If there are none, no adapter is set
		// and the list stays empty.
		medications = db.queryMedications("select * from org_medication");


		if(medications.size()>0)
		{
			medicationAdapter = new MedicationListAdapter(Add_Reminder_Screen.this, medications);
			medicationAdapter.notifyDataSetChanged();
			medicationAdapter.notifyDataSetInvalidated();
			medicationList.setAdapter(medicationAdapter);
		}

		medicationBackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				medicationDialog.dismiss();

			}
		});

		clearSearchLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.hideKeyboard(Add_Reminder_Screen.this, searchEdit);
				searchEdit.setText("");
				// Clears the list that the current adapter was given before the field is pointed
				// at a new full query result.
				medications.clear();
				medications = db.queryMedications("select * from org_medication");

				if(medications.size()>0)
				{
					medicationAdapter = new MedicationListAdapter(Add_Reminder_Screen.this, medications);
					medicationAdapter.notifyDataSetChanged();
					medicationAdapter.notifyDataSetInvalidated();
					medicationList.setAdapter(medicationAdapter);
				}

			}
		});


		addLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the user-medication dialog on top of this one, so both are open until a
				// choice or a create closes them.
				showUserMedicationPopup();

			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() 
		{       
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Re-queries on every edit. Trimmed text that is not empty filters mdcn_name by
				// substring, and text that is empty or only spaces restores the full list.
				String typed = searchEdit.getText().toString().trim();
				if(typed.length()>0)
				{
					medications.clear();
					// The current adapter is notified after the clear, so the list shows the
					// emptied data before the query runs. A new adapter is set only when the query
					// returns rows.
					if(medicationAdapter!=null) medicationAdapter.notifyDataSetChanged();
					// Quotes are doubled so the typed text stays inside the SQL string literal.
					medications = db.queryMedications("select * from org_medication where mdcn_name like '%"+typed.replace("'", "''")+"%'");

					if(medications.size()>0)
					{
						medicationAdapter = new MedicationListAdapter(Add_Reminder_Screen.this, medications);
						medicationAdapter.notifyDataSetChanged();
						medicationAdapter.notifyDataSetInvalidated();
						medicationList.setAdapter(medicationAdapter);
					}

				}
				else
				{
					medications.clear();
					medications = db.queryMedications("select * from org_medication");

					if(medications.size()>0)
					{
						medicationAdapter = new MedicationListAdapter(Add_Reminder_Screen.this, medications);
						medicationAdapter.notifyDataSetChanged();
						medicationAdapter.notifyDataSetInvalidated();
						medicationList.setAdapter(medicationAdapter);
					}
				}

			}
		});


		medicationDialog.show();
	}


	/**
	 * Called with the chosen medication's id, display name and type. For "User_Med", both popups
	 * are closed, so userMedicationDialog must already have been created by
	 * showUserMedicationPopup. Any other type closes only the catalogue popup. The id is stored
	 * for the next submit or update.
	 */
	public void onMedicationSelected(String medID,String medName,String type)
	{
		medicationType = type;
		if(medicationType.equalsIgnoreCase("User_Med"))
		{
			medicationDialog.dismiss();
			userMedicationDialog.dismiss(); 
		}
		else
		{
			medicationDialog.dismiss();
		}


		medicationText.setText(medName);
		medicationId = medID;
	}

	/**
	 * Asks the server to create a user medication with the given name and shows a loading dialog
	 * while the call runs. On success, the returned rows are saved locally, the first row's id
	 * becomes the selection, and both medication popups are closed, just as onMedicationSelected
	 * does for a "User_Med" pick.
	 */
	private void createUserMedication(final String name)
	{

		progressDialog = LoadingDialog.show(Add_Reminder_Screen.this, true, false, Add_Reminder_Screen.this);


		final String token = Prefs.getToken(Add_Reminder_Screen.this);
		String user_id = Prefs.getUserId(Add_Reminder_Screen.this);

		CreateMedicationRequest cmr = new CreateMedicationRequest();
		cmr.setApiKey(CommonUtils.apiKey);
		cmr.setMethod("createUserMedication");

		CreateMedicationParams cmp = new CreateMedicationParams();
		cmp.setMedicationName(name);
		cmp.setUserId(user_id);

		cmr.setParams(cmp);

		// The session token is passed with the call, apart from the request body, which carries
		// the api key, method name and params.
		final Call<CreateMedicationResponse> call = ApiClient.getService().createUserMedication(cmr,token);

		Callback<CreateMedicationResponse> callback = new Callback<CreateMedicationResponse>() {

			@Override
			public void onResponse(Call<CreateMedicationResponse> call, Response<CreateMedicationResponse> response) {


				if(response.isSuccessful())
				{
					// A response is handled in three layers: an HTTP success, then validSession
					// equal to "true", then status equal to "true". Each check is
					// case-insensitive.
					if(response.body().getValidSession().equalsIgnoreCase("true"))
					{
						if(response.body().getStatus().equalsIgnoreCase("true"))
						{
							String med_id = "";
							List<UserMedication> medicationIds =response.body().getData();

							// An empty data list leaves med_id as "", so the form shows the name
							// but medicationId becomes "".
							if(medicationIds.size()>0)
							{
								med_id = medicationIds.get(0).getId();
								db.insertUserMedicationItems(medicationIds);
							}
							progressDialog.dismiss();
							medicationType = "User_Med";
							medicationDialog.dismiss();
							userMedicationDialog.dismiss(); 
							medicationText.setText(name);
							medicationId = med_id;
						}
						else
						{
							progressDialog.dismiss();

						}
					}
					else
					{
						CommonUtils.showMessage("Your session has expired.", Add_Reminder_Screen.this); 
					}
				}
				else
				{
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Call<CreateMedicationResponse> call, Throwable t) {
				progressDialog.dismiss();
			}
		};

		call.enqueue(callback);

	}

	/**
	 * Sends a new reminder. Dosage, frequency and note are read from the views, while
	 * reminderTime, startDate and endDate come from the fields set by the pickers. The response
	 * only calls onSubmitSuccess or onSubmitFailure, which end the disabled state set in onClick.
	 */
	private void submitReminder()
	{
		String dosage= dosageEdit.getText().toString().trim();
		// This local shadows the frequency field and reads the visible text, so only a frequency
		// confirmed with Done is sent.
		final 	String frequency = frequencyText.getText().toString().trim();
		String note = noteEdit.getText().toString().trim();

		final String token = Prefs.getToken(Add_Reminder_Screen.this);
		String user_id = Prefs.getUserId(Add_Reminder_Screen.this);

		SubmitReminderRequest srr = new SubmitReminderRequest();
		srr.setApiKey(CommonUtils.apiKey);
		srr.setMethod("submitPatientMedication");

		SubmitReminderParams srp = new SubmitReminderParams();

		srp.setUserId(user_id);

		// Exactly one of the two id slots carries medicationId. The other is sent as "0",
		// following medicationType.
		if(medicationType.equalsIgnoreCase("User_Med"))
		{

			srp.setMedicationId("0");
			srp.setUserMedicationId(medicationId);
		}
		else
		{
			srp.setMedicationId(medicationId);
			srp.setUserMedicationId("0");
		}
		srp.setDosage(dosage);
		srp.setFrequency(frequency);
		srp.setNote(note);
		srp.setReminderTime(reminderTime);
		srp.setStartDate(startDate);
		srp.setEndDate(endDate);

		srr.setParams(srp);

		final Call<SubmitReminderResponse> call = ApiClient.getService().submitPatientMedication(srr,token);

		Callback<SubmitReminderResponse> callback = new Callback<SubmitReminderResponse>() {

			@Override
			public void onResponse(Call<SubmitReminderResponse> call, Response<SubmitReminderResponse> response) {


				if(response.isSuccessful())
				{
					if(response.body().getValidSession().equalsIgnoreCase("true"))
					{
						if(response.body().getStatus().equalsIgnoreCase("true"))
						{
							CommonUtils.showMessage("Reminder Added Successfully.",Add_Reminder_Screen.this);
							onSubmitSuccess();
						}
						else
						{
							SnackbarHelper.show(Snackbar.with(Add_Reminder_Screen.this).text("Reminder Submission failed. Please try again."));

							onSubmitFailure();
						}
					}
					else
					{
						CommonUtils.showMessage("Your session has expired.", Add_Reminder_Screen.this);
					}
				}
				else
				{
					onSubmitFailure();
				}
			}

			@Override
			public void onFailure(Call<SubmitReminderResponse> call, Throwable t) {
				onSubmitFailure();
			}
		};

		call.enqueue(callback);

	}

	/**
	 * Sends the edited reminder for reminderId. It has the same layout and response handling as
	 * submitReminder, but uses the update method.
	 */
	private void updateReminder()
	{

		String dosage= dosageEdit.getText().toString().trim();
		final String frequency = frequencyText.getText().toString().trim();
		String note = noteEdit.getText().toString().trim();
		// The reminder time is read from the visible text, which holds HH:mm after a time pick, or
		// the loaded value converted in loadEditData.
		String next_run_date = reminderTimeText.getText().toString().trim();

		String user_id = Prefs.getUserId(Add_Reminder_Screen.this);
		final String token = Prefs.getToken(Add_Reminder_Screen.this);


		UpdateReminderRequest urr = new UpdateReminderRequest();
		urr.setApiKey(CommonUtils.apiKey);
		urr.setMethod("updatePatientMedication");

		UpdateReminderParams urp = new UpdateReminderParams();
		urp.setReminderId(reminderId);
		urp.setUserId(user_id);	

		if(medicationType.equalsIgnoreCase("User_Med"))
		{
			urp.setMedicationId("0");
			urp.setUserMedicationId(medicationId);
		}
		else
		{
			urp.setMedicationId(medicationId);
			urp.setUserMedicationId("0");
		}
		
		urp.setDosage(dosage);
		urp.setFrequency(frequency);
		urp.setNote(note);
		urp.setReminderTime(next_run_date);

		// The dates are the yyyy-MM-dd fields: the values loaded for edit, or new picker choices.
		urp.setStartDate(startDate);

		urp.setEndDate(endDate);

		urr.setParams(urp);

		final Call<UpdateReminderResponse> call = ApiClient.getService().updatePatientMedication(urr,token);

		Callback<UpdateReminderResponse> callback = new Callback<UpdateReminderResponse>() {

			@Override
			public void onResponse(Call<UpdateReminderResponse> call, Response<UpdateReminderResponse> response) {


				if(response.isSuccessful())
				{
					if(response.body().getValidSession().equalsIgnoreCase("true"))
					{
						if(response.body().getStatus().equalsIgnoreCase("true"))
						{
							CommonUtils.showMessage("Reminder Updated Successfully.",Add_Reminder_Screen.this);
							onSubmitSuccess();
						}
						else
						{
							SnackbarHelper.show(Snackbar.with(Add_Reminder_Screen.this).text("Reminder Update failed. Please try again."));

							onSubmitFailure();
						}
					}
					else
					{
						CommonUtils.showMessage("Your session has expired.", Add_Reminder_Screen.this);

					}
				}
				else
				{
					onSubmitFailure();
				}

			}

			@Override
			public void onFailure(Call<UpdateReminderResponse> call, Throwable t) {
				onSubmitFailure();
			}
		};

		call.enqueue(callback);

	}



	/**
	 * Lists locally stored user medications and lets the user type a new name to create one on the
	 * server. When no rows are stored, the "or" text is removed and the list is hidden, leaving
	 * only the create field.
	 */
	private void showUserMedicationPopup() 
	{        
		userMedicationDialog = new Dialog(Add_Reminder_Screen.this);
		userMedicationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		userMedicationDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		userMedicationDialog.setContentView(R.layout.my_created_med_popup);
		userMedicationDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		userMedicationDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		userMedicationDialog.setCancelable(true);
		userMedicationDialog.setCanceledOnTouchOutside(false);

		LinearLayout userMedicationBackLayout= (LinearLayout)userMedicationDialog.findViewById(R.id.LinearLayout_Back);
		LinearLayout addLayout = (LinearLayout)userMedicationDialog.findViewById(R.id.LinearLayout_Add);
		MyTextView_Regular orText = (MyTextView_Regular)userMedicationDialog.findViewById(R.id.MyTextView_Regular_OrText);
		final EditText medNameEdit = (EditText)userMedicationDialog.findViewById(R.id.EditText_Med_Name);
		final ListView userMedicationList = (ListView) userMedicationDialog.findViewById(R.id.ListView_UserMedList);

		user_medications = db.queryUserMedications("select * from org_user_medication");

		if(user_medications.size()>0)
		{
			userMedicationAdapter = new MedicationAdapter(Add_Reminder_Screen.this, user_medications);
			userMedicationAdapter.notifyDataSetChanged();
			userMedicationAdapter.notifyDataSetInvalidated();
			userMedicationList.setAdapter(userMedicationAdapter);
		}
		else
		{

			orText.setVisibility(View.GONE);

			userMedicationList.setVisibility(View.INVISIBLE);
		}

		userMedicationBackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				userMedicationDialog.dismiss();

			}
		});


		addLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String med_name = medNameEdit.getText().toString().trim();

				// Trimmed names are checked here, so a name of only spaces is rejected before any
				// network check.
				if(med_name.length()==0)
				{
					SnackbarHelper.show(Snackbar.with(Add_Reminder_Screen.this).text("Please enter Medication name."));
				}
				else
				{
					if(CommonUtils.isNetworkAvailable(Add_Reminder_Screen.this))
					{
						CommonUtils.hideKeyboard(Add_Reminder_Screen.this, medNameEdit);
						createUserMedication(med_name);
					}
					else
					{
						SnackbarHelper.show(Snackbar.with(Add_Reminder_Screen.this).text(R.string.Internet_error));
					}

				}

			}
		});


		userMedicationDialog.show();
	}

	/**
	 * Looks up the views, sets both calendars and the time seed to now, and prepares the two date
	 * formats. It must run before loadEditData, which is called last here, because that method
	 * writes into these views and uses the formats.
	 */
	private void init()
	{

		instance = Add_Reminder_Screen.this;
		dosageEdit = (EditText)findViewById(R.id.EditText_Dosage);
		noteEdit = (EditText)findViewById(R.id.EditText_Note);
		medicationText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_SelectMedication);
		startDateText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Start_Date);
		endDateText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_End_Date);
		reminderTimeText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Reminder_Time);
		frequencyText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Frequency);
		titleText= (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Title);

		backLayout = (LinearLayout)findViewById(R.id.LinearLayout_Back);

		addButton = (ActionProcessButton)findViewById(R.id.ActionProcessButton_Add);
		addButton.setMode(ActionProcessButton.Mode.ENDLESS);

		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();

		displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");


		// The hour is 0 to 23, in the same form the time picker later reports.
		pickedHour = startCalendar.get(Calendar.HOUR_OF_DAY);
		pickedMinute = startCalendar.get(Calendar.MINUTE);

		loadEditData();
	}





	/**
	 * Requires a "Flag" extra on the launching intent. "Edit" fills the form from the serialized
	 * reminder and relabels it; any other value leaves the form empty for a new reminder.
	 */
	private void loadEditData()
	{

		Intent data = getIntent();

		rd= (MedicationReminder)data.getSerializableExtra("Medication_Class");

		flag = data.getStringExtra("Flag");



		if(flag.equalsIgnoreCase("Edit"))
		{
			reminderId = rd.getRowId();
			String medicationId = rd.getMedicineId();
			String user_medicationId = rd.getUserMedicineId();

			String medicationName = "";
			// The condition holds when the catalogue id is "0" or empty. Then the user medication
			// id is used instead: "0" or "" selects user medication, while an id such as "12"
			// selects catalogue row 12.
			if(medicationId.equalsIgnoreCase("0") || !(!medicationId.equalsIgnoreCase("0") && medicationId.length()>0))
			{
				this.medicationId =user_medicationId;
				medicationType = "User_Med";

				medicationName= db.queryValue("select mdcn_name from org_user_medication where id='"+user_medicationId.trim()+"'");


			}
			else
			{
				this.medicationId = medicationId;
				medicationType = "Med";
				medicationName= db.queryValue("select mdcn_name from org_medication where id='"+medicationId.trim()+"'");

			}


			String dosage = rd.getDosage();
			String frequency = rd.getFrequency();
			String start_date = rd.getStartDate();
			String reminder_time = rd.getReminderTime();
			// Raw loaded values are kept for cancelling the old alarms in onSubmitSuccess, before
			// any display conversion below.
			startDateDB=start_date;
			reminderTimeDB=reminder_time;


			String notes = rd.getNotes();
			String end_date = rd.getEndDate();
			endDateDB=end_date;


			try
			{
				// The raw values are stored before any parsing, so the fields keep the server's
				// format even if a conversion below throws.
				startDate = start_date;
				endDate = end_date;
				reminderTime = reminder_time;


				// Converts yyyy-MM-dd into dd/MM/yyyy for display. If a parse throws, the
				// remaining steps are skipped, and the text views get whatever the locals hold at
				// that point.
				Date _startDate = isoDateFormat.parse(start_date);
				start_date = displayDateFormat.format(_startDate);



				Date _endDate = isoDateFormat.parse(end_date);
				end_date = displayDateFormat.format(_endDate);

				String myformat = "HH:mm"; //24H Format
				SimpleDateFormat sdf = new SimpleDateFormat(myformat);
				// parse(String) may stop before the end of the text, so a stored value with
				// seconds such as "08:30:00" reads as 08:30 and is shown as "08:30".
				Date d = sdf.parse(reminder_time);

				reminder_time = sdf.format(d);
			}
			catch(Exception e)
			{
			}


			dosageEdit.setText(dosage);
			noteEdit.setText(notes);
			medicationText.setText(medicationName);
			startDateText.setText(start_date);
			endDateText.setText(end_date);
			reminderTimeText.setText(reminder_time);
			frequencyText.setText(frequency);

			addButton.setText("Save");
			titleText.setText("Edit Reminder");

		}

	}

	 /**
	  * Builds a broadcast PendingIntent for MyReceiver with the given request code. It cancels
	  * that alarm in AlarmManager and then cancels the PendingIntent itself.
	  */
	 private void cancelAlarm(int Request_Code,Context context) {
	        AlarmManager alarmManager = (AlarmManager)context.getSystemService(ALARM_SERVICE);
	        PendingIntent intent = PendingIntent.getBroadcast(context, Request_Code,
	            new Intent(context, MyReceiver.class), 0);
	        
	        alarmManager.cancel(intent);
	        intent.cancel();
	    }
	
	/**
	 * In edit mode, the old schedule's alarms are cancelled only after the server accepts the
	 * update. It then re-enables the form, sets the shared CommonUtils.dataChanged flag and closes
	 * the screen with the forward animation pair.
	 */
	private void onSubmitSuccess()
	{
		
		if(flag.equalsIgnoreCase("Edit"))
		{
			cancelReminders(startDateDB, endDateDB, reminderTimeDB);
			
		}
		addButton.setEnabled(true);
		dosageEdit.setEnabled(true);
		noteEdit.setEnabled(true);
		medicationText.setEnabled(true);
		startDateText.setEnabled(true);
		endDateText.setEnabled(true);
		reminderTimeText.setEnabled(true);
		frequencyText.setEnabled(true);
		backLayout.setEnabled(true);

		CommonUtils.dataChanged = true;

		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);


	}
	/**
	 * Puts the form back as it was before the submit: re-enables it and restores the button label
	 * that matches the mode.
	 */
	private void onSubmitFailure()
	{
		addButton.setEnabled(true);
		// Stops the endless progress that onClick started with setProgress(1).
		addButton.setProgress(100);


		if(flag.equalsIgnoreCase("Edit"))
		{
			addButton.setText("Save");
		}
		else
		{
			addButton.setText("Add");
		}

		dosageEdit.setEnabled(true);
		noteEdit.setEnabled(true);
		medicationText.setEnabled(true);
		startDateText.setEnabled(true);
		endDateText.setEnabled(true);
		reminderTimeText.setEnabled(true);
		frequencyText.setEnabled(true);
		backLayout.setEnabled(true);

	}

	/**
	 * Every listed view is routed to this activity's onClick, which tells them apart by identity.
	 */
	private void setClickListeners()
	{
		backLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
		medicationText.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		reminderTimeText.setOnClickListener(this);
		frequencyText.setOnClickListener(this);
	}

	/**
	 * Checks five fields in order and shows a message only for the first empty one. Medication,
	 * dosage, start date, end date and reminder time must be filled; frequency and note are not
	 * checked here.
	 */
	private boolean validateInputs()
	{

		if(medicationText.getText().toString().trim().length()==0)
		{
			SnackbarHelper.show(Snackbar.with(Add_Reminder_Screen.this).text("Please select Medication."));
			CommonUtils.hideKeyboard(Add_Reminder_Screen.this, medicationText);
			return false;
		}
		else if(dosageEdit.getText().toString().trim().length()==0)
		{
			SnackbarHelper.show(Snackbar.with(Add_Reminder_Screen.this).text("Please enter Dosage."));
			CommonUtils.hideKeyboard(Add_Reminder_Screen.this, medicationText);
			return false;
		}
		else if(startDateText.getText().toString().trim().length()==0)
		{
			SnackbarHelper.show(Snackbar.with(Add_Reminder_Screen.this).text("Please select Start Date."));
			CommonUtils.hideKeyboard(Add_Reminder_Screen.this, medicationText);
			return false;
		}
		else if(endDateText.getText().toString().trim().length()==0)
		{
			SnackbarHelper.show(Snackbar.with(Add_Reminder_Screen.this).text("Please select End Date."));
			CommonUtils.hideKeyboard(Add_Reminder_Screen.this, medicationText);
			return false;
		}
		else if(reminderTimeText.getText().toString().trim().length()==0)
		{
			SnackbarHelper.show(Snackbar.with(Add_Reminder_Screen.this).text("Please select Reminder Time."));
			CommonUtils.hideKeyboard(Add_Reminder_Screen.this, medicationText);
			return false;
		}

		return true;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	/**
	 * Dispatches clicks by comparing the view to the stored fields. Only the add button touches
	 * the network, and only after validation and a connectivity check pass.
	 */
	@Override
	public void onClick(View v)
	{
		if(v==backLayout)
		{
			finish();
			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		}
		else if(v == addButton)
		{
			if(validateInputs())
			{
				if(CommonUtils.isNetworkAvailable(Add_Reminder_Screen.this))
				{
					CommonUtils.hideKeyboard(Add_Reminder_Screen.this, addButton);
					// The mode set from the intent flag chooses between the update and create
					// calls, which share the same UI handling below.
					if(flag.equalsIgnoreCase("Edit"))
					{
						updateReminder();
					}
					else
					{
						submitReminder();
					}

					// The call is enqueued first and the form disabled after. Retrofit delivers
					// Android callbacks later on the main thread, so the re-enabling in
					// onSubmitSuccess or onSubmitFailure always runs after this block.
					addButton.setProgress(1);
					addButton.setText("Submitting...");

					addButton.setEnabled(false);
					addButton.setEnabled(false);
					dosageEdit.setEnabled(false);
					noteEdit.setEnabled(false);
					medicationText.setEnabled(false);
					startDateText.setEnabled(false);
					endDateText.setEnabled(false);
					reminderTimeText.setEnabled(false);
					frequencyText.setEnabled(false);
					backLayout.setEnabled(false);

				}
				else
				{
					SnackbarHelper.show(Snackbar.with(Add_Reminder_Screen.this).text(R.string.Internet_error));
				}

			}

		}
		else if(v ==medicationText)
		{
			showMedicationPopup();
		}
		else if(v==startDateText)
		{
			CommonUtils.hideKeyboard(Add_Reminder_Screen.this, startDateText);

			// A new listener is created on each click, but it writes to the same calendar and
			// fields.
			createStartDateListener();

			DatePickerDialog mDate = new DatePickerDialog(this, startDateListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
					startCalendar.get(Calendar.DAY_OF_MONTH));

			Calendar calendar = Calendar.getInstance();

			Date newDate = calendar.getTime();

			// Days before today cannot be picked. The start and end pickers are limited this way
			// independently of each other.
			mDate.getDatePicker().setMinDate(newDate.getTime());

			mDate.show();
		}
		else if(v==endDateText)
		{
			CommonUtils.hideKeyboard(Add_Reminder_Screen.this, endDateText);

			createEndDateListener();

			DatePickerDialog mDate = new DatePickerDialog(this, endDateListener, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
					endCalendar.get(Calendar.DAY_OF_MONTH));

			Calendar calendar = Calendar.getInstance();

			Date newDate = calendar.getTime();

			mDate.getDatePicker().setMinDate(newDate.getTime());

			mDate.show();


		}
		else if(v==reminderTimeText)
		{
			CommonUtils.hideKeyboard(Add_Reminder_Screen.this, reminderTimeText);

			// The false flag gives a 12-hour display, but the listener still receives hourOfDay
			// from 0 to 23.
			new TimePickerDialog(this, timeSetListener, pickedHour, pickedMinute,false).show();
		}
		else if(v==frequencyText)
		{
			CommonUtils.hideKeyboard(Add_Reminder_Screen.this, frequencyText);

			showFrequencyPopup();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init must come first, because setClickListeners attaches listeners to the views it looks
		// up.
		init();


		setClickListeners();

		CommonUtils.hideKeyboard(Add_Reminder_Screen.this);
	}



	/**
	 * Applies the picked day to endCalendar. The day is shown as dd/MM/yyyy and stored in endDate
	 * as yyyy-MM-dd, so the visible text and the sent value always describe the same day.
	 */
	private void createEndDateListener()
	{
		endDateListener = new DatePickerDialog.OnDateSetListener() 
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
			{

				endCalendar.set(java.util.Calendar.YEAR, year);
				endCalendar.set(java.util.Calendar.MONTH, monthOfYear);
				endCalendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
				endDateText.setText(displayDateFormat.format(endCalendar.getTime()));

				endDate = isoDateFormat.format(endCalendar.getTime());
			}
		};

	}
	private void createStartDateListener()
	{
		startDateListener = new DatePickerDialog.OnDateSetListener() 
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
			{

				// Month values from the picker are zero-based, which matches Calendar.MONTH, so
				// they are set unchanged.
				startCalendar.set(java.util.Calendar.YEAR, year);
				startCalendar.set(java.util.Calendar.MONTH, monthOfYear);
				startCalendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
				startDateText.setText(displayDateFormat.format(startCalendar.getTime()));
				startDate = isoDateFormat.format(startCalendar.getTime());
			}
		};

	}

	/**
	 * Zero-pads the picked hour and minute into HH:mm for both the field and the visible text.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() 
	{

		@Override
		public void onTimeSet(TimePicker view,int hourOfDay, int minute) 
		{

			pickedHour =  hourOfDay;
			pickedMinute  = minute;



			String min = "",hr = "";
			if(minute==0)
			{
				min ="00";

			}
			else
			{
				// The digit count of the value decides the padding. For 5, log10 gives about 0.70,
				// plus 1 makes 1.70, which truncates to 1, so "05". For 30, 1.48 plus 1 truncates
				// to 2, so "30". Zero is handled above because log10(0) is negative infinity.
				int placeValue = (int)(Math.log10(minute)+1);

				if(placeValue==1)
				{
					min="0"+minute;
				}
				else
					min=""+minute;
			}

			if(hourOfDay==0)
			{
				hr="00";
			}
			else
			{
				int placeValue = (int)(Math.log10(hourOfDay)+1);

				if(placeValue==1)
				{
					hr="0"+hourOfDay;
				}
				else
					hr=""+hourOfDay;
			}

			// For example, 9 and 5 give "09:05", and 21 and 30 give "21:30".
			reminderTime=(hr+":"+min);
			reminderTimeText.setText(hr+":"+min);
		}
	};




	@Override
	public void onCancel(DialogInterface arg0) {

		// Assumes progressDialog was set by createUserMedication, the only place here that passes
		// this screen to a LoadingDialog.
		progressDialog.dismiss();
	}

	@Override
	protected int getLayoutId() {

		// Supplies the layout resource that this screen is built from.
		return R.layout.add__reminder__screen;
	}

}
