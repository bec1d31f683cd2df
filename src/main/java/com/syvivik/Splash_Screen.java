/*
 * Runs the launch sequence for the app: a loader animation starts, then a chain of asynchronous
 * network calls runs in a fixed order, each one starting the next from its callback. The order is
 * footprint (only while it is not yet recorded), session token, organizations, banners, contacts
 * and specialities, and the chain ends by opening the terms screen or the home screen.
 * Organizations, banners, contacts and specialities write their lists into local database tables
 * through the inherited db. A failure in the footprint, session or organization step ends with a
 * dialog, while a failure in a later step is skipped and the chain continues. Device registration
 * is started in onCreate as a separate task alongside the chain, and Prefs holds the flags that
 * decide which branches run on the next launch.
 */
package com.syvivik;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.database.Prefs;
import app.network.ApiClient;
import Common.CommonUtils;

import com.syvivik.Terms_Conditions.Terms_Conditions_Screen;
import com.victor.loading.newton.NewtonCradleLoading;

import organization.OrgItem;
import registration.DeviceRegistrar;
import contacts.ContactsParams;
import contacts.ContactsRequest;
import contacts.ContactsResponse;
import emergency.EmergencyContact;
import speciality.FilterItem;
import speciality.SpecialityParams;
import speciality.SpecialityRequest;
import speciality.SpecialityResponse;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import footprint.FootPrintRequest;
import footprint.FootPrintResponse;
import banner.Banner;
import banners.BannersParams;
import banners.BannersRequest;
import banners.BannersResponse;
import base.BaseActivity;
import session.SessionTokenRequest;
import session.SessionTokenResponse;
import orgs.OrgsRequest;
import orgs.OrgsResponse;

import java.util.ArrayList;
import java.util.List;

public class Splash_Screen extends BaseActivity {

    /**
     * Key handed to DeviceRegistrar when registerDevice builds its registrar.
     */
    private String appKey="YOUR_APP_KEY";
    /**
     * Request code checked in onRequestPermissionsResult; results that carry any other code are
     * ignored.
     */
    private final int permissionRequestCode = 101;
    /**
     * Filled from the org_master table once organizations are stored, and used to decide whether
     * one organization can be picked without asking the user.
     */
    private List<OrgItem> orgList = new ArrayList<>();
    private NewtonCradleLoading loader;
    private boolean firstRun = true;

