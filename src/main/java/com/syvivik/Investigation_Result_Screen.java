/*
 * Shows one investigation result. init copies the header fields passed in the launching Intent
 * into the views, and onCreate then picks a loader by investigation type. Type "L" calls
 * loadDetails, and populateDetails turns its response into one colored row per component in
 * mainLayout; any other type calls loadDetailsTypeR, and populateNotifications turns its response
 * into rows in headerLayout. Notification rows carry a "kind~value" tag that routes clicks to
 * callNumber, sendSms or openDocument. Both loaders share the progressDialog field, which every
 * response path dismisses, and onDestroy hands this activity to RequestCanceller.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import app.network.ApiClient;
import base.BaseActivity;
import com.nispok.snackbar.Snackbar;
import dialogs.LoadingDialog;
import app.database.Prefs;
import requests.RequestCanceller;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import investigationreport.NotificationItem;
import investigationreport.TypeRParams;
import investigationreport.TypeRRequest;
import investigationreport.TypeRResponse;

import investigationdetail.DetailsParams;
import investigationdetail.DetailsRequest;
import investigationdetail.DetailsResponse;
import investigationdetail.InvestigationDetail;

import helpers.SnackbarHelper;

/**
 * The activity itself listens only for the back button; notification rows get their own anonymous
 * listeners in populateNotifications.
 */
public class Investigation_Result_Screen extends BaseActivity implements View.OnClickListener {
    
    /**
     * mainLayout receives one inflated row per result component. headerLayout receives
     * notification rows, and its container headerMainLayout is shown only when notifications
     * arrive. componentLayout is visible only for type "L".
     */
    private LinearLayout backLayout,mainLayout,headerMainLayout,headerLayout,componentLayout;
    private MyTextView_Regular docNameTitleView,dateView,timeView,remarksView,specimenNoView;
    private MyTextView_Bold testNameView,docNameView,labView;
    private FragmentManager fragmentManager;
    
    /**
     * Shared by both loaders: each load replaces it with a newly shown dialog, and onCancel
     * dismisses whichever dialog it holds at that moment.
     */
    private LoadingDialog progressDialog;
    
    /**
     * Each starts as "" and is overwritten in init from Intent extras; getStringExtra returns null
     * for an absent key, so a missing extra leaves null here rather than "".
     */
    private String investigationId="",investigationName="",investigationType="",doctorName="",investigationDate="",investigationTime="",investigationRemarks="",specimenNo="",category="";
    
    /**
     * Replaced wholesale by the list in a successful details response, which is then passed to
     * populateDetails.
     */
    private List<InvestigationDetail> details=new ArrayList<InvestigationDetail>();
    /**
     * Replaced by the notifications of a successful type R response; populateNotifications reads
     * this field directly instead of taking a parameter.
     */
    private List<NotificationItem> notifications=new ArrayList<NotificationItem>();
    
