/*
 * Runs a form screen where the user picks a category, enters a report title, doctor name and
 * remarks, sets a date and time, attaches one uploaded document, and submits it as a new medical
 * report. onCreate builds the views, wires the click handlers, fetches the category list and
 * prepares the attach menu. A menu choice opens the gallery, the camera (after a runtime
 * permission check) or a file chooser; the chosen file goes through uploadFile, which keeps the
 * path the server returns in documentPath. Save runs validateInputs, which also requires a
 * non-empty documentPath, then submitReport sends every field and closes the screen with RESULT_OK
 * on success. The callbacks share their state through fields: categoryId and categoryName from the
 * category dialog, reportDate, reportTime and documentPath.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;


import com.dd.processbutton.iml.ActionProcessButton;
import com.nispok.snackbar.Snackbar;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import adapters.CategoryAdapter;

import app.database.Prefs;

import app.network.ApiClient;
import app.network.UploadService;
import app.network.UploadClient;

import report.ApiRequest;
import report.ReportParams;
import report.ReportResponse;

import upload.UploadResponse;

import dialogs.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

import listeners.CategoryClickListener;

import category.CategoryItem;
import category.CategoryQuery;
import category.CategoryRequest;
import category.CategoryResponse;

/**
 * The activity implements the click, dialog-cancel and both menu listener interfaces itself, so
 * every registration below passes `this`.
 */
public class Upload_User_Report extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnCancelListener, OnMenuItemClickListener, OnMenuItemLongClickListener {

    /**
     * Android creates activities through a public no-argument constructor, so any setup waits for
     * onCreate.
     */
    public Upload_User_Report() {

    }


    /**
     * Set in init and used only to show contextMenuDialog from onClick.
     */
    private FragmentManager fragmentManager;
    /**
     * Built once in onCreate by showContextMenu; the upload button only shows it, so it must exist
     * before that button is tapped.
     */
    private ContextMenuDialogFragment contextMenuDialog;
    private LinearLayout backLayout, deleteLayout, uploadLayout, docLayout;
    private MyTextView_Regular categoryText, docClickText, dateText, timeText;
    private EditText titleEdit, doctorEdit, remarksEdit;
    private ActionProcessButton saveButton;
    private LoadingDialog progressDialog;
    private Dialog categoryDialog;
    private CategoryAdapter categoryAdapter;
    private CategorySelectListener categorySelectListener;
    /**
     * Empty until loadCategories succeeds; showCategoryDialog attaches an adapter only when this
     * list has entries, so the dialog opens with an empty list until then.
     */
    private List<CategoryItem> categories = new ArrayList<>();
    private DatePickerDialog.OnDateSetListener dateListener;
    /**
     * Holds the chosen date. It starts at the current moment (init), so the date picker first
     * opens on today and later on the last date picked.
     */
    private Calendar calendar;
    /**
     * One format is for the visible text and one for the value sent to the server;
     * createDateListener writes both from the same calendar value.
     */
    private SimpleDateFormat displayDateFormat, apiDateFormat;
    /**
     * documentPath is filled only by a successful upload and cleared by the discard dialog;
     * categoryId and categoryName are filled only by CategorySelectListener; reportDate only by
     * the date listener.
     */
    private String reportDate = "", documentPath = "", categoryId = "", categoryName = "";
    /**
     * Starting values for the time picker: the current hour (0-23) and minute at first, then
     * whatever timeListener last stored.
     */
    private int hour, minute;
    /**
     * onActivityResult matches this code to tell a file-chooser result apart from the image picker
     * results.
     */
    private int chooserRequestCode = 9999;
    /**
     * Must equal the case in onRequestPermissionsResult, or a granted permission never opens the
     * camera.
     */
    private final int cameraRequestCode = 101;
    /**
     * Stays null until the time picker sets it; validateInputs checks timeText, which only the
     * same listener fills.
     */
    private String reportTime;

