/*
 * Shows the current organization's name, phone and address, places a map marker at its
 * coordinates, and lets the user call it. Above API 22, onCreate runs the screen setup only when
 * coarse location, fine location and CALL_PHONE all check granted; otherwise it asks for the two
 * location permissions, and onRequestPermissionsResult runs the same setup if the first result is
 * granted. loadOrganization starts the asynchronous map load and reads the organization row whose
 * id is stored in Prefs, and onMapReady reads the same organizations list to place the marker.
 * Calls go through callNumber, which checks the number and device state before startCall.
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nispok.snackbar.Snackbar;

import organization.OrgItem;
import helpers.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

public class Contact_US extends BaseActivity implements View.OnClickListener, OnMapReadyCallback
{

    //variables
    private final int locationRequestCode =101, callRequestCode =102;
    private MyTextView_Regular phoneText, addressText, titleText;
    private GoogleMap map;
    private LinearLayout backLayout, callLayout;
    private MaterialRippleLayout backRipple;
    private List<OrgItem> organizations;
    /**
     * 0.00 acts as "no position": onMapReady adds no marker while either coordinate is still zero.
     */
    private double latitude=0.00, longitude=0.00;
    /**
     * Set by loadOrganization and read by the call click and the call-permission reply; it stays
     * "" when no organization row is found.
     */
    private String phoneNo="";

    //constructor
    public Contact_US()
    {
        // An empty list lets the isEmpty checks in loadOrganization and onMapReady work before and
        // without any query result.
        organizations = new ArrayList<>();
    }//end constructor

    @Override
    protected int getLayoutId()
    {
        return R.layout.contact_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runtime permissions apply above API 22; below that, setup runs directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            //checking permission
            if (!hasAllPermissions())
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
            }//end if
            else
            {
                // init must precede bindClickListeners and loadOrganization, which use the views
                // it looks up.
                init();
                bindClickListeners();
                CommonUtils.hideKeyboard(this);
                loadOrganization();
            }//end else
        }//end if
        else
        {
            init();
            bindClickListeners();
            CommonUtils.hideKeyboard(this);
            loadOrganization();
        }//end else

    }//end onCreate

    //binding click listeners
    private void bindClickListeners()
    {
        backLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        backRipple.setOnClickListener(this);
    }//end bindClickListeners

    //getting id
    private void init()
    {
        backLayout = findViewById(R.id.LinearLayout_Back);
        callLayout = findViewById(R.id.LinearLayout_Call);
        backRipple = findViewById(R.id.MaterialRippleLayout_Back);
        phoneText = findViewById(R.id.MyTextView_Regular_PhoneNo);
        addressText = findViewById(R.id.MyTextView_Regular_Address);
        titleText = findViewById(R.id.MyTextView_Regular_Title);

    }//end init

    //loading organization
    private void loadOrganization()
    {
        //init map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync calls onMapReady once the map is ready, and onMapReady reads organizations,
        // so the list assigned below decides the marker.
        mapFragment.getMapAsync(this);

        String orgId = Prefs.getOrgId(this);
        //quotes are doubled so the id stays inside the SQL string literal
        organizations = db.queryOrganizations("SELECT * FROM org_master where org_id='"+String.valueOf(orgId).replace("'", "''")+"'");
        // Only the first row is used, since org_id is expected to match a single organization. An
        // id that matches none leaves the screen without details.
        if (organizations.isEmpty()) return;
        // Every detail comes from row 0; the address text joins address and city with a bare
        // comma, so "12 Park Road" and "Riverside" show as "12 Park Road,Riverside".
        String orgName = organizations.get(0).getName();
        phoneNo = organizations.get(0).getPhone();
        String address = organizations.get(0).getAddress();
        String state = organizations.get(0).getCity();
        phoneText.setText(phoneNo);
        addressText.setText(address+","+state);
        titleText.setText(orgName);
    }//end loadOrganization

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
    }//end onBackPressed

    @Override
    public void onClick(View view)
    {
        // Both back views finish the screen with the same transition as the system back button.
        if(view==backRipple)
        {
            finish();
            overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
        }//end if
        else
        if(view==backLayout)
        {
            finish();
            overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
        }//end if
        else
        if(view==callLayout)
        {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                //checking permission
                if (!hasAllPermissions())
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callRequestCode);
                }//end if
                else
                {
                    callNumber(phoneNo);
                }//end else
            }
            else
            {
                callNumber(phoneNo);
            }//end else

        }//end if
    }//end onClick

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        map = googleMap;
        // Returns early with no marker when no organization row was loaded.
        if (organizations.isEmpty()) return;

        String lat = organizations.get(0).getLatitude();
        String lng = organizations.get(0).getLongitude();
        String orgName = organizations.get(0).getName();
        String address = organizations.get(0).getAddress();
        String city = organizations.get(0).getCity();

        // An empty latitude string leaves both coordinates at 0.00. When latitude is non-empty,
        // longitude is parsed as well.
        if(lat.length()>0)
        {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
        }//end if

        // For example, "18.52" and "73.85" give a marker titled with the organization name and a
        // camera centered there at zoom level 14.
        if(latitude!=0.00 && longitude!=0.00)
        {
            map.addMarker(new MarkerOptions().position(new LatLng(latitude,longitude))
                    .title(orgName).snippet(address+","+city));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude),14));
        }//end if
    }//end onMapReady

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //checking permission result
        if(requestCode == locationRequestCode)
        {
            // Only the first result is checked, which belongs to ACCESS_COARSE_LOCATION; an empty
            // array counts as denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Prefs.saveLocationPermissionStatus(this,"1");
                // Runs the setup that onCreate skipped while waiting for this reply.
                init();
                bindClickListeners();
                CommonUtils.hideKeyboard(this);
                loadOrganization();
            }//end if
            else
            {
                // On this path the setup calls are not made, so no listeners are bound and no
                // organization data is loaded.
                Prefs.saveLocationPermissionStatus(this,"0");
                SnackbarHelper.show( Snackbar.with(this).text(R.string.Denied_Permission_error));
            }//end else
        }//end if
        else
        if(requestCode == callRequestCode)
        {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // The stored call state records "1" for granted and "0" for denied, as in the
                // location branch.
                Prefs.setCallPermissionState(this,"1");
                callNumber(phoneNo);
            }//end if
            else
            {
                Prefs.setCallPermissionState(this,"0");
                SnackbarHelper.show( Snackbar.with(this).text("Call Permission Denied."));
            }//end else
        }//end if
    }//end onRequestPermissionsResult

    @Override
    protected void onResume()
    {
        // Adds nothing beyond the superclass behavior.
        super.onResume();
    }//end onResume

    private void callNumber(String phoneNumber)
    {
        // Dashes are removed before dialing; for example, "020-555-0100" becomes "0205550100".
        if(phoneNumber.contains("-"))
        {
            phoneNumber = phoneNumber.replaceAll("-","");
        }//end if

        // "NA" in any letter case means no number, so a message is shown instead.
        if(!phoneNumber.equalsIgnoreCase("NA"))
        {
            // Airplane mode is checked before the SIM, so its message wins when both apply.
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

    private void startCall(String phoneNumber)
    {
        try
        {
            // ACTION_CALL starts the call without the dialer screen; any exception is swallowed,
            // so a failed start gives no feedback.
            Intent pickIntent = new Intent(Intent.ACTION_CALL);
            Uri phoneUri = Uri.parse("tel:" + phoneNumber);
            pickIntent.setData(phoneUri);
            startActivity(pickIntent);
        }//end try
        catch (Exception e)
        {
        }//end catch
    }//end startCall

    //checking all permissions
    private boolean hasAllPermissions()
    {
        // All three must be granted: both location permissions for the map setup in onCreate and
        // CALL_PHONE for dialing.
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }//end hasAllPermissions


}//end class