    /**
     * Hyphens are stripped first, so "12-34" is dialed as "1234". Three checks then run in order:
     * the literal "NA" in any case aborts with a generic message, airplane mode aborts, and a
     * missing SIM aborts. Each abort shows its own text through CommonUtils.showMessage, and only
     * a value passing all three reaches dialNumber.
     */
    private void callNumber(String phoneNum)
    {
        if(phoneNum.contains("-"))
        {
            phoneNum=phoneNum.replaceAll("-", "");
        }
        if(!phoneNum.equalsIgnoreCase("NA"))
        {
            boolean bool = CommonUtils.isAirplaneModeOn(Investigation_Result_Screen.this);
            if (bool) {
                CommonUtils.showMessage("Not able to make call because phone is on Airplane Mode.", Investigation_Result_Screen.this);
            }
            else {
                if(CommonUtils.isSimAvailable(Investigation_Result_Screen.this))
                {
                    dialNumber(phoneNum);
                }
                else
                {
                    CommonUtils.showMessage("Not able to make call because SIM is not available.", Investigation_Result_Screen.this);
                }
            }
        }
        else
        {
            CommonUtils.showMessage("Not able to make call.", Investigation_Result_Screen.this);
        }
    }
    private void openDocument(String url)
    {
        String fullUrl=url;
        
        if(!url.startsWith("www.") && !url.startsWith("http://") && !url.startsWith("https://"))
        {
            fullUrl="www."+url;
        }
        if(!fullUrl.startsWith("http://") && !fullUrl.startsWith("https://"))
        {
            fullUrl="http://"+fullUrl;
        }
        
        // Documents are shown through the Google Docs viewer
        if(fullUrl.contains("PDF") || fullUrl.contains("pdf") || fullUrl.contains("doc") || fullUrl.contains("DOC")  || fullUrl.contains("TXT") || fullUrl.contains("txt"))
        {
            // The test is a substring match on the whole address in all-lower or all-upper case
            // only. Any address containing "pdf", "doc" or "txt" anywhere is wrapped, while mixed
            // case such as "Pdf" is not.
            fullUrl="https://docs.google.com/gview?embedded=true&url="+fullUrl;
        }
        
        // WebView_Screen reads the "Title" and "URL" extras. overridePendingTransition has to
        // follow startActivity to affect this transition.
        Intent intent=new Intent(Investigation_Result_Screen.this,WebView_Screen.class);
        intent.putExtra("Title", "");
        intent.putExtra("URL", fullUrl);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
    
    /**
     * Builds one row per detail in list order and appends it to mainLayout without clearing it
     * first. resolve() is called on each item before any getter is read. Status is compared with
     * "Normal" ignoring case: a match colors the row's result bar green, and every other status,
     * including an empty one, colors it red.
     */
    private void populateDetails(List<InvestigationDetail> listDetails)
    {
        for(int i=0;i<listDetails.size();i++)
        {
            InvestigationDetail details=listDetails.get(i);
            details.resolve();
            String testName=details.getTestName();
            String normal=details.getRange();
            String signs=details.getStatus();
            String units=details.getUnit();
            String value=details.getValue();
            String remarks=details.getRemarks();
            
            // Each row is inflated with a null parent, so it stays detached until the addView at
            // the end of the loop.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.investigation_detail_lay, null);
            
            MyTextView_Bold investigationTestName=(MyTextView_Bold) view.findViewById(R.id.MyTextView_Bold_Component);
            MyTextView_Regular investigationValue=(MyTextView_Regular) view.findViewById(R.id.MyTextView_Regular_Value);
            MyTextView_Regular investigationUnits=(MyTextView_Regular) view.findViewById(R.id.MyTextView_Regular_Unit);
            MyTextView_Regular investigationNormal=(MyTextView_Regular) view.findViewById(R.id.MyTextView_Regular_Range);
            MyTextView_Regular investigationRemarks=(MyTextView_Regular) view.findViewById(R.id.MyTextView_Regular_Remarks);
            
            LinearLayout remarksLayout=(LinearLayout) view.findViewById(R.id.LinearLayout_RemarksLay);
            LinearLayout sepLayout=(LinearLayout) view.findViewById(R.id.LinearLayout_Sep);
            LinearLayout colorLayout=(LinearLayout) view.findViewById(R.id.LinearLayout_Test_Result);
            
            if(signs.equalsIgnoreCase("Normal"))
            {
                colorLayout.setBackgroundColor(getResources().getColor(R.color.press_green_color));
            }
            else
            {
                colorLayout.setBackgroundColor(getResources().getColor(R.color.CancelRedColor));
            }
            
            investigationTestName.setText(testName);
            investigationValue.setText(value);
            investigationUnits.setText(units);
            investigationNormal.setText(normal);
            investigationRemarks.setText(remarks);
            
            // The remarks text is set before this check. When it is null or empty, the remarks
            // block and its separator are set to GONE, so the row keeps no space for them.
            if(remarks==null || remarks.equalsIgnoreCase(""))
            {
                remarksLayout.setVisibility(View.GONE);
                sepLayout.setVisibility(View.GONE);
            }
            mainLayout.addView(view);
        }
    }
    
    /**
     * ACTION_CALL starts the call directly instead of opening the dialer. Any exception thrown by
     * startActivity, such as a SecurityException when call permission is not granted, is caught
     * and ignored here.
     */
    private void dialNumber(String phoneNum)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNum));
            startActivity(intent);
        }
        catch(Exception e)
        {
            
        }
    }
    
    /**
     * Parses yyyy-MM-dd and writes the abbreviated month, a two-digit day, a comma and the year,
     * with no space after the comma. Both patterns use the default locale, so month names follow
     * it. A parse failure prints the stack trace and returns "", which init then shows as a blank
     * date.
     */
    private String formatDate(String strDate)
    {
        String newdate="";
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("MMM dd,yyyy");
        Date date;
        try {
            date = originalFormat.parse(strDate);
            newdate = targetFormat.format(date);  
            System.out.println(newdate);
        } 
        catch (ParseException e) 
        {
            e.printStackTrace();
        }
        
        return newdate;
    }
    /**
     * Reformats a 24-hour HH:mm:ss time as "hh:mm a", so "09:15:00" becomes "09:15 AM" and
     * "12:15:00" "12:15 PM". If parsing fails, the result is "".
     */
    private String formatTime(String strDate)
    {
        String newdate="";
        DateFormat originalFormat = new SimpleDateFormat("HH:mm:ss");
        DateFormat targetFormat = new SimpleDateFormat("hh:mm a");
        Date date;
        try {
            date = originalFormat.parse(strDate);
            newdate = targetFormat.format(date);  
            System.out.println(newdate);
        } 
        catch (ParseException e) 
        {
            e.printStackTrace();
        }
        
        return newdate;
    }
    
    /**
     * Requests the type R notifications for investigationId with the stored token. On an HTTP
     * success where sessionStatus and status both equal "true" ignoring case, the notifications
     * replace the field; a non-empty list is rendered and headerMainLayout shown, and an empty one
     * hides it. A false session shows the expiry message. A false status, an HTTP error or a
     * network failure only closes the dialog.
     */
    private void loadDetailsTypeR()
    {
        progressDialog = LoadingDialog.show(this, true, false, this);
        
        TypeRRequest investigationDetailTypeRRequest=new TypeRRequest();
        
        String token = Prefs.getToken(Investigation_Result_Screen.this);
        
        investigationDetailTypeRRequest.setAppKey(CommonUtils.apiKey);
        // The method name travels in the request body together with the app key and params, while
        // the token is passed separately to the service call.
        investigationDetailTypeRRequest.setMethod("getPatientInvestigationDetailsTypeR");
        
        TypeRParams investigationDetailTypeRParams=new TypeRParams();
        investigationDetailTypeRParams.setInvestigationId(investigationId);
        
        investigationDetailTypeRRequest.setParams(investigationDetailTypeRParams);
        
        ApiClient.getService().getInvestigationDetailsTypeR(investigationDetailTypeRRequest, token).enqueue(new Callback<TypeRResponse>() {
            @Override
            public void onResponse(Call<TypeRResponse> call, Response<TypeRResponse> response) {
                if(response.isSuccessful())
                {
                    if(response.body().getSessionStatus().equalsIgnoreCase("true"))
                    {
                        if(response.body().getStatus().equalsIgnoreCase("true"))
                        {
                            notifications=response.body().getNotifications();
                            if(notifications.size()>0)
                            {
                                populateNotifications();
                                headerMainLayout.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                headerMainLayout.setVisibility(View.GONE);
                            }
                            progressDialog.dismiss();
                        }
                        else
                        {
                            progressDialog.dismiss();
                        }
                    }
                    else
                    {
                        progressDialog.dismiss();
                        CommonUtils.showMessage("Your session has expired.", Investigation_Result_Screen.this);
                    }
                }
                else
                {
                    progressDialog.dismiss();
                }
            }
            
            @Override
            public void onFailure(Call<TypeRResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }
    
    
    /**
     * Loads the per-component results for type "L" investigations. Of the two loaders, only this
     * one clears the Prefs cache before building the request. The response checks run in the same
     * order as in loadDetailsTypeR: HTTP success, then sessionStatus, then status. populateDetails
     * runs only on the full success path with a non-empty list, and every path dismisses the
     * dialog.
     */
    private void loadDetails()
    {
        progressDialog = LoadingDialog.show(this, true, false, this);
        
        Prefs.clearCache(Investigation_Result_Screen.this);
        
        DetailsRequest getInvestigationDetailsRequest=new DetailsRequest();
        
        String token1 = Prefs.getToken(Investigation_Result_Screen.this);
        
        getInvestigationDetailsRequest.setAppKey(CommonUtils.apiKey);
        getInvestigationDetailsRequest.setMethod("getPatientInvestigationDetails");
        
        DetailsParams getInvestigationDetailsParams=new DetailsParams();
        getInvestigationDetailsParams.setInvestigationId(investigationId);
        
        getInvestigationDetailsRequest.setParams(getInvestigationDetailsParams);
        
        ApiClient.getService().getInvestigationDetails(getInvestigationDetailsRequest, token1).enqueue(new Callback<DetailsResponse>() {
            @Override
            public void onResponse(Call<DetailsResponse> call, Response<DetailsResponse> response) {
                if(response.isSuccessful())
                {
                    if(response.body().getSessionStatus().equalsIgnoreCase("true"))
                    {
                        if(response.body().getStatus().equalsIgnoreCase("true"))
                        {
                            details=response.body().getDetails();
                            if(details.size()>0)
                            {
                                populateDetails(details);
                            }
                            progressDialog.dismiss();
                        }
                        else
                        {
                            progressDialog.dismiss();
                        }
                    }
                    else
                    {
                        progressDialog.dismiss();
                        CommonUtils.showMessage("Your session has expired.", Investigation_Result_Screen.this);
                    }
                }
                else
                {
                    progressDialog.dismiss();
                }
            }
            
            @Override
            public void onFailure(Call<DetailsResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }
    
    /**
     * Opens a messaging app addressed to smsNum through an smsto: URI, with no message body.
     */
    private void sendSms(String smsNum)
    {
        Intent smsIntent=new Intent(Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.setData(Uri.parse("smsto:"+smsNum));
        startActivity(smsIntent);
    }
    
    /**
     * Walks the notifications field in order and appends one inflated row per item to
     * headerLayout. A title is shown only when showTitle equals "true" ignoring case. Mode
     * "normal" shows the value as plain text. Any other mode makes the value an action whose label
     * and tag depend on kind: link shows the value itself, pdf and doc show "Click to View", call
     * shows "Call" and sms shows "Send SMS".
     */
    private void populateNotifications()
    {
        for(int i=0;i<notifications.size();i++)
        {
            String title=notifications.get(i).getTitle();
            String showTitle=notifications.get(i).getShowTitle();
            String value=notifications.get(i).getValue();
            String mode=notifications.get(i).getMode();
            String kind=notifications.get(i).getKind();
            
            if(mode.equalsIgnoreCase("normal"))
            {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.notification_detail_lay, null);
                
                MyTextView_Regular investigationTitle=(MyTextView_Regular) view.findViewById(R.id.MyTextView_Regular_Title);
                LinearLayout titleLayout=(LinearLayout) view.findViewById(R.id.LinearLayout_TitleLay);
                MyTextView_Regular investigationValue=(MyTextView_Regular) view.findViewById(R.id.MyTextView_Regular_Value);
                
                if(showTitle.equalsIgnoreCase("true"))
                {
                    investigationTitle.setText(title);
                    titleLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    titleLayout.setVisibility(View.GONE);
                }
                investigationValue.setText(value);
                
                headerLayout.addView(view);
            }
            else
            {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.notification_detail_lay, null);
                
                MyTextView_Regular investigationTitle=(MyTextView_Regular) view.findViewById(R.id.MyTextView_Regular_Title);
                LinearLayout titleLayout=(LinearLayout) view.findViewById(R.id.LinearLayout_TitleLay);
                MyTextView_Regular investigationValue=(MyTextView_Regular) view.findViewById(R.id.MyTextView_Regular_Value);
                
                if(showTitle.equalsIgnoreCase("true"))
                {
                    investigationTitle.setText(title);
                    titleLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    titleLayout.setVisibility(View.GONE);
                }
                
                // The tag holds "kind~value" for the click handler below
                if(kind.equalsIgnoreCase("link"))
                {
                    // The link kind gets a tag with no "~" and no value part, and none of the
                    // click branches below tests for link.
                    investigationValue.setText(value);
                    investigationValue.setTag("link");
                }
                else if(kind.equalsIgnoreCase("pdf"))
                {
                    investigationValue.setText("Click to View");
                    investigationValue.setTag("pdf"+"~"+value);
                }
                else if(kind.equalsIgnoreCase("call"))
                {
                    investigationValue.setTag("call"+"~"+value);
                    investigationValue.setText("Call");
                }
                else if(kind.equalsIgnoreCase("sms"))
                {
                    investigationValue.setTag("sms"+"~"+value);
                    investigationValue.setText("Send SMS");
                }
                else if(kind.equalsIgnoreCase("doc"))
                {
                    investigationValue.setTag("doc"+"~"+value);
                    investigationValue.setText("Click to View");
                }
                
                // Attached to every row whose mode is not "normal". The tag is split on "~" with
                // CommonUtils.getField, taking fields 1 and 2 as kind and value. pdf and doc both
                // go to openDocument, call goes to callNumber and sms goes to sendSms.
                investigationValue.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        String fullTag=v.getTag().toString().trim();
                        String tag=CommonUtils.getField(fullTag, "~", 1);
                        String value=CommonUtils.getField(fullTag, "~", 2);
                        if(tag.equalsIgnoreCase("call"))
                        {
                            callNumber(value);
                        }
                        else if(tag.equalsIgnoreCase("sms"))
                        {
                            sendSms(value);
                        }
                        else if(tag.equalsIgnoreCase("pdf"))
                        {
                            openDocument(value);
                        }
                        else if(tag.equalsIgnoreCase("doc"))
                        {
                            openDocument(value);
                        }
                    }
                });
                
                headerLayout.addView(view);
            }
        }
    }
    
    /**
     * Binds the views, copies the launch extras into the fields and fills the header. It must run
     * before setListeners and before onCreate chooses a loader, because both rely on what it sets:
     * backLayout and investigationType.
     */
    private void init() {
        fragmentManager=getSupportFragmentManager();
        backLayout=(LinearLayout) findViewById(R.id.LinearLayout_Back);
        mainLayout=(LinearLayout) findViewById(R.id.LinearLayout_MainLay);
        headerMainLayout=(LinearLayout) findViewById(R.id.LinearLayout_HeaderMainLay);
        headerLayout=(LinearLayout) findViewById(R.id.LinearLayout_HeaderLay);
        componentLayout=(LinearLayout) findViewById(R.id.LinearLayout_Component);
        dateView=(MyTextView_Regular) findViewById(R.id.MyTextView_Regular_Date);
        timeView=(MyTextView_Regular) findViewById(R.id.MyTextView_Regular_Time);
        remarksView=(MyTextView_Regular) findViewById(R.id.MyTextView_Regular_Remarks);
        specimenNoView=(MyTextView_Regular) findViewById(R.id.MyTextView_Regular_SpecificationNo);
        docNameTitleView=(MyTextView_Regular) findViewById(R.id.MyTextView_Regular_DocNameTitle);
        
        docNameView=(MyTextView_Bold) findViewById(R.id.MyTextView_Bold_DocName);
        labView=(MyTextView_Bold) findViewById(R.id.MyTextView_Bold_Lab);
        testNameView=(MyTextView_Bold) findViewById(R.id.MyTextView_Regular_Test_name);
        
        try
        {
            Intent intent=getIntent();
            investigationId=intent.getStringExtra("id");
            category=intent.getStringExtra("category");
            
            investigationName=intent.getStringExtra("inv_name");
            investigationType=intent.getStringExtra("inv_type");
            doctorName=intent.getStringExtra("doctor");
            investigationDate=intent.getStringExtra("inv_date");
            investigationTime=intent.getStringExtra("inv_time");
            investigationRemarks=intent.getStringExtra("inv_remarks");
            specimenNo=intent.getStringExtra("inv_spec_no");
        }
        catch(Exception e)
        {
            
        }
        // Type R hides the specimen number with INVISIBLE, which keeps its space in the layout;
        // its text is still set below.
        if(investigationType.equalsIgnoreCase("R"))
        {
            specimenNoView.setVisibility(View.INVISIBLE);
        }
        
        // A failed parse yields "", which shows as a blank date or time rather than raw input.
        dateView.setText(formatDate(investigationDate));
        timeView.setText(formatTime(investigationTime));
        remarksView.setText(investigationRemarks);
        specimenNoView.setText("Specimen no: "+specimenNo);
        docNameView.setText(doctorName);
        labView.setText(category);
        testNameView.setText(investigationName);
        
        // The string returned by this patient-name query is put in parentheses after "Medical
        // Records of" in the title.
        String name=db.queryFirstTwoColumns("select patient_firstname,patient_lastname from org_patient_master");
        docNameTitleView.setText("Medical Records of"+" ("+name+")");
    }

    /**
     * Closes the screen with the same reverse slide animation that onClick uses for the back
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Runs when the loading dialog is cancelled and dismisses the dialog currently held in
     * progressDialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if(v==backLayout)
        {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }
    /**
     * Order matters: init must fill investigationType and the views before the loader is chosen.
     * Type "L" in any case loads components and shows componentLayout, and every other type, R
     * included, loads notifications and hides it. Without a network neither loader runs; only a
     * snackbar with the Internet_error text appears, and the header from init stays on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setListeners();
        CommonUtils.hideKeyboard(Investigation_Result_Screen.this);

        if(CommonUtils.isNetworkAvailable(Investigation_Result_Screen.this))
        {
            if(investigationType.equalsIgnoreCase("L"))
            {
                loadDetails();
                componentLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                loadDetailsTypeR();
                componentLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            Snackbar snackbar=Snackbar.with(Investigation_Result_Screen.this).text(R.string.Internet_error);
            SnackbarHelper.show(snackbar);
        }
    }
    /**
     * Hands this activity to RequestCanceller before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        RequestCanceller.cancelRequests(Investigation_Result_Screen.this);
        super.onDestroy();
    }

    private void setListeners() {
      backLayout.setOnClickListener(this);
    }
    
    /**
     * Supplies the layout whose ids init looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.investigation__result__screen;
    }
}
