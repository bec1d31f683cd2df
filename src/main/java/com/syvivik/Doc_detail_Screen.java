/*
 * Shows one doctor's profile, taken from the local org_doctor_master row, together with a weekly
 * timing list loaded from the server. onCreate reads the doctor id from the intent, fills the
 * profile from the database, and then requests the schedule when a network connection exists.
 * loadDoctorDetails also stores the name, phone, qualification and image URL in fields, which
 * onClick passes on when opening Doctor_Appointment_Screen. A read-more tap opens a full-screen
 * popup with the HTML full description.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;
import Common.RoundedImageView.RoundedImageView;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nispok.snackbar.Snackbar;

import app.database.Prefs;
import app.network.ApiClient;
import dialogs.LoadingDialog;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import schedule.ScheduleItem;
import schedule.ScheduleRequest;
import schedule.ScheduleRequestBody;
import schedule.ScheduleResponse;
import base.BaseActivity;
import com.squareup.picasso.Picasso;
import helpers.SnackbarHelper;

import java.util.List;

public class Doc_detail_Screen extends BaseActivity implements View.OnClickListener{

	private RoundedImageView userPic;
	private MyTextView_Regular userNameText,emailText,phoneText,qualificationText,descriptionText,timingText,docNameTitle,readMoreButton,languageText;
	private LinearLayout backLayout,weekViewLayout;
	/**
	 * These start empty and stay empty when no database row is found. onClick then forwards empty
	 * strings to the appointment screen.
	 */
	private String doctorId = "",doctorName = "",fullDescription="",phoneNumber = "",qualification = "",imageUrl = "";
	private LoadingDialog progressDialog;
	/**
	 * Holds the raw joined row returned by the doctor lookup, with columns split on "~".
	 */
	private String scheduleData = "";
	//This method shows the FullDescriptionPopup .
	private void showFullDescription()
	{
		try {
			// created a Dialog using full_desc_popup layout xml
			final Dialog dialog = new Dialog(Doc_detail_Screen.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setContentView(R.layout.full_desc_popup);
			// Fills the whole screen. The back key closes it, an outside touch does not, and the
			// back layout inside dismisses it.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			LinearLayout backLayout = (LinearLayout)dialog.findViewById(R.id.LinearLayout_Back);
			backLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			TextView descName = (MyTextView_Regular)dialog.findViewById(R.id.MyTextView_Regular_Doc_Disc);
			TextView docName = (MyTextView_Regular)dialog.findViewById(R.id.MyTextView_Regular_DocNameTitle);
			docName.setText(doctorName);
			// The full description is rendered as HTML. When the database value was "**", it shows
			// "NA".
			descName.setText(Html.fromHtml(fullDescription));
			dialog.show();

		} catch (Exception e) {
		}
	}
	private void loadSchedule()
	{

		// The activity is the loading dialog's cancel listener, and onCancel dismisses it.
		progressDialog = LoadingDialog.show(Doc_detail_Screen.this, true, false, this);
        String token = Prefs.getToken(Doc_detail_Screen.this);
		// The request carries both the stored patient id and this doctor's id.
		String patID = Prefs.getPatientId(Doc_detail_Screen.this);

		ScheduleRequest sp = new ScheduleRequest();
		sp.setAppKey(CommonUtils.apiKey);
		sp.setMethod("getDoctorSchedule");
		ScheduleRequestBody spb = new ScheduleRequestBody();
		spb.setPatientId(patID);
		spb.setDoctorId(doctorId);
		sp.setBody(spb);
		Call<ScheduleResponse> call = ApiClient.getService().getSchedule(sp,token);
		call.enqueue(new Callback<ScheduleResponse>(){
			@Override
			public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
				if(response.isSuccessful()){
					// As on the week view screen, a status other than "true" is reported as an
					// expired session, and all branches dismiss the loading dialog.
					if(response.body().getStatus().equalsIgnoreCase("true")){
						if(response.body().getSuccess().equalsIgnoreCase("true"))
						{
							List<ScheduleItem> schedules = response.body().getSchedules();
							String finalLog = "";
							if(schedules.size()>0)
							{
								for(int i=0;i<schedules.size();i++)
								{
									ScheduleItem si = schedules.get(i);
									String week = si.getDay();
									String timing = si.getTiming();


									// Only the first entry has no leading "<br>". Entries
									// "Mon"/"9-5" and "Tue"/"10-2" give a bold green day line, a
									// "Timing:" line, a break, then the next day.
									if (finalLog.equalsIgnoreCase("")) {
										String text = "<b><font color='#8cc34b'>" + week + "</font></b><br><font color='#000000'>Timing: " + timing + "</font>";
										finalLog = text;
									} else {
										String text = "<br><b><font color='#8cc34b'>" + week + "</font></b><br><font color='#000000'>Timing: " + timing + "</font>";
										finalLog = finalLog + text;
									}

								}
								// An empty schedule list leaves whatever text the timing view
								// already shows.
								timingText.setText(Html.fromHtml(finalLog));
							}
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
						CommonUtils.showMessage(message, Doc_detail_Screen.this);
					}

				} else {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Call<ScheduleResponse> call, Throwable throwable) {
				progressDialog.dismiss();
			}
		});
    }

	private void setListeners()
	{
		backLayout.setOnClickListener(this);
		readMoreButton.setOnClickListener(this);
		timingText.setOnClickListener(this);
		weekViewLayout.setOnClickListener(this);
	}
	private void loadDoctorDetails()
	{
		// Single quotes in the id are doubled to keep it inside the SQL literal. The columns are
		// in the order that fields 1 to 9 are read below.
		scheduleData = db.queryJoinedRow("SELECT doctor_name,doctor_education,doctor_phone_no,doctor_email_id,doctor_short_description,doctor_opd_schedule,doctor_image_url,doctor_languages,doctor_full_description from org_doctor_master where doctor_id='"+doctorId.trim().replace("'", "''")+"'");
		// An empty result skips every field, so the views keep their layout text.
		if(scheduleData.length()>0)
		{
			doctorName = CommonUtils.getField(scheduleData,"~",1);
			// "**" is treated as the empty-value placeholder and shown as "NA".
			if(doctorName.equalsIgnoreCase("**"))
				doctorName="NA";
			String education = CommonUtils.getField(scheduleData,"~",2);
			if(education.equalsIgnoreCase("**"))
				education="NA";
			String phone = CommonUtils.getField(scheduleData,"~",3);
			if(phone.equalsIgnoreCase("**"))
				phone="NA";
			String emailID = CommonUtils.getField(scheduleData,"~",4);
			if(emailID.equalsIgnoreCase("**"))
				emailID="NA";
			String description = CommonUtils.getField(scheduleData,"~",5);
			if(description.equalsIgnoreCase("**"))
				description="NA";
			String opdschedule = CommonUtils.getField(scheduleData,"~",6);
			if(opdschedule.equalsIgnoreCase("**"))
				opdschedule="NA";
			String imgUrl = CommonUtils.getField(scheduleData,"~",7);
			// The image URL falls back to an empty string rather than "NA".
			if(imgUrl.equalsIgnoreCase("**"))
				imgUrl="";
			String languages = CommonUtils.getField(scheduleData,"~",8);
			if(languages.equalsIgnoreCase("**"))
				languages="NA";
			fullDescription = CommonUtils.getField(scheduleData,"~",9);
			if(fullDescription.equalsIgnoreCase("**"))
				fullDescription="NA";
			// Kept in fields because onClick forwards them as extras to the appointment screen.
			phoneNumber = phone;
			qualification = education;
			imageUrl = imgUrl;
			userNameText.setText(doctorName);
			docNameTitle.setText(doctorName);
			emailText.setText(emailID);
			phoneText.setText(phone);
			qualificationText.setText(education);
			// The short description is rendered as HTML, and the remaining fields are shown as
			// plain text.
			descriptionText.setText(Html.fromHtml(description));
			languageText.setText(languages);
			try {
				Picasso.with(Doc_detail_Screen.this).load(imgUrl).placeholder(R.drawable.doc_error_image).error(R.drawable.doc_error_image).into(userPic);
			} catch (Exception e) {
			}
		}
	}
	//This method initializes class variables .
	private void init()
	{
		backLayout = (LinearLayout)findViewById(R.id.LinearLayout_Back);
		weekViewLayout = (LinearLayout)findViewById(R.id.LinearLayout_WeekView);
		userNameText =  (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_UserName);
		emailText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_EmaiID);;
		phoneText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_PhoneNo);
		qualificationText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Qualification);
		descriptionText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Doc_Disc);
		timingText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_DocTiming);
		docNameTitle = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_DocNameTitle);
		readMoreButton = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Read);
		languageText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Language);
		userPic = (RoundedImageView) findViewById(R.id.RoundedImageView_UserPic);
		Intent i = getIntent();
		// The caller supplies the doctor id as the "ID" extra. Every database lookup and request
		// here uses it.
		doctorId = i.getStringExtra("ID");
	}
	//Override methods from super class .
	@Override
	protected int getLayoutId() {
		return R.layout.doc_details_screen;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}
	@Override
	public void onClick(View view) {
		if(view==backLayout) {
			finish();
			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		}
		else if(view==readMoreButton)
			showFullDescription();
		else if(view==weekViewLayout)
		{
			// The extra keys "ID", "Name", "Qual", "Tel" and "Img" must match what
			// Doctor_Appointment_Screen reads. Values are whatever loadDoctorDetails stored.
			Intent i = new Intent(Doc_detail_Screen.this,Doctor_Appointment_Screen.class);
			i.putExtra("ID",doctorId);
			i.putExtra("Name",doctorName);
			i.putExtra("Qual",qualification);
			i.putExtra("Tel",phoneNumber);
			i.putExtra("Img",imageUrl);
			startActivity(i);
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before setListeners and loadDoctorDetails, because both use the views it
		// looks up.
		init();
		setListeners();
		CommonUtils.hideKeyboard(Doc_detail_Screen.this);
		// Local details are shown even without a network connection. Only the schedule request
		// depends on connectivity.
		loadDoctorDetails();
		if(CommonUtils.isNetworkAvailable(this))
			loadSchedule();
		else
			SnackbarHelper.show(Snackbar.with(Doc_detail_Screen.this).text(R.string.Internet_error));

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Dismisses the most recent loading dialog when the user cancels it.
		progressDialog.dismiss();
	}

}
