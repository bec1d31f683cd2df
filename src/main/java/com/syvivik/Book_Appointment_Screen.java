/*
 * Shows the organisation's doctors grouped by speciality, with name search and a speciality filter
 * drawer. onCreate binds views and listeners, then, if the network is up, loadDoctors fetches
 * doctors from the API, replaces the local org_doctor_master rows and fills the sticky list
 * through loadDoctorList, which queries the local database. Search suggestions, the name-to-id
 * lookup that opens Doc_detail_Screen and the filter queries all read that same local database
 * rather than the server. The filter reads speciality ids from the static selectedSpecialities and
 * turns them into an IN clause when Apply is tapped.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.CustomAutoCompleteView;
import Common.MyTextView_Regular;

import adapters.DoctorListAdapter;
import adapters.FilterAdapter;
import adapters.SuggestionArrayAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import base.BaseActivity;

import com.nispok.snackbar.Snackbar;

import app.database.Prefs;

import dialogs.LoadingDialog;

import doctor.DoctorItem;
import doctor.DoctorListResponse;
import doctor.DoctorRequest;
import doctor.DoctorRequestData;

import speciality.FilterItem;

import helpers.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.network.ApiClient;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class Book_Appointment_Screen extends BaseActivity implements
        View.OnClickListener {

    /**
     * Public and static, so it outlives each activity instance. This class only clears it and
     * reads it. Its entries are speciality ids, matched against doctor_speciality_id_1 and
     * doctor_speciality_id_2 when Apply builds its query.
     */
    public static List<String> selectedSpecialities = new ArrayList<String>();
    private LinearLayout backLayout, filterLayout, clearSearchLayout,
            clearLayout, applyLayout;
    private CustomAutoCompleteView searchView;
    private StickyListHeadersListView doctorList;
    private LoadingDialog progressDialog;
    private FilterAdapter specialtyAdapter;

    /**
     * Reassigned as a whole by loadDoctors and loadDoctorList; each DoctorListAdapter gets the
     * list object current at the moment it is built.
     */
    private List<DoctorItem> doctors = new ArrayList<DoctorItem>();
    /**
     * Rebuilt from a fresh database search on every non-empty text change, then copied into
     * suggestionArray for the adapter.
     */
    private ArrayList<String> suggestions = new ArrayList<String>();
    private String[] suggestionArray = null;
    private DoctorListAdapter doctorAdapter;
    private MyTextView_Regular errorMessageView;
    private DrawerLayout drawerLayout;
    private ListView filterListView;
    private List<FilterItem> specialties = new ArrayList<FilterItem>();

    @Override
    protected int getLayoutId() {
        return R.layout.book__appointment__screen;
    }

    /**
     * Calls API to get all doctors list
     */
    private void loadDoctors() {
        // The activity is passed to the dialog and its onCancel dismisses it; every branch of the
        // callback below also dismisses it, so it never outlives the request.
        progressDialog = LoadingDialog.show(this, true, false, this);
        String token = Prefs.getToken(this);
        String userId = Prefs.getUserId(this);

        DoctorRequest request = new DoctorRequest();
        request.setAppKey(CommonUtils.apiKey);
        request.setMethod("getDoctors");
        DoctorRequestData getDoctorData = new DoctorRequestData();
        getDoctorData.setUserId(userId);
        request.setData(getDoctorData);
        // The token goes as a separate argument beside the request body; enqueue returns at once
        // and the result is handled later in the callback.
        Call<DoctorListResponse> doctorCall = ApiClient.getService().getDoctors(request,
                token);
        doctorCall.enqueue(new Callback<DoctorListResponse>() {
            @Override
            public void onResponse(Call<DoctorListResponse> call,
                                   Response<DoctorListResponse> response) {
                if (response.isSuccessful()) {
                    // Two flags are checked in turn: a false status is treated as an expired
                    // session and shows a message, while a false success only closes the dialog.
                    if (response.body().getStatus().equalsIgnoreCase("true")) {
                        if (response.body().getSuccess()
                                .equalsIgnoreCase("true")) {
                            doctors = response.body().getDoctors();
                            // Local rows are replaced only when the server returns at least one
                            // doctor; an empty list keeps the earlier cached table and leaves the
                            // list view untouched.
                            if (doctors.size() > 0) {
                                // Deleting first makes the table match this response instead of
                                // adding to rows from an earlier download.
                                db.runSql("delete from org_doctor_master");
                                db.insertDoctorProfiles(doctors);
                                // The UNION joins each doctor once on each of the two speciality
                                // columns, so a doctor with two specialities shows twice, once
                                // under each name. UNION also drops rows equal in every column.
                                // Sorting by speciality_name keeps each speciality's doctors next
                                // to each other in the sticky list.
                                loadDoctorList("SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name,o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description,o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages FROM org_doctor_master as o inner join org_speciality as s on s.id=o.doctor_speciality_id_1 UNION SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name,o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description,o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages FROM org_doctor_master as o inner join org_speciality as s on s.id=o.doctor_speciality_id_2 order by s.speciality_name");
                            }
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        CommonUtils.showMessage("Your session has expired.",
                                Book_Appointment_Screen.this);
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<DoctorListResponse> call, Throwable t) {
                // A transport failure only closes the dialog; no message is shown and the list
                // stays as it was.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sets click, item click and text change listeners for views
     */
    private void setListeners() {
        backLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        clearSearchLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                CommonUtils.hideKeyboard(Book_Appointment_Screen.this, searchView);
                // Suggestion rows are TextViews holding the doctor's name, and the id is then
                // looked up by that name, so the lookup cannot tell apart two doctors with the
                // same name.
                String doctorName = ((TextView) view).getText().toString();
                // Quotes are doubled so that a name with an apostrophe stays a valid SQL literal
                String query = "select DISTINCT(doctor_id)" + " from "
                        + "org_doctor_master" + " where doctor_name" + "='"
                        + doctorName.trim().replace("'", "''") + "'";
                String doctorID = db.queryValue(query);
                // Clearing before leaving means the box is empty on return; the change fires
                // onTextChanged with empty text, which the length check skips.
                searchView.setText("");
                Intent mIntent = new Intent(Book_Appointment_Screen.this,
                        Doc_detail_Screen.class);
                mIntent.putExtra("ID", doctorID);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left,
                        R.anim.push_out_right);
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String value = searchView.getText().toString();
                // Empty text keeps the previous adapter; each non-empty change runs a new search,
                // so typing three letters builds three adapters in turn.
                if (value.length() > 0) {
                    suggestions.clear();
                    suggestionArray = null;
                    suggestions = db.searchDoctorNames(value);
                    suggestionArray = suggestions
                            .toArray(new String[suggestions.size()]);
                    SuggestionArrayAdapter adapter = new SuggestionArrayAdapter(
                            Book_Appointment_Screen.this,
                            R.layout.select_search_suggestions,
                            suggestionArray);
                    // A threshold of 1 lets the dropdown open after a single character, matching
                    // the length check above.
                    searchView.setThreshold(1);
                    searchView.setAdapter(adapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Loads Doctor list
     *
     * @param query - db query
     */
    private void loadDoctorList(String query) {
        // This empties the previous list object, which the previous adapter also holds, before the
        // query result takes its place.
        doctors.clear();
        doctors = db.queryDoctors(query);
        // With zero rows no new adapter is set; only the error message becomes visible.
        if (doctors.size() > 0) {
            doctorAdapter = new DoctorListAdapter(Book_Appointment_Screen.this,
                    doctors, db);
            doctorList.setAdapter(doctorAdapter);
            errorMessageView.setVisibility(View.GONE);
        } else {
            errorMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds views
     */
    private void init() {
        // Reset on each creation because the static list keeps its contents between visits to this
        // screen.
        selectedSpecialities.clear();
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        filterLayout = (LinearLayout) findViewById(R.id.LinearLayout_Filter);
        clearSearchLayout = (LinearLayout) findViewById(R.id.LinearLayout_ClearSearchBox);
        clearLayout = (LinearLayout) findViewById(R.id.LinearLayout_ClearLay);
        applyLayout = (LinearLayout) findViewById(R.id.LinearLayout_ApplyLay);
        searchView = (CustomAutoCompleteView) findViewById(R.id.AutoCompleteTextView_Search);
        searchView.setTypeface(Common.CommonUtils.getTypeface(this,
                Common.CommonUtils.FontType.FONT_REGULAR));
        doctorList = (StickyListHeadersListView) findViewById(R.id.StickyListHeadersListView);
        errorMessageView = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_ErrorMsg);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        filterListView = (ListView) findViewById(R.id.ListView_FilterList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onClick(View v) {
        // All five layouts share this listener, so the clicked view is matched by identity.
        if (v == backLayout) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (v == filterLayout) {
            // The drawer toggles, and the speciality list is reloaded from the local table on
            // every tap, whether the drawer opens or closes.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            specialties.clear();
            specialties = db
                    .querySpecialities("SELECT * FROM org_speciality");
            // With no specialities the earlier adapter, if any, stays on the list.
            if (specialties.size() > 0) {
                specialtyAdapter = new FilterAdapter(
                        Book_Appointment_Screen.this, specialties);
                specialtyAdapter.notifyDataSetChanged();
                specialtyAdapter.notifyDataSetInvalidated();
                filterListView.setAdapter(specialtyAdapter);
            }
        } else if (v == clearSearchLayout) {
            CommonUtils.hideKeyboard(Book_Appointment_Screen.this, searchView);
            searchView.setText("");
        } else if (v == clearLayout) {
            // Clear drops every chosen speciality and reloads the same unfiltered query used after
            // a download.
            selectedSpecialities.clear();
            loadDoctorList("SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name,o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description,o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages FROM org_doctor_master as o inner join org_speciality as s on s.id=o.doctor_speciality_id_1 UNION SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name,o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description,o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages FROM org_doctor_master as o inner join org_speciality as s on s.id=o.doctor_speciality_id_2 order by s.speciality_name");
            drawerLayout.closeDrawers();
        } else if (v == applyLayout) {
            // Builds a quoted, comma-separated list: ids 3 and 7 give ('3','7'). The same list
            // filters both halves of the UNION, so a doctor matches through either speciality
            // column.
            String queryString = "(";
            if (selectedSpecialities.size() > 0) {
                for (int i = 0; i < selectedSpecialities.size(); i++) {
                    String id = selectedSpecialities.get(i);
                    if (i == 0) {
                        queryString = queryString + "'" + id + "'";
                    } else {
                        queryString = queryString + "," + "'" + id + "'";
                    }
                }
                queryString = queryString + ")";
                String finalQuery = "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name,o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description,o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages FROM org_doctor_master as o inner join org_speciality as s on s.id=o.doctor_speciality_id_1  where  o.doctor_speciality_id_1 in "
                        + queryString.trim()
                        + " \n UNION SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name,o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description,o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages FROM "
                        + "\norg_doctor_master as o inner join org_speciality as s on s.id=o.doctor_speciality_id_2 where  o.doctor_speciality_id_2 in "
                        + queryString.trim() + " order by s.speciality_name  ";
                loadDoctorList(finalQuery);
            } else {
                // Apply with nothing selected shows every doctor, the same as Clear.
                selectedSpecialities.clear();
                loadDoctorList("SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name,o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description,o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages FROM org_doctor_master as o inner join org_speciality as s on s.id=o.doctor_speciality_id_1 UNION SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name,o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description,o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages FROM org_doctor_master as o inner join org_speciality as s on s.id=o.doctor_speciality_id_2 order by s.speciality_name");
            }
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called when the loading dialog is cancelled, so the dialog closes while the request
        // keeps running.
        progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setListeners();
        CommonUtils.hideKeyboard(Book_Appointment_Screen.this);
        // Without network no download is attempted and the list stays empty, even if the local
        // table holds rows from an earlier download.
        if (CommonUtils.isNetworkAvailable(this)) {
            loadDoctors();
        } else {
            SnackbarHelper.show(Snackbar.with(Book_Appointment_Screen.this)
                    .text(R.string.Internet_error));
        }
    }

}