    /**
     * Last step of the chain, reached from fetchSpecialities. A stored terms flag of 0 leads to
     * the terms screen, and any other value leads to the home screen with a slide animation. Both
     * branches call finish() so that Back does not return to the splash.
     */
    private void openNextScreen(){
        if(Prefs.getTermsAccepted(this) == 0){
            Intent intent=new Intent(Splash_Screen.this,Terms_Conditions_Screen.class);
            startActivity(intent);
            finish();
        }else{
            Intent intent=new Intent(Splash_Screen.this, Home_Screen.class);
            startActivity(intent);
            // Must follow startActivity directly so that the animation applies to this transition.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        }
    }

    /**
     * Returns true only when each of the eight permissions is granted; a single denied permission
     * gives false.
     */
    private boolean hasAllPermissions(){
        if ((ContextCompat.checkSelfPermission(Splash_Screen.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Splash_Screen.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Splash_Screen.this,
                        Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Splash_Screen.this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Splash_Screen.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Splash_Screen.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Splash_Screen.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Splash_Screen.this,
                        Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)){
            return true;
        }
        return false;
    }

    /**
     * For conditions the user cannot get past. Pressing Ok calls finishAffinity, which closes this
     * activity and the ones below it in the same task. The dialog is cancelable, so dismissing it
     * without pressing Ok leaves the splash open.
     */
    private void showExitDialog(String message){
        AlertDialog alertDialog = new AlertDialog.Builder(Splash_Screen.this).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage(message);
        alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finishAffinity();
            }
        });
        // Showing a dialog on an activity that is already finishing can fail, which matters here
        // because the callbacks can arrive late.
        if(!isFinishing()){
            alertDialog.show();
        }
    }

    /**
     * For conditions worth retrying, such as no network. Ok closes only this activity, so the next
     * launch runs the whole flow again.
     */
    private void showFinishDialog(String message){
        AlertDialog alertDialog = new AlertDialog.Builder(Splash_Screen.this).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage(message);
        alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        if(!isFinishing()){
            alertDialog.show();
        }
    }

    /**
     * On error only the device token passed back is stored in Prefs; the success path only calls
     * the callback's super method. Any Exception thrown while the registrar is built or started is
     * caught and ignored, so registration cannot stop the splash flow.
     */
    private void registerDevice(){
        try {
            DeviceRegistrar register = new DeviceRegistrar(this, this.appKey);
            register.register(new DeviceRegistrar.Callback() {
                @Override
                public void onSuccess(String token) {
                    super.onSuccess(token);

                }
                @Override
                public void onError(String deviceToken, boolean serverRegistered) {
                    Prefs.saveDeviceToken(Splash_Screen.this,deviceToken);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends device details once, and the stored footprint status decides whether later launches
     * repeat this call. The three values start empty and are filled inside one try block, so a
     * failure keeps whatever was read before it. For example, if the Wi-Fi lookup throws,
     * osVersion and DeviceId are sent and ipAddress stays "".
     */
    private void sendFootprint(){
        String DeviceId = "";
        String osVersion = "";
        String ipAddress = "";
        try {

            osVersion = android.os.Build.VERSION.RELEASE;

            DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        } catch (Exception e) {
            e.printStackTrace();
        }
        FootPrintRequest request=new FootPrintRequest();
        request.setAppCode("drhc");
        request.setDeviceType("ANDROID");
        request.setPlatform("android");
        request.setOsVersion(osVersion);
        request.setDeviceId(DeviceId);
        request.setIpAddress(ipAddress);
        Call<FootPrintResponse> call = ApiClient.getService().postFootprint(request,"sgIntFootPrint","PRACTO");
        call.enqueue(new Callback<FootPrintResponse>() {
            @Override
            public void onResponse(Call<FootPrintResponse> call, Response<FootPrintResponse> response) {
                // A body status of "true" stores footprint status 1, so startLoginFlow goes
                // straight to the session token on later launches. Any other status stores 0 and
                // ends the app with the exit dialog.
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("true")){
                        Prefs.setFootprintStatus(Splash_Screen.this,1);
                        // Connectivity is checked again because time has passed since the request
                        // was sent.
                        if(CommonUtils.isNetworkAvailable(Splash_Screen.this)){
                            fetchSessionToken();
                        }else{
                            showFinishDialog("No Internet available.Please try again later.");
                        }
                    }else{
                        Prefs.setFootprintStatus(Splash_Screen.this,0);
                        showExitDialog("You can not access the application. Please contact support.");
                    }
                }
            }

            @Override
            public void onFailure(Call<FootPrintResponse> call, Throwable t) {
                // Resetting the status to 0 makes the next launch send the footprint again.
                Prefs.setFootprintStatus(Splash_Screen.this,0);
                showExitDialog("Error occurred please try again.");
            }
        });
    }

    /**
     * Entry point of the chain, called from onCreate and from the permission result. A stored
     * footprint status of 0 means the footprint is sent first, and any other value skips to the
     * session token. Both paths need a network connection; without one the finish dialog closes
     * the splash.
     */
    private void startLoginFlow(){
        CommonUtils.hideKeyboard(this);
        if(Prefs.getFootprintStatus(this) == 0){
            if(CommonUtils.isNetworkAvailable(this)){
                sendFootprint();
            }else{
                showFinishDialog("No Internet available.Please try again later.");
            }
        }else{
            if(CommonUtils.isNetworkAvailable(this)){
                fetchSessionToken();
            }else{
                showFinishDialog("No Internet available.Please try again later.");
            }
        }
    }

    /**
     * Fourth data step, reached from fetchBanners. Every outcome goes on to fetchSpecialities
     * except an invalid session, where a message is shown and the chain stops with no navigation.
     */
    private void fetchContacts(){
        String userId = Prefs.getUserId(this);
        String authToken = Prefs.getToken(this);

        ContactsRequest requestModel = new ContactsRequest();
        requestModel.setApiKey(CommonUtils.apiKey);
        requestModel.setMethod("getContactNos");

        ContactsParams params = new ContactsParams();
        params.setUserId(userId);
        requestModel.setParams(params);

        Call<ContactsResponse> contactsResponseCall = ApiClient.getService().postContacts(requestModel,authToken);
        contactsResponseCall.enqueue(new Callback<ContactsResponse>() {
            @Override
            public void onResponse(Call<ContactsResponse> call, Response<ContactsResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getSessionValid().equalsIgnoreCase("true")){
                        if(response.body().getStatus().equalsIgnoreCase("true")){
                            List<EmergencyContact> contactsList = response.body().getContacts();
                            // Old rows are replaced only when the new list has entries. An empty
                            // list with status "true" keeps the cached contacts, while status
                            // "false" clears the table.
                            if(contactsList.size() > 0){
                                db.runSql("delete from org_emergency_contacts");
                                db.insertEmergencyContacts(contactsList);
                            }
                            fetchSpecialities();
                        }else{
                            db.runSql("delete from org_emergency_contacts");
                            fetchSpecialities();
                        }
                    }else{
                        // The chain ends here: nothing further is called, so the splash stays open
                        // behind the message.
                        CommonUtils.showMessage("Your session has expired.",Splash_Screen.this);
                    }
                }else{
                    fetchSpecialities();
                }
            }
            @Override
            public void onFailure(Call<ContactsResponse> call, Throwable t) {
                fetchSpecialities();
            }
        });
    }

    /**
     * Third data step, using the same pattern as fetchContacts but on the org_banners table. Every
     * outcome except an invalid session continues to fetchContacts.
     */
    private void fetchBanners(){
        String userId = Prefs.getUserId(this);
        String authToken = Prefs.getToken(this);

        BannersRequest requestModel = new BannersRequest();
        requestModel.setApiKey(CommonUtils.apiKey);
        requestModel.setMethod("getOrgBanner");

        BannersParams bannersParams = new BannersParams();
        bannersParams.setUserId(userId);
        requestModel.setParams(bannersParams);

        Call<BannersResponse> responseCall = ApiClient.getService().postBanners(requestModel,authToken);
        responseCall.enqueue(new Callback<BannersResponse>() {
            @Override
            public void onResponse(Call<BannersResponse> call, Response<BannersResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getSessionValid().equalsIgnoreCase("true")){
                        if(response.body().getStatus().equalsIgnoreCase("true")){
                            List<Banner> banners = response.body().getBanners();
                            // A non-empty list replaces the cached banners, and an empty list
                            // leaves them as they were.
                            if(banners.size() > 0){
                                db.runSql("delete from org_banners");
                                db.insertBanners(banners);
                            }
                            fetchContacts();
                        }else{
                            db.runSql("delete from org_banners");
                            fetchContacts();
                        }
                    }else{
                        CommonUtils.showMessage("Your session has expired.",Splash_Screen.this);
                    }
                }else{
                    fetchContacts();
                }
            }
            @Override
            public void onFailure(Call<BannersResponse> call, Throwable t) {
                fetchContacts();
            }
        });
    }

    /**
     * First data step after the session token. Unlike the later steps, a failed call, an
     * unsuccessful HTTP response or a "false" status ends in the finish dialog and does not
     * continue the chain.
     */
    private void fetchOrganizations(){
        String authToken = Prefs.getToken(this);

        OrgsRequest requestModel = new OrgsRequest();
        requestModel.setApiKey(CommonUtils.apiKey);
        requestModel.setMethod("getOrgs");

        Call<OrgsResponse> call = ApiClient.getService().postOrgs(requestModel,authToken);
        call.enqueue(new Callback<OrgsResponse>() {
            @Override
            public void onResponse(Call<OrgsResponse> call, Response<OrgsResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getSessionValid().equalsIgnoreCase("true")){
                        if(response.body().getStatus().equalsIgnoreCase("true")){
                            List<OrgItem> orgItems = response.body().getOrgs();
                            if(orgItems.size() > 0){
                                db.runSql("delete from org_master");
                                db.insertOrganizations(orgItems);
                            }
                            // The organization is chosen here only while the terms flag is 0.
                            // Otherwise the organization already saved in Prefs is kept and the
                            // chain moves on to banners.
                            if(Prefs.getTermsAccepted(Splash_Screen.this) == 0){
                                orgList = db.queryOrganizations("SELECT * FROM org_master");
                                // a single organisation is picked automatically, otherwise the user chooses one
                                if(orgList.size()>0 && orgList.size()==1){
                                    String orgId= orgList.get(0).getOrgId();
                                    String orgName= orgList.get(0).getName();
                                    Prefs.saveOrgId(Splash_Screen.this,orgId);
                                    Prefs.saveOrgName(Splash_Screen.this,orgName);
                                    fetchBanners();
                                }else{
                                    Intent intent = new Intent(Splash_Screen.this, Select_Org_Screen.class);
                                    intent.putExtra("Flag","Splash");
                                    startActivity(intent);
                                    // The splash closes at this point, so the remaining data steps
                                    // do not run from here.
                                    finish();
                                }
                            }else{
                                fetchBanners();
                            }
                        }else{
                            // A "false" status clears the cached organizations before the dialog,
                            // so no stale list survives.
                            db.runSql("delete from org_master");
                            showFinishDialog("Error occurred.Please try again later.");
                        }
                    }else{
                        CommonUtils.showMessage("Your session has expired.",Splash_Screen.this);
                    }
                }else{
                    showFinishDialog("Error occurred.Please try again later.");
                }
            }
            @Override
            public void onFailure(Call<OrgsResponse> call, Throwable t) {
                showFinishDialog("Error occurred.Please try again later.");
            }
        });
    }

    /**
     * Sends the same device details as sendFootprint and branches on the reply. Status "true" with
     * licenseValid "true" saves the token and continues to organizations. Status "false" clears
     * the token and exits with the server's message. A licence of "false" saves the token and
     * message, marks the licence expired and exits. For example, status "true" with licenseValid
     * "false" fails the first two tests and matches the third.
     */
    private void fetchSessionToken(){
        String DeviceId = "";
        String osVersion = "";
        String ipAddress = "";
        try {
            osVersion = android.os.Build.VERSION.RELEASE;
            DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionTokenRequest request=new SessionTokenRequest();
        request.setAppCode("drhc");
        request.setDeviceType("ANDROID");
        request.setPlatform("android");
        request.setOsVersion(osVersion);
        request.setDeviceId(DeviceId);
        request.setIpAddress(ipAddress);
        Call<SessionTokenResponse> call = ApiClient.getService().postSessionToken(request,"sgIntSessionToken","PRACTO");
        call.enqueue(new Callback<SessionTokenResponse>() {
            @Override
            public void onResponse(Call<SessionTokenResponse> call, Response<SessionTokenResponse> response) {
                if(response.isSuccessful()){
                    // The order of these tests matters: status "false" wins over the licence
                    // check, so that reply clears the token even when the licence is also "false".
                    if(response.body().getStatus().equalsIgnoreCase("true") &&
                            (response.body().getLicenseValid().equalsIgnoreCase("true"))){
                        String token = response.body().getToken();
                        Prefs.saveSessionToken(Splash_Screen.this,token);
                        Prefs.setLicenseExpired(Splash_Screen.this,"false");
                        if(CommonUtils.isNetworkAvailable(Splash_Screen.this)){
                            fetchOrganizations();
                        }else{
                            showFinishDialog("No Internet available.Please try again later.");
                        }
                    }else if(response.body().getStatus().equalsIgnoreCase("false")){
                        Prefs.saveSessionToken(Splash_Screen.this,"");
                        Prefs.setLicenseExpired(Splash_Screen.this,"false");
                        String errorMessage = response.body().getMessage();
                        showExitDialog(errorMessage);
                    }else if(response.body().getLicenseValid().equalsIgnoreCase("false")){
                        String token = response.body().getToken();
                        String message = response.body().getMessage();
                        Prefs.saveSessionToken(Splash_Screen.this,token);
                        Prefs.saveLicenseMessage(Splash_Screen.this,message);
                        // The licence-expired flag and message saved here stay in Prefs for the
                        // next launch, because only this branch sets the flag to "true".
                        Prefs.setLicenseExpired(Splash_Screen.this,"true");
                        showExitDialog("Your license for this app has expired.");
                    }
                }
            }
            @Override
            public void onFailure(Call<SessionTokenResponse> call, Throwable t) {
                // Clearing the token ensures a token from an earlier run is not kept after a
                // failed request.
                Prefs.saveSessionToken(Splash_Screen.this,"");
                Prefs.setLicenseExpired(Splash_Screen.this,"false");
                showExitDialog("Error occurred please try again.");
            }
        });
    }

    /**
     * Last data step, reached from fetchContacts. Every outcome calls openNextScreen except an
     * invalid session, which shows a message and stops. The org_speciality table is refreshed with
     * the same rules as the contacts table.
     */
    private void fetchSpecialities(){
        String authToken = Prefs.getToken(this);
        String userId = Prefs.getUserId(this);

        SpecialityRequest request = new SpecialityRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("getSpeciality");
        SpecialityParams params = new SpecialityParams();
        params.setUserId(userId);
        request.setParams(params);

        Call<SpecialityResponse> call = ApiClient.getService().postSpecialities(request,authToken);
        call.enqueue(new Callback<SpecialityResponse>() {
            @Override
            public void onResponse(Call<SpecialityResponse> call, Response<SpecialityResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getSessionValid().equalsIgnoreCase("true")){
                        if(response.body().getStatus().equalsIgnoreCase("true")){
                            List<FilterItem> specialityList = response.body().getSpecialities();
                            if(specialityList.size() > 0){
                                db.runSql("delete from org_speciality");
                                db.insertSpecialities(specialityList);
                            }
                            openNextScreen();
                        }else{
                            db.runSql("delete from org_speciality");
                            openNextScreen();
                        }
                    }else{
                        CommonUtils.showMessage("Your session has expired.",Splash_Screen.this);
                    }
                }else{
                    openNextScreen();
                }
            }
            @Override
            public void onFailure(Call<SpecialityResponse> call, Throwable t) {
                openNextScreen();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash__screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = (NewtonCradleLoading)findViewById(R.id.NewtonCradleLoading_Loading);
        loader.setLoadingColor(R.color.loader_color);
        loader.start();
        // Values above LOLLIPOP_MR1 mean API 23 or later. On those versions the stored permission
        // flag is reset first, and both branches start the login flow, so the permission check
        // does not hold back the chain.
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            Prefs.resetPermissionFlag(this);
            if(!hasAllPermissions()){
                startLoginFlow();
            }else{
                startLoginFlow();
            }
        }else{
            startLoginFlow();
        }
        // Runs after startLoginFlow returns. Because the chain's calls are enqueued and finish
        // later, registration runs at the same time as the chain.
        registerDevice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.permissionRequestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Prefs.savePermissionGranted(this,"1");
                startLoginFlow();
            } else {
                Prefs.savePermissionGranted(this,"0");
                startLoginFlow();
            }
        }
    }
}
