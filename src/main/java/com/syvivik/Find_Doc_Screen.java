/*
 * Shows a list of doctors grouped by speciality, optionally limited to the speciality ids passed
 * by the calling screen. On create, when online, it fetches all doctors from the server and
 * replaces the local org_doctor_master table with them. It then reads the list back from the local
 * database, joined to org_speciality. Every later view of the list is another local query handed
 * to showDoctors: the default list, a name search, or a filter from the right-hand drawer.
 * specialityIds, set once in init, shapes the default, search and drawer queries, while the
 * drawer's Apply button uses the static selectedFilters list instead.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.nispok.snackbar.Snackbar;

import adapters.DoctorListAdapter2;
import adapters.FilterAdapter2;

import app.network.ApiClient;

import dialogs.LoadingDialog;

import speciality.FilterItem;

import app.database.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import base.BaseActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import doctor.DoctorItem;
import doctor.DoctorsData;
import doctor.DoctorsRequest;
import doctor.DoctorsResponse;

import helpers.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

public class Find_Doc_Screen extends BaseActivity implements View.OnClickListener {

    /**
     * Public and static, so it outlives any one instance; init clears it each time the screen is
     * created. This class only clears it and reads it, and Apply turns its entries into a quoted
     * id list.
     */
    public static List<String> selectedFilters = new ArrayList<String>();
    private LinearLayout backLayout, filterLayout, searchLayout, clearLayout, applyLayout;
    private StickyListHeadersListView doctorList;
    /**
     * Replaced first by the server list and then by each local query in showDoctors.
     */
    private List<DoctorItem> doctors = new ArrayList<DoctorItem>();
    private DoctorListAdapter2 doctorAdapter;
    private MyTextView_Regular errorMessage, hospitalNameText;
    private DrawerLayout drawerLayout;
    private ListView filterList;
    private FilterAdapter2 specialityAdapter;
    private MaterialSearchView searchView;
    private ArrayList<String> specialityNames = new ArrayList<String>();
    private String[] selectedNameArray = null;
    private List<FilterItem> specialities = new ArrayList<FilterItem>();
    /**
     * A comma-separated list of already quoted ids built by quoteIdList, such as '3','5'. An empty
     * string means no speciality limit.
     */
    private String specialityIds = "";
    private ArrayList<Object> guestLoginData = new ArrayList<Object>();
    private boolean isGuest = false;
    private LoadingDialog loadingDialog;

    /**
     * Fetches the doctors for the stored user through the getDoctors method. The local table is
     * wiped and refilled, and the list shown, only when both flags are true and the returned list
     * is not empty. An empty or rejected result leaves both the table and the screen unchanged.
     */
    private void loadDoctors() {

        loadingDialog = LoadingDialog.show(this, true, false, this);

        String userId = Prefs.getUserId(this);
        String sessionToken = Prefs.getToken(this);

        // Build request
        DoctorsRequest request = new DoctorsRequest();
        request.setAppKey(CommonUtils.apiKey);
        request.setMethod("getDoctors");

        DoctorsData data = new DoctorsData();
        data.setUserId(userId);
        request.setData(data);

        // ApiClient call
        ApiClient.getService()
                .getDoctors(request, sessionToken)
                .enqueue(new Callback<DoctorsResponse>() {

                    @Override
                    public void onResponse(Call<DoctorsResponse> call,
                                           Response<DoctorsResponse> response) {

                        // A non-2xx HTTP status closes the dialog and shows no message.
                        if (!response.isSuccessful()) {
                            loadingDialog.dismiss();
                            return;
                        }

                        if (!response.body().getSessionStatus().equalsIgnoreCase("true")) {
                            loadingDialog.dismiss();
                            CommonUtils.showMessage("Your session has expired.", Find_Doc_Screen.this);
                            return;
                        }

                        if (response.body().getResult().equalsIgnoreCase("true")) {

                            doctors = response.body().getDoctors();

                            if (doctors.size() > 0) {

                                // Deleting first means doctors missing from the new server list do
                                // not stay in the local table.
                                db.runSql("delete from org_doctor_master");

                                // insert into database
                                db.insertDoctorProfiles(doctors);

                                // populate the list
                                showDoctors(buildDoctorQuery());
                            }
                        }

                        // Reached on every path that did not return early, including a true result
                        // with an empty list.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<DoctorsResponse> call, Throwable t) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Each doctor has two speciality slots, so two selects, one joined on each slot, are combined
     * with UNION and the whole result is sorted by speciality name. A doctor with ids 3 and 5
     * gives two rows with different speciality names and appears under both headers, because UNION
     * drops only rows that are fully identical. When specialityIds is set, each select keeps only
     * doctors whose id in that slot is in the list.
     */
    private String buildDoctorQuery() {
        final String query;
        if (specialityIds.length() > 0) {
            query = "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name," +
                    "o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description," +
                    "o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages " +
                    "FROM org_doctor_master as o " +
                    "inner join org_speciality as s on s.id=o.doctor_speciality_id_1 " +
                    "where o.doctor_speciality_id_1 in (" + specialityIds + ")" +
                    "UNION " +
                    "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name," +
                    "o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description," +
                    "o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages " +
                    "FROM org_doctor_master as o " +
                    "inner join org_speciality as s on s.id=o.doctor_speciality_id_2 " +
                    "where o.doctor_speciality_id_2 in (" + specialityIds + ")" +
                    " order by s.speciality_name";
        } else {
            query = "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name," +
                    "o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description," +
                    "o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages " +
                    "FROM org_doctor_master as o " +
                    "inner join org_speciality as s on s.id=o.doctor_speciality_id_1 " +
                    "UNION " +
                    "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name," +
                    "o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description," +
                    "o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages " +
                    "FROM org_doctor_master as o " +
                    "inner join org_speciality as s on s.id=o.doctor_speciality_id_2 " +
                    "order by s.speciality_name";
        }
        return query;
    }

    /**
     * Has the same shape as buildDoctorQuery, plus a name filter. LIKE '%term%' matches the term
     * anywhere in doctor_name, so a search for ra matches any name that contains ra. The escaping
     * means a term such as d'a is sent as d''a.
     */
    private String buildSearchQuery(String query) {
        // Quotes are doubled so the search text stays inside the SQL string literal
        String term = query.trim().replace("'", "''");
        String searchQuery;
        if (specialityIds.length() > 0) {
            searchQuery = "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name," +
                    "o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description," +
                    "o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages " +
                    "FROM org_doctor_master as o " +
                    "inner join org_speciality as s on s.id=o.doctor_speciality_id_1 " +
                    "where o.doctor_name like '%" + term + "%' AND o.doctor_speciality_id_1 in ("
                    + specialityIds + ") UNION " +
                    "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name," +
                    "o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description," +
                    "o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages " +
                    "FROM org_doctor_master as o " +
                    "inner join org_speciality as s on s.id=o.doctor_speciality_id_2 " +
                    "where o.doctor_name like '%" + term + "%' AND o.doctor_speciality_id_2 in ("
                    + specialityIds + ") order by s.speciality_name";
        } else {
            searchQuery = "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name," +
                    "o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description," +
                    "o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages " +
                    "FROM org_doctor_master as o " +
                    "inner join org_speciality as s on s.id=o.doctor_speciality_id_1 " +
                    "where o.doctor_name like '%" + term + "%' UNION " +
                    "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name," +
                    "o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description," +
                    "o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages " +
                    "FROM org_doctor_master as o " +
                    "inner join org_speciality as s on s.id=o.doctor_speciality_id_2 " +
                    "where o.doctor_name like '%" + term + "%' order by s.speciality_name";
        }
        return searchQuery;
    }

    private void setClickListeners() {
        // Click listeners set for different views
        backLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
    }

    /**
     * Runs the query, attaches a new adapter with the rows, and switches between the list and the
     * error message. On an empty result the list is made INVISIBLE rather than GONE, so it keeps
     * its space, and the previous adapter stays attached but hidden.
     */
    private void showDoctors(String query) {
        doctors.clear();
        if ((doctors = db.queryDoctors(query)).size() > 0) {
            // Add the list of Doctors to the Doctor Adapter
            doctorAdapter = new DoctorListAdapter2(this, doctors, db);
            // Set the Doctor Adapter to the List View
            doctorList.setAdapter(doctorAdapter);

            doctorList.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.GONE);
        } else {
            doctorList.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Limits the drawer's choices to the specialities passed in the intent, or lists them all when
     * none were passed.
     */
    private String buildSpecialityQuery() {
        final String query;
        if (specialityIds.length() > 0) {
            query = "SELECT * FROM org_speciality where id in (" + specialityIds + ")";
        } else {
            query = "SELECT * FROM org_speciality";
        }
        return query;
    }

    /**
     * Clears the static selections so that choices from an earlier instance do not carry over. It
     * then binds the views, sets up the search box and reads the intent extras.
     */
    private void init() {
        selectedFilters.clear();

        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        filterLayout = (LinearLayout) findViewById(R.id.LinearLayout_Filter);
        searchLayout = (LinearLayout) findViewById(R.id.LinearLayout_Search);
        clearLayout = (LinearLayout) findViewById(R.id.LinearLayout_ClearLay);
        applyLayout = (LinearLayout) findViewById(R.id.LinearLayout_ApplyLay);
        doctorList = (StickyListHeadersListView) findViewById(R.id.StickyListHeadersListView);
        errorMessage = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_ErrorMsg);
        hospitalNameText = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_HospitalName);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed stops the user from swiping the drawer open, but the filter button can
        // still open it through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterList = (ListView) findViewById(R.id.ListView_FilterList);

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setPadding(2, 0, 0, 10);
        searchView.setTextColor(Color.BLACK);

        // An empty submit shows the full list. Any text change resets to the full list, so name
        // results stay only until the next keystroke. A handled submit keeps the search open with
        // its results.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (s.length() > 0) {
                    showDoctors(buildSearchQuery(s));
                } else {
                    showDoctors(buildDoctorQuery());
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                showDoctors(buildDoctorQuery());
                return false;
            }
        });

        // Title and speciality ids passed by the calling screen
        Intent intent = getIntent();
        String hospitalName = intent.getStringExtra("Title");
        // Normalised through quoteIdList because the result is pasted straight into the IN clauses
        // of the query builders.
        specialityIds = quoteIdList(intent.getStringExtra("SpecialityID"));

        hospitalNameText.setText(hospitalName);
    }

    /**
     * Turns the passed ids into a safe SQL list. For example, " 3,'5', ,O'B" gives
     * "'3','5','O''B'": outer quotes are stripped, blanks are skipped and each id is re-quoted by
     * sqlEscapeString. Null, like input with only blanks, gives "".
     */
    private static String quoteIdList(String ids) {
        if (ids == null) {
            return "";
        }
        StringBuilder quoted = new StringBuilder();
        for (String part : ids.split(",")) {
            String id = part.trim();
            // Only one matching pair of outer quotes is removed. A lone quote has length 1, so it
            // is kept as an id and sqlEscapeString turns it into four quote characters.
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1);
            }
            // Empty parts from doubled or leading commas are skipped, and split already drops
            // trailing empties, so ,3, gives '3'.
            if (id.length() == 0) {
                continue;
            }
            // A comma is written only before the second and later ids, so skipped parts never
            // leave a leading comma.
            if (quoted.length() > 0) {
                quoted.append(',');
            }
            quoted.append(DatabaseUtils.sqlEscapeString(id));
        }
        return quoted.toString();
    }

    @Override
    public void onBackPressed() {
        // Back closes the search box first, then the drawer, and leaves the screen only when
        // neither is open.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (view == filterLayout) {
            // The button toggles the drawer, and the specialities are queried again on every
            // press, whether it is opening or closing. When the query finds nothing, any adapter
            // already set stays in place.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            specialities.clear();
            if ((specialities = db.querySpecialities(buildSpecialityQuery())).size() > 0) {
                specialityAdapter = new FilterAdapter2(Find_Doc_Screen.this, specialities);
                specialityAdapter.notifyDataSetChanged();
                specialityAdapter.notifyDataSetInvalidated();
                filterList.setAdapter(specialityAdapter);
            }
        } else if (view == clearLayout) {
            // Clear empties the selections and goes back to the default list, which still honours
            // the intent's specialityIds.
            selectedFilters.clear();
            showDoctors(buildDoctorQuery());
            drawerLayout.closeDrawers();
        } else if (view == searchLayout) {
            searchView.showSearch();
            drawerLayout.closeDrawers();
        } else if (view == applyLayout) {
            // Apply builds a parenthesised list from selectedFilters, escaping each id with
            // sqlEscapeString; entries 3 and 5 give ('3','5'). This query uses only the
            // selections, not specialityIds, so it can show doctors outside the ids passed in the
            // intent. With nothing selected it falls back to the default list.
            String selectedIds = "(";
            if (selectedFilters.size() > 0) {
                for (int i = 0; i < selectedFilters.size(); i++) {
                    String id = selectedFilters.get(i);
                    if (i == 0) {
                        selectedIds = selectedIds + DatabaseUtils.sqlEscapeString(id);
                    } else {
                        selectedIds = selectedIds + "," + DatabaseUtils.sqlEscapeString(id);
                    }
                }
                selectedIds = selectedIds + ")";
                String query = "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name," +
                        "o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description," +
                        "o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages " +
                        "FROM org_doctor_master as o " +
                        "inner join org_speciality as s on s.id=o.doctor_speciality_id_1  " +
                        "where  o.doctor_speciality_id_1 in " + selectedIds.trim() + " UNION " +
                        "SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,o.doctor_education,s.speciality_name," +
                        "o.doctor_phone_no,o.doctor_email_id,o.doctor_short_description,o.doctor_full_description," +
                        "o.doctor_opd_schedule,o.doctor_image_url,o.doctor_languages " +
                        "FROM org_doctor_master as o " +
                        "inner join org_speciality as s on s.id=o.doctor_speciality_id_2 " +
                        "where  o.doctor_speciality_id_2 in " + selectedIds.trim() + " order by s.speciality_name  ";
                showDoctors(query);
            } else {
                selectedFilters.clear();
                showDoctors(buildDoctorQuery());
            }

            drawerLayout.closeDrawers();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find__doc__screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guest login data passed in the intent
        if (getIntent().hasExtra("GuestLogindata")) {
            guestLoginData = (ArrayList<Object>) getIntent().getSerializableExtra("GuestLogindata");
            isGuest = true;
        }
        // init runs before loadDoctors because the response handler reads specialityIds and the
        // views that init sets up. Without a network only a snackbar is shown, and nothing is read
        // from the local table.
        init();
        setClickListeners();
        CommonUtils.hideKeyboard(this);
        // Check if there is any internet available
        if (CommonUtils.isNetworkAvailable(Find_Doc_Screen.this)) {
            loadDoctors();
        } else {
            SnackbarHelper.show(Snackbar.with(Find_Doc_Screen.this).text(R.string.Internet_error));
        }
    }

    /**
     * Cancelling the loading dialog only dismisses it. The getDoctors call keeps running, and its
     * callback can still refresh the table and the list.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        loadingDialog.dismiss();
    }
}
