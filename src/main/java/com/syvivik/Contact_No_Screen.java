/*
 * Shows up to three emergency contacts read from the local database, lets the user share them as
 * plain text, and places a phone call when a contact row is tapped. onCreate looks up the views,
 * binds this activity as the click listener, and then fills the rows, the phone fields and the
 * share text from the query. A row tap stores its number in selectedPhone before any permission
 * prompt, because onRequestPermissionsResult dials that stored number once CALL_PHONE is granted.
 * callNumber strips dashes and checks airplane mode and SIM state before startCall hands the
 * number to the system.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.BaseActivity;
import app.database.Prefs;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nispok.snackbar.Snackbar;

import emergency.EmergencyContact;
import helpers.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves all five tappable views; onClick tells them apart by comparing the view
 * reference.
 */
public class Contact_No_Screen extends BaseActivity implements View.OnClickListener
{

    //Variables
    private MyTextView_Regular titleText, contactText1, contactText2, contactText3, label1Text, label2Text, label3Text;
    private LinearLayout backLayout, shareLayout, label1Container, label2Container,label3Container;
    private MaterialRippleLayout label1Ripple, label2Ripple, label3Ripple;
    /**
     * Phone fields start empty, so a row that loadContacts does not fill keeps "" as its number.
     * selectedPhone carries the tapped number across the asynchronous permission prompt.
     */
    private String phoneNo1 = "", phoneNo2 = "", phoneNo3 = "", shareText, selectedPhone="";
    private List<EmergencyContact> contacts;
    /**
     * Passed with the CALL_PHONE request and compared in onRequestPermissionsResult so that only
     * this prompt's reply triggers a call.
     */
    private final int callPermissionRequest =101;

    //constructor
    public Contact_No_Screen()
    {
        // contacts holds an empty list until loadContacts replaces it with the query result.
        contacts = new ArrayList<>();
        shareText="";
    }//end constructor

    @Override
    protected int getLayoutId()
    {
       return R.layout.contact__no__screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // init must run first because bindClickListeners and loadContacts use the view fields it
        // assigns; with the order swapped those fields would still be null.
        init();
        bindClickListeners();
        CommonUtils.hideKeyboard(this);
        loadContacts();
    }//end onCreate

