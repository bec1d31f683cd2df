/*
 * Shows one prescription passed in through intent extras. The date and time are reformatted, and
 * the diagnosis, remarks, follow-up date and doctor are shown. Each medication gets an inflated
 * row, and the investigations render as an HTML bullet list in a WebView. onCreate runs init,
 * which binds views and copies extras into fields, then populateViews, which reads them, so that
 * order is required. The header title adds a patient name queried from org_patient_master through
 * the db helper inherited from BaseActivity.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import base.BaseActivity;

import dialogs.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class My_Prescription_Details extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout backButton;
    private LoadingDialog progressDialog;
    private MyTextView_Regular doctorNameTitle;
    private MyTextView_Bold doctorNameText;
    private MyTextView_Regular dateText;
    private MyTextView_Regular timeText;
    private MyTextView_Regular diagnosisText;
    private MyTextView_Regular remarksText;
    private MyTextView_Regular followUpText;
    private LinearLayout medicationLayout;
    /**
     * These display fields default to empty. init overwrites them with intent extras, which are
     * null when an extra is absent.
     */
    private String prescDate = "";
    private String prescTime = "";
    private String doctor = "";
    private String diagnosis = "";
    private String investigations = "";
    private String medications = "";
    private String comments = "";
    private String followUpDate = "";

    private WebView investigationView;


    private void populateViews() {
        // Cleared first, so calling populateViews again rebuilds the medication rows instead of
        // appending duplicates.
        medicationLayout.removeAllViews();
        // populating date,time and diagnosis
        dateText.setText(formatDate(prescDate));
        timeText.setText(formatTime(prescTime));
        diagnosisText.setText(diagnosis);
        remarksText.setText(comments);
        // "0000-00-00" means no follow-up and is shown as "NA"; any other value is shown
        // unformatted. The extra must be present, since equals is called on it.
        if (!followUpDate.equals("0000-00-00")) {
            followUpText.setText(followUpDate);
        } else {
            followUpText.setText("NA");
        }
        doctorNameText.setText(doctor);

        // populating medications

        String medicationArr[] = medications.split(",");

        // Medications is a comma-separated list. Each entry holds "~"-separated fields 1, 2 and 3,
        // as CommonUtils.getField numbers them, for medicine, frequency and dosage. An empty
        // string still splits into one element, so one row is inflated.
        for (int medicationArrLength = 0; medicationArrLength < medicationArr.length; medicationArrLength++) {
            String options_value = medicationArr[medicationArrLength];
            String medicine = CommonUtils.getField(options_value, "~", 1);
            String Freq = CommonUtils.getField(options_value, "~", 2);
            String Dosage = CommonUtils.getField(options_value, "~", 3);
            // Inflated with no parent, so the XML root's layout attributes are dropped and the row
            // takes the container's default parameters when added.
            View layout = ((LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.medication_lay, null);

            MyTextView_Regular medicationText = (MyTextView_Regular) layout
                    .findViewById(R.id.MyTextView_Regular_Medicines);
            MyTextView_Regular freqText = (MyTextView_Regular) layout
                    .findViewById(R.id.MyTextView_Regular_Frequency);
            MyTextView_Regular dosageText = (MyTextView_Regular) layout
                    .findViewById(R.id.MyTextView_Regular_Dosage);

            medicationText.setText(medicine);
            freqText.setText(Freq);
            dosageText.setText(Dosage);
            medicationLayout.addView(layout);
        }

        // populating investigation
        String HtmlData = "";
        // Each comma-separated investigation becomes one list item with a square bullet, appended
        // in order; "CBC,ECG" gives two items.
        String investigationArr[] = investigations.split(",");
        for (int i = 0; i < investigationArr.length; i++) {

            if (HtmlData.equalsIgnoreCase("")) {
                HtmlData = "<li type=\"square\">" + investigationArr[i]
                        + "</li>";
            } else {
                HtmlData = HtmlData + "<li type=\"square\">"
                        + investigationArr[i] + "</li>";
            }
        }

        // The loading dialog opens on the first resource load, and only while progressDialog is
        // null; it closes when the page finishes. The try covers a page that loads no resource,
        // which leaves progressDialog null.
        investigationView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                if (progressDialog == null) {
                    progressDialog = LoadingDialog.show(
                            My_Prescription_Details.this, true, true,My_Prescription_Details.this);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A null base URL loads the markup as UTF-8 text/html with about:blank as its base.
        investigationView.loadDataWithBaseURL(null, HtmlData, "text/html",
                "utf-8", null);
    }

    /**
     * Converts yyyy-MM-dd text to the MMM dd,yyyy pattern, taking the month abbreviation from the
     * default locale; text that fails to parse gives an empty string.
     */
    private String formatDate(String date) {
        String formattedDate = "";
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd,yyyy");
        Date mydate = null;
        try {
            mydate = originalFormat.parse(date);

            formattedDate = targetFormat.format(mydate);
            System.out.println(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * The input is a 24-hour time: "09:15:00" becomes "09:15 AM" and "12:30:00" "12:30 PM".
     * Unparseable text gives an empty string.
     */
    private String formatTime(String time) {
        String formattedTime = "";
        SimpleDateFormat originalFormat = new SimpleDateFormat("HH:mm:ss");
        // hh is the 12-hour clock with a leading zero, and a is the AM/PM marker of the default
        // locale.
        SimpleDateFormat targetFormat = new SimpleDateFormat("hh:mm a");
        Date mydate = null;
        try {
            mydate = originalFormat.parse(time);

            formattedTime = targetFormat.format(mydate);
            System.out.println(formattedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * Binds every view, then copies the prescription extras into fields; getStringExtra returns
     * null for a missing key, so an absent extra leaves its field null.
     */
    private void init() {

        backButton = findViewById(R.id.LinearLayout_Back);
        medicationLayout = findViewById(R.id.LinearLayout_Medication_Lay);
        dateText = findViewById(R.id.MyTextView_Regular_Date);
        timeText = findViewById(R.id.MyTextView_Regular_Time);
        diagnosisText = findViewById(R.id.MyTextView_Regular_Diagnosis);
        doctorNameTitle = findViewById(R.id.MyTextView_Regular_DocNameTitle);
        remarksText = findViewById(R.id.MyTextView_Regular_Medical_Remarks);
        followUpText = findViewById(R.id.MyTextView_Regular_Follow_Up);
        doctorNameText = findViewById(R.id.MyTextView_Bold_DocName);

        // initializing webview
        investigationView = findViewById(R.id.WebView_Investigation);
        try {
            Intent intent = getIntent();
            prescDate = intent.getStringExtra("presc_date");
            prescTime = intent.getStringExtra("presc_time");
            doctor = intent.getStringExtra("doctor");
            diagnosis = intent.getStringExtra("presc_diagnosis");
            investigations = intent.getStringExtra("Investigations");
            medications = intent.getStringExtra("Medications");
            comments = intent.getStringExtra("presc_comments");
            followUpDate = intent.getStringExtra("follow_up_date");
        } catch (Exception e) {
        }
        // Selects the patient first and last name columns from org_patient_master through the
        // inherited db helper; the result appears in the header as "Prescription (name)".
        String patientName =db.queryFirstTwoColumns("select patient_firstname,patient_lastname from org_patient_master");

        doctorNameTitle.setText("Prescription ("+ patientName+ ")");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
            overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
        }

    }

    /**
     * init must run before populateViews, which reads the fields and views that init sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setListeners();
        CommonUtils.hideKeyboard(My_Prescription_Details.this);
        populateViews();
    }

    private void setListeners() {

        backButton.setOnClickListener(this);
    }

    /**
     * Supplies this screen's layout resource to BaseActivity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.my__prescription__details;
    }

    /**
     * Closes the loading dialog when the user cancels it; this activity is the listener passed to
     * LoadingDialog.show.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }
}