    /**
     * The activity is registered for both menu callbacks, onMenuItemClick and
     * onMenuItemLongClick.
     */
    private void showContextMenu() {
        MenuParams menuParams = new MenuParams();
        // Places the menu to line up with the toolbar, using the toolbar height dimension.
        menuParams.setActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        menuParams.setMenuObjects(buildMenuItems());
        // Taps outside the menu do not close it, so it is left through the close item or Back.
        menuParams.setClosableOutside(false);
        // Creating the fragment does not display it; onClick shows it when the upload button is
        // tapped.
        contextMenuDialog = ContextMenuDialogFragment.newInstance(menuParams);
        contextMenuDialog.setItemClickListener(this);
        contextMenuDialog.setItemLongClickListener(this);
    }

    /**
     * The order of this list fixes the positions the click handlers test: 0 close, 1 gallery, 2
     * camera, 3 file. Reordering it changes which action each item starts.
     */
    private List<MenuObject> buildMenuItems() {
        List<MenuObject> menuItems = new ArrayList<>();
        // The close item has no title, and position 0 matches no branch in either click handler,
        // so it starts no action here.
        MenuObject closeItem = new MenuObject();
        closeItem.setResource(R.drawable.icn_close);
        MenuObject galleryItem = new MenuObject("Gallery");
        galleryItem.setResource(R.drawable.gallery_blue);

        MenuObject cameraItem = new MenuObject("Camera");
        cameraItem.setResource(R.drawable.camera_blue);

        MenuObject fileItem = new MenuObject("File");
        fileItem.setResource(R.drawable.file_blue);

        menuItems.add(closeItem);
        menuItems.add(galleryItem);
        menuItems.add(cameraItem);
        menuItems.add(fileItem);

        return menuItems;
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        // Positions follow buildMenuItems: 1 opens the gallery, 2 the camera, 3 a general file
        // chooser.
        if (position == 1) {
            EasyImage.openGallery(Upload_User_Report.this, 0);
        } else if (position == 2) {
            // Runtime permission checks apply only above API 22; on older devices the camera opens
            // straight away.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (!isCameraPermissionGranted()) {
                    // The answer arrives in onRequestPermissionsResult, which opens the camera
                    // when access is granted; here nothing else happens.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                } else {
                    EasyImage.openCamera(Upload_User_Report.this, 0);
                }
            } else {
                EasyImage.openCamera(Upload_User_Report.this, 0);
            }
        } else if (position == 3) {
            // The chooser accepts any type; the allowed extensions are only checked when the
            // result returns in onActivityResult.
            Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("*/*");
            startActivityForResult(chooseFile, chooserRequestCode);
        }
    }

    /**
     * Same branches as onMenuItemClick, so either menu callback starts the same action for a given
     * position.
     */
    @Override
    public void onMenuItemLongClick(View clickedView, int position) {
        if (position == 1) {
            EasyImage.openGallery(Upload_User_Report.this, 0);
        } else if (position == 2) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (!isCameraPermissionGranted()) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                } else {
                    EasyImage.openCamera(Upload_User_Report.this, 0);
                }
            } else {
                EasyImage.openCamera(Upload_User_Report.this, 0);
            }
        } else if (position == 3) {
            Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("*/*");
            startActivityForResult(chooseFile, chooserRequestCode);
        }
    }

    private boolean isCameraPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call comes first so that results meant for fragments still reach them.
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is first passed here. Files delivered to onImagesPicked are
        // uploaded, and a skipped camera capture has its temporary file removed.
        EasyImage.handleActivityResult(requestCode, resultCode, data, Upload_User_Report.this, new DefaultCallback() {
            @Override
            public void onCanceled(EasyImage.ImageSource type, int requestId) {
                if (type == EasyImage.ImageSource.CAMERA) {
                    File photo = EasyImage.lastlyTakenButCanceledPhoto(Upload_User_Report.this);
                    if (photo != null) {
                        //removing skipped photo
                        photo.delete();
                    }
                }
            }

            @Override
            public void onImagesPicked(List<File> files, EasyImage.ImageSource type, int requestId) {
                // Picked or captured images go straight to upload; no extension filter is applied
                // to them.
                uploadFiles(files);
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource type, int requestId) {
                // Picker errors are only printed; the user sees no message.
                e.printStackTrace();
            }
        });

        // The file chooser result is handled by its own request code, and only when the user
        // confirmed a choice and an Intent came back.
        if (requestCode == chooserRequestCode && resultCode == RESULT_OK && data != null) {
            try {
                String filePath = CommonUtils.getRealPath(Upload_User_Report.this, data.getData());
                // The extension is taken from the resolved path, then matched by substring. For
                // example "docx" contains "doc" and is accepted, while "png" matches none and
                // shows the unsupported message.
                String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                if (extension.contains("PDF") || extension.contains("pdf") || extension.contains("doc") || extension.contains("DOC") || extension.contains("TXT") || extension.contains("txt")) {
                    File file = new File(filePath);
                    uploadFile(file);
                } else {
                    CommonUtils.showMessage("This file extension is not supported.", Upload_User_Report.this);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each non-null file is uploaded separately, and the network is checked again before every
     * file. Each success overwrites documentPath, so the last upload to finish is the one kept;
     * init turns off multiple picks in the gallery.
     */
    private void uploadFiles(List<File> files) {
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                if (file != null) {
                    if (CommonUtils.isNetworkAvailable(Upload_User_Report.this)) {
                        uploadFile(file);
                    } else {
                        com.nispok.snackbar.SnackbarManager.show(Snackbar.with(this).text(R.string.Internet_error));
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // While the attach menu is showing, Back closes it; otherwise the screen closes with
        // RESULT_CANCELED and the slide-out animation.
        if (contextMenuDialog != null && contextMenuDialog.isAdded()) {
            contextMenuDialog.dismiss();
        } else {
            Intent i = new Intent();
            setResult(RESULT_CANCELED, i);
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    @Override
    public void onClick(View v) {
        // Same exit as Back: RESULT_CANCELED, finish and the same animation pair.
        if (v == backLayout) {
            Intent i = new Intent();
            setResult(RESULT_CANCELED, i);
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (v == uploadLayout) {
            contextMenuDialog.show(fragmentManager, ContextMenuDialogFragment.TAG);
        } else if (v == deleteLayout) {
            showDiscardDialog();
        } else if (v == categoryText) {
            showCategoryDialog();
        } else if (v == dateText) {
            CommonUtils.focusField(Upload_User_Report.this, dateText);
            // A fresh date listener is made on every tap; the picker opens on the values currently
            // held in calendar.
            createDateListener();
            DatePickerDialog dateDialog = new DatePickerDialog(Upload_User_Report.this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dateDialog.show();
        } else if (v == timeText) {
            CommonUtils.focusField(Upload_User_Report.this, timeText);
            // The last argument selects a 12-hour display; the listener still receives the hour in
            // 0-23 form.
            TimePickerDialog timeDialog = new TimePickerDialog(Upload_User_Report.this, timeListener, hour, minute, false);
            timeDialog.show();
        } else if (v == docClickText) {
            // The tag was set in uploadFile as "doc~" plus the server path; CommonUtils.getField
            // takes field 2 of it, split at "~".
            String filePath = CommonUtils.getField(v.getTag().toString().trim(), "~", 2);
            openDocument(filePath);
        } else if (v == saveButton) {
            // Fields are validated before the network check, so an empty form reports the missing
            // field even when offline.
            if (validateInputs()) {
                if (CommonUtils.isNetworkAvailable(Upload_User_Report.this)) {
                    submitReport();
                } else {
                    com.nispok.snackbar.SnackbarManager.show(Snackbar.with(Upload_User_Report.this).text(R.string.Internet_error));
                }
            }
        }
    }

    /**
     * Checks run top to bottom and stop at the first failure, which shows a snackbar and focuses
     * that field. Every text field, including remarks, must be non-blank after trimming.
     */
    private boolean validateInputs() {
        if (categoryText.getText().toString().trim().length() == 0) {
            com.nispok.snackbar.SnackbarManager.show(Snackbar.with(Upload_User_Report.this).text("Please select Category."));
            CommonUtils.focusField(Upload_User_Report.this, categoryText);
            return false;
        } else if (titleEdit.getText().toString().trim().length() == 0) {
            com.nispok.snackbar.SnackbarManager.show(Snackbar.with(Upload_User_Report.this).text("Please enter Report Title."));
            CommonUtils.focusField(Upload_User_Report.this, titleEdit);
            return false;
        } else if (doctorEdit.getText().toString().trim().length() == 0) {
            com.nispok.snackbar.SnackbarManager.show(Snackbar.with(Upload_User_Report.this).text("Please enter Doctor Name."));
            CommonUtils.focusField(Upload_User_Report.this, doctorEdit);
            return false;
        } else if (dateText.getText().toString().trim().length() == 0) {
            com.nispok.snackbar.SnackbarManager.show(Snackbar.with(Upload_User_Report.this).text("Please select Report Date."));
            CommonUtils.focusField(Upload_User_Report.this, dateText);
            return false;
        } else if (timeText.getText().toString().trim().length() == 0) {
            com.nispok.snackbar.SnackbarManager.show(Snackbar.with(Upload_User_Report.this).text("Please select Report Time."));
            CommonUtils.focusField(Upload_User_Report.this, timeText);
            return false;
        } else if (remarksEdit.getText().toString().trim().length() == 0) {
            com.nispok.snackbar.SnackbarManager.show(Snackbar.with(Upload_User_Report.this).text("Please enter Remarks"));
            CommonUtils.focusField(Upload_User_Report.this, remarksEdit);
            return false;
        } else if (documentPath.equalsIgnoreCase("")) {
            com.nispok.snackbar.SnackbarManager.show(Snackbar.with(Upload_User_Report.this).text("Please select report."));
            CommonUtils.focusField(Upload_User_Report.this, remarksEdit);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uploads one file as a multipart form field named "uploaded_file" while a progress dialog is
     * shown. On success it stores the server path, shows the document row and tags its link for
     * onClick to open.
     */
    private void uploadFile(File file) {
        //creating request body for file
        final ProgressDialog pd = new ProgressDialog(Upload_User_Report.this);
        pd.setMessage(getString(R.string.string_title_upload_progressbar_));
        pd.show();
        UploadService uploadService = UploadClient.getService();
        // The file part is sent with media type "multipart/form-data".
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName(), requestFile);
        retrofit2.Call<UploadResponse> call = uploadService.uploadFile(body);
        call.enqueue(new retrofit2.Callback<UploadResponse>() {
            @Override
            public void onResponse(retrofit2.Call<UploadResponse> call, Response<UploadResponse> response) {
                // The dialog is dismissed first on every response, whatever its outcome.
                pd.dismiss();
                if (response.isSuccessful()) {
                    // Only an exact, case-sensitive "success" counts here, whereas the other calls
                    // in this activity compare "true" ignoring case.
                    if (response.body().getStatus().equals("success")) {
                        CommonUtils.showMessage("File Uploaded Successfully.", Upload_User_Report.this);
                        documentPath = response.body().getFilePath();
                        docLayout.setVisibility(View.VISIBLE);
                        // The "doc~" prefix is the form that onClick expects when it pulls the
                        // path back out of the tag.
                        docClickText.setTag("doc~" + documentPath);
                        docClickText.setText("Click to View");
                        docClickText.setTextColor(getResources().getColor(R.color.Color_3));
                    } else {
                        CommonUtils.showMessage("File Upload Failed.", Upload_User_Report.this);
                    }
                } else {
                    CommonUtils.showMessage("File Upload Error.", Upload_User_Report.this);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UploadResponse> call, Throwable t) {
                // A network failure only closes the dialog; no message is shown and documentPath
                // is left unchanged.
                pd.dismiss();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up views, and init must run before
        // bindListeners, which uses the fields init assigns.
        setContentView(R.layout.activity_upload__user__report);
        init();
        bindListeners();
        CommonUtils.hideKeyboard(Upload_User_Report.this);
        if (CommonUtils.isNetworkAvailable(Upload_User_Report.this)) {
            // Categories are requested only when a network is available at start; otherwise the
            // list stays empty for the life of the screen.
            loadCategories();
        } else {
            com.nispok.snackbar.SnackbarManager.show(Snackbar.with(Upload_User_Report.this).text(R.string.Internet_error));
        }
        // The menu is prepared last so it is ready before the upload button can be tapped.
        showContextMenu();
    }

    private void init() {
        // Captured and picked images are copied into a public gallery folder under this name, and
        // gallery picking is limited to one image.
        EasyImage.configuration(Upload_User_Report.this)
                .setImagesFolderName("Hospital Care")
                .setCopyTakenPhotosToPublicGalleryAppFolder(true)
                .setCopyPickedImagesToPublicGalleryAppFolder(true)
                .setAllowMultiplePickInGallery(false);

        fragmentManager = getSupportFragmentManager();
        // The calendar and the stored hour and minute all start from the current moment.
        calendar = Calendar.getInstance();
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        categorySelectListener = new CategorySelectListener();
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        uploadLayout = (LinearLayout) findViewById(R.id.LinearLayout_Upload);
        docLayout = (LinearLayout) findViewById(R.id.LinearLayout_DocLay);
        deleteLayout = (LinearLayout) findViewById(R.id.LinearLayout_Delete);
        // The document row stays hidden until an upload succeeds.
        docLayout.setVisibility(View.GONE);
        saveButton = (ActionProcessButton) findViewById(R.id.ActionProcessButton_Save);
        // ENDLESS mode shows an ongoing progress animation instead of a set percentage.
        saveButton.setMode(ActionProcessButton.Mode.ENDLESS);
        categoryText = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_SelectCategory);
        dateText = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_Report_Date);
        timeText = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_Report_Time);
        docClickText = (MyTextView_Regular) findViewById(R.id.MyTextView_Regular_ClickDoc);
        titleEdit = (EditText) findViewById(R.id.EditText_Report_Title);
        doctorEdit = (EditText) findViewById(R.id.EditText_Doctor_name);
        remarksEdit = (EditText) findViewById(R.id.EditText_Remarks);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        docClickText.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    /**
     * "Yes" hides the document row and clears documentPath, so validation then asks for a new
     * upload; it makes no server call. "No" only closes the dialog.
     */
    private void showDiscardDialog() {
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setCancelable(true);
        ad.setTitle("Alert!");
        ad.setMessage("Are you sure you want to Discard this Document ?");
        ad.setButton2("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                docLayout.setVisibility(View.GONE);
                documentPath = "";
            }
        });
        ad.setButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        ad.show();
    }

    private void loadCategories() {
        // The activity is passed as the cancel listener, so cancelling this dialog reaches
        // onCancel.
        progressDialog = LoadingDialog.show(Upload_User_Report.this, true, false, this);
        String authToken = Prefs.getToken(this);
        CategoryRequest categoryRequest = new CategoryRequest();
        categoryRequest.setApiKey(CommonUtils.apiKey);
        categoryRequest.setAction("getCategory");
        // The request carries an empty query object, the API key, the action name and the saved
        // token.
        CategoryQuery categoryQuery = new CategoryQuery();
        categoryRequest.setParams(categoryQuery);
        ApiClient.getService().getCategories(categoryRequest, authToken).enqueue(new retrofit2.Callback<CategoryResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    // Categories are replaced only when both sessionStatus and status equal
                    // "true", ignoring case; an expired session shows a message instead. The
                    // loading dialog is dismissed on every path.
                    if (response.body().getSessionStatus().equalsIgnoreCase("true")) {
                        if (response.body().getStatus().equalsIgnoreCase("true")) {
                            categories = response.body().getCategories();
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        CommonUtils.showMessage("Your session has expired.", Upload_User_Report.this);
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CategoryResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Receives the adapter's selection, stores its id and name for submitReport, shows the name in
     * the form and closes the category dialog.
     */
    private class CategorySelectListener implements CategoryClickListener {
        @Override
        public void onCategoryClick(String categoryId, String categoryCode, String categoryName) {
            Upload_User_Report.this.categoryId = categoryId;
            Upload_User_Report.this.categoryName = categoryName;
            Upload_User_Report.this.categoryText.setText(categoryName);
            if (categoryDialog != null) {
                categoryDialog.dismiss();
            }
        }
    }

    /**
     * Builds a new dialog on every tap. Back can cancel it, but touches outside it are ignored.
     */
    private void showCategoryDialog() {
        categoryDialog = new Dialog(this);
        categoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        categoryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        categoryDialog.setContentView(R.layout.category_popup);
        categoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        categoryDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        categoryDialog.setCancelable(true);
        categoryDialog.setCanceledOnTouchOutside(false);

        final ListView cListView = (ListView) categoryDialog.findViewById(R.id.ListView_CategoryList);
        // With no categories loaded, no adapter is set and the dialog opens with an empty list.
        if (categories.size() > 0) {
            categoryAdapter = new CategoryAdapter(this, categories, categorySelectListener);
            categoryAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetInvalidated();
            cListView.setAdapter(categoryAdapter);
        }
        categoryDialog.show();
    }

    /**
     * Writes the picked day into calendar, then formats that one value twice: for the visible
     * field and for reportDate.
     */
    private void createDateListener() {
        dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                // DatePicker gives months starting at 0, the same numbering as Calendar.MONTH, so
                // the value is stored unchanged.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateText.setText(displayDateFormat.format(calendar.getTime()));
                reportDate = apiDateFormat.format(calendar.getTime());
            }
        };
    }

    /**
     * Pads hour and minute to two digits. (int) Math.log10(n) + 1 counts
     * the digits: minute 5 gives 0.69 + 1 = 1 digit and becomes "05", while 45 gives 1.65 + 1 = 2
     * digits and stays as is. Examples: 9:05 gives "09:05", 0:00 gives "00:00", 14:30 gives
     * "14:30".
     */
    private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
            // Stored so that the next time picker opens on the last time chosen.
            hour = hourOfDay;
            minute = minuteOfHour;

            String minuteString = "" + minute;
            String hourString = "" + hour;

            if (minute == 0) {
                minuteString = "00";
            } else {
                int minuteLength = (int) Math.log10(minute) + 1;
                if (minuteLength == 1) {
                    minuteString = "0" + minute;
                }
            }
            if (hour == 0) {
                hourString = "00";
            } else {
                int hourLength = (int) Math.log10(hour) + 1;
                if (hourLength == 1) {
                    hourString = "0" + hour;
                }
            }
            // The same padded "HH:mm" text is sent to the server and shown in the form.
            reportTime = hourString + ":" + minuteString;
            timeText.setText(hourString + ":" + minuteString);
        }
    };

    /**
     * Registered with every loading dialog here (categories and report submit). It only dismisses
     * the dialog; the request already queued keeps running and its callback still runs.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }

    /**
     * Sends the whole form along with the stored user and organisation ids and token. A successful
     * response closes the screen with RESULT_OK.
     */
    private void submitReport() {
        progressDialog = LoadingDialog.show(Upload_User_Report.this, true, false, this);
        String userId = Prefs.getUserId(this);
        String hospitalId = Prefs.getOrgId(this);
        String title = titleEdit.getText().toString().trim();
        String categoryType = "";
        // The type code follows the category name, ignoring case: "Laboratory" gives "L",
        // "Radiology" gives "R", "Discharge Summary" gives "D", and any other name sends an empty
        // code.
        if (categoryName.equalsIgnoreCase("Laboratory")) {
            categoryType = "L";
        } else if (categoryName.equalsIgnoreCase("Radiology")) {
            categoryType = "R";
        } else if (categoryName.equalsIgnoreCase("Discharge Summary")) {
            categoryType = "D";
        }
        String doctorName = doctorEdit.getText().toString().trim();
        String remarks = remarksEdit.getText().toString().trim();
        String token = Prefs.getToken(this);
        ApiRequest request = new ApiRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setAction("uploadNewMedicalReport");
        ReportParams params = new ReportParams();
        params.setUserId(userId);
        params.setCategoryId(categoryId);
        params.setCategoryName(categoryName);
        params.setHospitalId(hospitalId);
        params.setReportTitle(title);
        params.setCategoryType(categoryType);
        params.setDoctorName(doctorName);
        params.setReportDate(reportDate);
        params.setReportTime(reportTime);
        params.setRemarks(remarks);
        // The report title is sent again as the document title.
        params.setDocumentTitle(title);
        params.setDocumentPath(documentPath);
        request.setParams(params);
        ApiClient.getService().uploadReport(request, token).enqueue(new retrofit2.Callback<ReportResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ReportResponse> call, Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSessionStatus().equalsIgnoreCase("true")) {
                        if (response.body().getStatus().equalsIgnoreCase("true")) {
                            CommonUtils.showMessage("Report Added Successfully.", Upload_User_Report.this);
                            Intent i = new Intent();
                            setResult(RESULT_OK, i);
                            finish();
                        } else {
                            CommonUtils.showMessage("Error Occurred while adding report. Please try again.", Upload_User_Report.this);
                        }
                    } else {
                        CommonUtils.showMessage("Your session has expired.", Upload_User_Report.this);
                    }
                    // In this branch the dialog is dismissed after the message, whichever way the
                    // status checks went.
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    CommonUtils.showMessage("Error Occurred while adding report. Please try again.", Upload_User_Report.this);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ReportResponse> call, Throwable t) {
                // A network failure only dismisses the dialog; the screen stays open with the form
                // unchanged.
                progressDialog.dismiss();
            }
        });

    }

    private void openDocument(String documentPath) {
        if (!documentPath.startsWith("www.") && !documentPath.startsWith("http://") && !documentPath.startsWith("https://")) {
            documentPath = ("www." + documentPath);
        }
        if (!documentPath.startsWith("http://") && !documentPath.startsWith("https://")) {
            documentPath = "https://" + documentPath;
        }

        String fullPath = "";

        // The substring test runs on the whole address, not just its extension, so a path like
        // "uploads/doc1.png" also matches "doc" and is opened through the embedded document viewer
        // link.
        if (documentPath.contains("PDF") || documentPath.contains("pdf") || documentPath.contains("doc") || documentPath.contains("DOC") || documentPath.contains("TXT") || documentPath.contains("txt")) {
            fullPath = "https://docs.google.com/gview?embedded=true&url=" + documentPath;
        } else {
            fullPath = documentPath;
        }

        Intent i = new Intent(this, WebView_Screen.class);
        i.putExtra("Title", "Uploaded Document");
        i.putExtra("URL", fullPath);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled, and only the first grant result is read, since just
        // one permission is requested.
        switch (requestCode) {
            case cameraRequestCode:
                // The answer is stored as "1" or "0" in Prefs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Prefs.setPermissionStatus(this, "1");
                    EasyImage.openCamera(Upload_User_Report.this, 0);
                } else {
                    Prefs.setPermissionStatus(this, "0");
                }
                break;
        }
    }
}
