/*
 * Fetches the list of image galleries from the server, replaces the local org_image_gallery table
 * with the result and lists the distinct gallery names. onCreate calls init to set up a one-column
 * RecyclerView and the back button. It then calls loadGalleries only when a network connection is
 * available, and otherwise shows an error snackbar. loadGalleries sends the user ID and token and
 * stores the returned images through the db inherited from the base class. It then reads back the
 * gallery names and passes them to showGalleries, which hands them to GalleryAdapter together with
 * db. The loadingDialog field links the request, its callbacks and onCancel.
 */
package com.syvivik;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.GalleryAdapter;

import app.database.Prefs;
import app.network.ApiClient;
import com.nispok.snackbar.Snackbar;
import Common.CommonUtils;
import dialogs.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import base.BaseActivity;
import gallery.GalleryImage;
import gallery.GalleryRequest;
import gallery.GalleryRequestParams;
import gallery.GalleryResponse;
import helpers.SnackbarHelper;

public class Image_Gallery_Screen extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView galleryRecycler;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.image__gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

        // init must run before setBackListener because init assigns backLayout.
        CommonUtils.hideKeyboard(this);
        setBackListener();
        if (CommonUtils.isNetworkAvailable(this)) {
            loadGalleries();
        } else {
            SnackbarHelper.show(
                    Snackbar.with(this).text(R.string.Internet_error)
            );
        }
    }

    private void loadGalleries() {
        loadingDialog = LoadingDialog.show(this, true, false, this);
        String token = Prefs.getToken(this);
        String userId = Prefs.getUserId(this);
        GalleryRequest galleryRequest = new GalleryRequest();
        galleryRequest.setApiKey(CommonUtils.apiKey);
        galleryRequest.setMethod("getGallery");
        GalleryRequestParams galleryRequestParams = new GalleryRequestParams();
        galleryRequestParams.setUserId(userId);
        galleryRequest.setParams(galleryRequestParams);

        ApiClient.getService().getGallery(galleryRequest, token)
                .enqueue(new Callback<GalleryResponse>() {
                    @Override
                    public void onResponse(Call<GalleryResponse> call, Response<GalleryResponse> response) {
                        if (response.isSuccessful()) {

                            // A status other than "true" is handled as an expired session; a
                            // success flag other than "true" just closes the dialog with nothing
                            // shown.
                            if (response.body().getStatus().equalsIgnoreCase("true")) {
                                if (response.body().getSuccess().equalsIgnoreCase("true")) {
                                    List<String> result = new ArrayList<>();
                                    List<GalleryImage> galleryImages = response.body().getImages();
                                    // The table is wiped only when the server returns at least one
                                    // image. An empty list leaves previously stored galleries in
                                    // place, but none are listed on this screen.
                                    if (galleryImages.size() > 0) {
                                        db.runSqlCommand("delete from org_image_gallery");
                                        db.insertGalleryImages(galleryImages);
                                        // Names are read from the freshly inserted rows, and
                                        // DISTINCT means a gallery with five images appears once.
                                        result = db.queryStringColumn("SELECT DISTINCT(gallery_name) FROM org_image_gallery");
                                        if (result.size() > 0) {
                                            showGalleries(result);
                                        }
                                    }
                                    // The dialog is closed after the adapter is set, so the list
                                    // is already in place when the dialog disappears.
                                    loadingDialog.dismiss();
                                } else {
                                    loadingDialog.dismiss();
                                }
                            } else {
                                loadingDialog.dismiss();
                                CommonUtils.showMessage("Your session has expired.", Image_Gallery_Screen.this);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<GalleryResponse> call, Throwable t) {
                        // On a network failure the dialog closes without any message.
                        loadingDialog.dismiss();
                    }
                });
    }

    private void showGalleries(List<String> galleries) {
        try {
            if (galleries.size() > 0) {
                // The adapter receives the same db instance that was used to fill the table.
                GalleryAdapter galleryAdapter = new GalleryAdapter(this, galleries, db);
                galleryRecycler.setAdapter(galleryAdapter);
            }
        } catch (Exception e) {
        }
    }

    private void init() {
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);

        galleryRecycler = (RecyclerView) findViewById(R.id.RecyclerView_Gallery);
        galleryRecycler.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the galleries out as a single column.
        layoutManager = new GridLayoutManager(this, 1);
        galleryRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    private void setBackListener() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Only the dialog is dismissed; the request keeps running, and its callback can still fill
        // the list.
        loadingDialog.dismiss();
    }

}