    //getting id
    private void init()
    {

        label1Container = (LinearLayout)findViewById(R.id.LinearLayout_Label1);
        label2Container = (LinearLayout)findViewById(R.id.LinearLayout_Label2);
        label3Container = (LinearLayout)findViewById(R.id.LinearLayout_Label3);
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        shareLayout = (LinearLayout) findViewById(R.id.LinearLayout_Share);
        titleText = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Title);
        label1Text = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Label1Text);
        label2Text = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Label2Text);
        label3Text = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Label3Text);
        contactText1 = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Contact1);
        contactText2 = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Contact2);
        contactText3 = (MyTextView_Regular)findViewById(R.id.MyTextView_Regular_Contact3);
        label1Ripple = (MaterialRippleLayout)findViewById(R.id.MaterialRippleLayout_Label1);
        label2Ripple = (MaterialRippleLayout)findViewById(R.id.MaterialRippleLayout_Label2);
        label3Ripple = (MaterialRippleLayout)findViewById(R.id.MaterialRippleLayout_Label3);

        String orgName = Prefs.getOrgName(this);
        // With no stored organization name, the title keeps the text the layout gives it.
        if(orgName!=null)
        {
            titleText.setText(orgName);
        }//end if

    }//end init

    //binding click listeners
    private void bindClickListeners()
    {
        label1Container.setOnClickListener(this);
        label2Container.setOnClickListener(this);
        label3Container.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }//end bindClickListeners

    //loading list
    private void loadContacts()
    {
        // Ordering by contact_seq puts the lowest sequence in row 1, and the limit of 3 matches
        // the three rows on screen.
        contacts = db.queryEmergencyContacts("SELECT * FROM org_emergency_contacts order by contact_seq limit 3");

        if(contacts.size()>0)
        {
            // Index i selects the row: 0 fills row 1, 1 fills row 2, and 2 fills row 3. A row with
            // no matching contact keeps its layout visibility and an empty phone field.
            for(int i=0;i<contacts.size();i++)
            {
                EmergencyContact item = contacts.get(i);
                String name = item.getContactTitle();
                String phone = item.getContactNo();

                if(i==0)
                {
                    // The first entry adds no leading newline. For example, contacts A with 111
                    // and B with 222 give the share text "A\n111\nB\n222".
                    shareText = shareText+name+"\n"+phone;
                    label1Ripple.setVisibility(View.VISIBLE);
                    label1Text.setText(name);
                    contactText1.setText("Contact No: "+phone);
                    phoneNo1 = phone;
                }//end if
                else if(i==1)
                {
                    shareText = shareText+"\n"+name+"\n"+phone;
                    label2Ripple.setVisibility(View.VISIBLE);
                    label2Text.setText(name);
                    contactText2.setText("Contact No: "+phone);
                    phoneNo2 = phone;
                }//end else if
                else if(i==2)
                {
                    shareText = shareText+"\n"+name+"\n"+phone;
                    label3Ripple.setVisibility(View.VISIBLE);
                    label3Text.setText(name);
                    contactText3.setText("Contact No: "+phone);
                    phoneNo3 = phone;
                }//end else if
            }//end for
        }//end if
    }//end loadContacts

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The transition override comes after super so that it applies to the closing animation of
        // this screen.
        overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
    }//end onBackPressed

    @Override
    public void onClick(View view)
    {
        if(view==backLayout)
        {
            finish();
            overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
        }//end if
        else
        if(view==shareLayout)
        {
            // ACTION_SEND with text/plain goes through a chooser, so the user picks the app that
            // receives the accumulated contact text.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Hospital Care DRHC");
            startActivity(Intent.createChooser(sendIntent, "Share"));
        }//end if
        else
        if(view==label1Container)
        {
            // The number is stored before the check because, if a prompt is needed,
            // onRequestPermissionsResult reads selectedPhone later.
            selectedPhone = phoneNo1;
            // Above API 22, CALL_PHONE is granted at runtime, so it must be checked and, if
            // missing, requested. Below that, the install-time grant lets the call go straight
            // through.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                //checking permission
                if (!hasCallPermission())
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequest);
                }//end if
                else
                {
                    callNumber(selectedPhone);
                }//end else
            }
            else
            {
                callNumber(phoneNo1);
            }//end else
        }
        else
        if(view==label2Container)
        {
            selectedPhone = phoneNo2;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                //checking permission
                if (!hasCallPermission())
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequest);
                }//end if
                else
                {
                    callNumber(selectedPhone);
                }//end else
            }
            else
            {
                callNumber(phoneNo2);
            }//end else
        }//end else if
        else
        if(view==label3Container)
        {
            selectedPhone = phoneNo3;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                //checking permission
                if (!hasCallPermission())
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequest);
                }//end if
                else
                {
                    callNumber(selectedPhone);
                }//end else
            }
            else
            {
                callNumber(phoneNo3);
            }//end else
        }//end else if
    }//end onClick

    private void callNumber(String phoneNumber)
    {
        // For example, "555-123-4567" becomes "5551234567" before it is built into the tel: URI.
        if(phoneNumber.contains("-"))
        {
            phoneNumber = phoneNumber.replaceAll("-","");
        }//end if

        // "NA" in any letter case means there is no number, so a message is shown instead of
        // dialing.
        if(!phoneNumber.equalsIgnoreCase("NA"))
        {
            // Airplane mode is checked first, so its message wins when the SIM is also
            // unavailable.
            if(CommonUtils.isAirplaneModeOn(this))
            {
                SnackbarHelper.show(Snackbar.with(this).text("Not able to make call because phone is on Airplane Mode."));
            }//end if
            else
            {
                if(CommonUtils.isSimAvailable(this))
                {
                    startCall(phoneNumber);
                }//end if
                else
                {
                    SnackbarHelper.show( Snackbar.with(this).text("Not able to make call because SIM is not available."));
                }//end else
            }//end else
        }//end if
        else
        {
            CommonUtils.showMessage("Not able to make call.", this);
        }//end else
    }//end callNumber

    private boolean hasCallPermission()
    {
        // Checks only CALL_PHONE; the result decides between prompting and dialing in onClick.
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }//end hasCallPermission

    private void startCall(String phoneNumber)
    {
        try
        {
            // ACTION_CALL places the call at once rather than opening the dialer, which is why
            // CALL_PHONE is needed. Any exception from startActivity is swallowed, so a failed
            // start shows nothing.
            Intent pickIntent = new Intent(Intent.ACTION_CALL);
            Uri phoneUri = Uri.parse("tel:" + phoneNumber);
            pickIntent.setData(phoneUri);
            startActivity(pickIntent);
        }//end try
        catch (Exception e)
        {
        }//end catch
    }//end startCall

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //checking permission result
        if(requestCode == callPermissionRequest)
        {
            // An empty grantResults array, as when the prompt is interrupted, takes the denial
            // branch.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // The stored state records "1" for granted and "0" for denied.
                Prefs.setCallPermissionState(this,"1");
                callNumber(selectedPhone);
            }//end if
            else
            {
                Prefs.setCallPermissionState(this,"0");
                SnackbarHelper.show( Snackbar.with(this).text("Call Permission Denied."));
            }//end else
        }//end if
    }//end onRequestPermissionsResult

}//end class
