/*
 * On creation the screen lays out a one-column grid and, when a network is present, fetches the
 * video list at once behind a loading spinner. The reply fills the grid with a VideoGalleryAdapter
 * that reports taps back to this activity through onVideoClick, which opens the player with the
 * chosen id. Without a network only a notice appears and the list stays empty; nothing retries
 * later.
 */
package com.syvivik.Video_Gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.syvivik.Dynamic_Detail_Screen.YoutubeFullScreen;
import com.syvivik.R;

import Common.CommonUtils;
import adapters.VideoGalleryAdapter;
import app.database.Prefs;
import app.network.ApiClient;
import base.BaseActivity;
import dialogs.LoadingDialog;
import helpers.SnackbarHelper;
import listeners.VideoClickListener;
import media.MediaParams;
import media.MediaRequest;
import media.MediaResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The organisation's videos; a tap plays one in YoutubeFullScreen. */
public class Video_Gallery extends BaseActivity implements View.OnClickListener, VideoClickListener {

    private LinearLayout backLayout;
    private RecyclerView videoList;
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.video__gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
        videoList = (RecyclerView) findViewById(R.id.RecyclerView_Videos);
        // A span count of 1 makes the grid behave as a single vertical list.
        videoList.setLayoutManager(new GridLayoutManager(this, 1));
        backLayout.setOnClickListener(this);
        if (CommonUtils.isNetworkAvailable(this)) {
            loadVideos();
        } else {
            SnackbarHelper.show(Snackbar.with(this).text(R.string.Internet_error));
        }
    }

    private void loadVideos() {
        // Not cancelable by the user, so it stays until a reply or failure dismisses it; this
        // activity is still registered as its cancel listener.
        progressDialog = LoadingDialog.show(this, true, false, this);
        MediaRequest request = new MediaRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("getVideos");
        MediaParams params = new MediaParams();
        params.setUserId(Prefs.getUserId(this));
        request.setParams(params);
        ApiClient.getService().submitMedia(request, Prefs.getToken(this)).enqueue(new Callback<MediaResponse>() {
            @Override
            public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
                // Dismissed first so that every branch below, including the early return, clears
                // the spinner.
                progressDialog.dismiss();
                // An HTTP error leaves the list empty without any message.
                if (!response.isSuccessful()) {
                    return;
                }
                if (!response.body().getValidSession().equalsIgnoreCase("true")) {
                    CommonUtils.showMessage("Your session has expired.", Video_Gallery.this);
                } else if (response.body().getStatus().equalsIgnoreCase("true")) {
                    videoList.setAdapter(new VideoGalleryAdapter(Video_Gallery.this, response.body().getData(),
                            Video_Gallery.this));
                }
            }

            @Override
            public void onFailure(Call<MediaResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onVideoClick(String videoId) {
        // The id comes from the adapter's tap and is handed on unchanged as the "Code" extra.
        Intent intent = new Intent(this, YoutubeFullScreen.class);
        intent.putExtra("Code", videoId);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    /**
     * Runs only if the spinner is cancelled; it dismisses the same dialog that loadVideos stored.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }
}
