/*
 * Shows a panel of mixed content fetched from the server, using the panel id passed in the
 * launching intent. onCreate binds the views, reads the id and, when online, calls
 * loadPanelDetails, which posts the request asynchronously. A successful reply with a non-empty
 * list is stored in mTemp_panelDetails and handed to showPanelItems. showPanelItems clears the
 * container and inflates one row per PanelDetail, making visible only the sub-views that match its
 * type: link, textarea or html, image, video or doctor. The activity extends YouTubeBaseActivity,
 * and each video row gets its own embedded player, which cues that item's video once ready.
 */
package com.syvivik.Dynamic_Detail_Screen;

import Common.CommonUtils;
import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.syvivik.Find_Doc_Screen;
import com.syvivik.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.database.Prefs;
import app.network.ApiClient;

import dialogs.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import panel.model.PanelDetail;
import panel.model.PanelRequest;
import panel.model.PanelResponse;
import panel.model.PanelSummary;

import com.squareup.picasso.Picasso;

import helpers.SnackbarHelper;

public class Dynamic_Detail_Screen extends YouTubeBaseActivity implements DialogInterface.OnCancelListener  {
    /**
     * Shown by loadPanelDetails and dismissed on every callback path or by onCancel.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.LinearLayout_Back)
    LinearLayout mLinearLayout_Back;
    @BindView(R.id.LinearLayout_MainLay)
    LinearLayout mLinearLayout_MainLay;

    /**
     * videoId is shared across rows and across calls. Each video row with a non-empty value
     * overwrites it, so a video row with an empty value reuses the last id set. panelId comes from
     * the intent extra.
     */
    private String videoId="",panelId="";

    /**
     * Holds the last list returned by the server, replaced as a whole on each successful load.
     */
    private List<PanelDetail> mTemp_panelDetails=new ArrayList<>();

    /**
     * Renders the list into mLinearLayout_MainLay. The type checks are independent ifs compared
     * ignoring case. A type that matches none of them leaves a row with only the title, which
     * shows when Detail_Label_Display is "true". An empty list leaves the container cleared and
     * empty.
     */
    private void showPanelItems(List<PanelDetail> displayPanelList)
    {
        // Clearing first keeps a repeated call from appending a second copy of the rows.
        mLinearLayout_MainLay.removeAllViews();

        if(displayPanelList.size() >0)
        {
            for(int count=0;count<displayPanelList.size();count++)
            {
                String Detail_Label=displayPanelList.get(count).getDetailLabel();
                String Detail_Label_Display=displayPanelList.get(count).getDetailLabelDisplay();
                String Detail_Value=displayPanelList.get(count).getDetailValue();
                String Detail_Type=displayPanelList.get(count).getDetailType();

                if(Detail_Type.equalsIgnoreCase("video")) {
                    if(Detail_Value.length()>0) {
                        // The id comes from CommonUtils.getField with "/" as separator and index
                        // 4. It is set before the row is built, so the video block below captures
                        // this item's id.
                        videoId = CommonUtils.getField(Detail_Value, "/", 4);
                    }
                }

                LayoutInflater inflater =
                        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent drops the layout_* attributes on the row's root, so
                // each row takes the container's default layout parameters when added.
                View dynamicView =
                        inflater.inflate(R.layout.dynamic_view_lay, null);

                MyTextView_Bold mMyTextView_Bold_Title = (MyTextView_Bold) dynamicView.
                        findViewById(R.id.MyTextView_Bold_Title);

                MyTextView_Regular mMyTextView_Regular_TextArea = (MyTextView_Regular) dynamicView.
                        findViewById(R.id.MyTextView_Regular_TextArea);

                MyTextView_Regular mMyTextView_Regular_Link = (MyTextView_Regular) dynamicView.
                        findViewById(R.id.MyTextView_Regular_Link);

                ImageView mImageView_Image = (ImageView) dynamicView.
                        findViewById(R.id.ImageView_Image);

                MaterialRippleLayout mMaterialRippleLayout_Book = (MaterialRippleLayout) dynamicView.
                        findViewById(R.id.MaterialRippleLayout_Book);

                LinearLayout mLinearLayout_Book_Appointment = (LinearLayout) dynamicView.
                        findViewById(R.id.LinearLayout_Book_Appointment);

                RelativeLayout mRelativeLaout_Video = (RelativeLayout) dynamicView.
                        findViewById(R.id.RelativeLaout_Video);

                ProgressBar mProgressBar_Video = (ProgressBar) dynamicView.
                        findViewById(R.id.ProgressBar_Video);

                YouTubePlayerView youTubePlayerView = dynamicView.findViewById(R.id.youtube_view);

                if(Detail_Label_Display.equalsIgnoreCase("true")) {
                    mMyTextView_Bold_Title.setVisibility(View.VISIBLE);
                    mMyTextView_Bold_Title.setText(Detail_Label);
                }

                // The value becomes the href of an anchor rendered through Html.fromHtml, and
                // LinkMovementMethod makes that anchor respond to taps. The title text is set
                // here, but its visibility still depends on the display flag.
                if(Detail_Type.equalsIgnoreCase("link"))
                {
                    mMyTextView_Regular_Link.setVisibility(View.VISIBLE);
                    mMyTextView_Regular_Link.setClickable(true);
                    mMyTextView_Regular_Link.setMovementMethod(LinkMovementMethod.getInstance());
                    String url_link="<a href='"+Detail_Value+"'> Click to view </a>";
                    mMyTextView_Regular_Link.setText(Html.fromHtml(url_link));
                    mMyTextView_Bold_Title.setText(Detail_Label);
                }

                // Both types go through Html.fromHtml, so tags in the value are rendered as
                // formatting instead of being shown as text.
                if(Detail_Type.equalsIgnoreCase("textarea") || Detail_Type.equalsIgnoreCase("html"))
                {
                    mMyTextView_Regular_TextArea.setVisibility(View.VISIBLE);
                    mMyTextView_Regular_TextArea.setText(Html.fromHtml(Detail_Value));
                }


                if(Detail_Type.equalsIgnoreCase("image"))
                {
                    mImageView_Image.setVisibility(View.VISIBLE);
                    try
                    {
                        // The placeholder shows while the image loads and stays if the load fails.
                        // An exception thrown by the load call is printed, and the loop carries on
                        // to the next row.
                        Picasso.with(this)
                                .load(Detail_Value)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder).into(mImageView_Image);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                if(Detail_Type.equalsIgnoreCase("video"))
                {
                    mRelativeLaout_Video.setVisibility(View.VISIBLE);
                    youTubePlayerView.setVisibility(View.VISIBLE);
                    // The progress bar stays visible until the player reports ready.
                    mProgressBar_Video.setVisibility(View.VISIBLE);
                    // each player keeps the video id of its own item
                    final String itemVideoId = videoId;
                    youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(YouTubePlayer youTubePlayer) {
                            super.onReady(youTubePlayer);
                            mProgressBar_Video.setVisibility(View.GONE);
                            // cueVideo prepares the video at 0 seconds without starting playback,
                            // so the user has to press play.
                            youTubePlayer.cueVideo(itemVideoId, 0);

                        }
                        @Override
                        public void onApiChange(YouTubePlayer youTubePlayer) {
                            super.onApiChange(youTubePlayer);

                        }
                    });

                }

                if(Detail_Type.equalsIgnoreCase("doctor")) {
                    mMaterialRippleLayout_Book.setVisibility(View.VISIBLE);

                    mLinearLayout_Book_Appointment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the Prefs patient id in the static CommonUtils.patientId
                            // before the doctor search starts.
                            CommonUtils.patientId= Prefs.getPatientId(Dynamic_Detail_Screen.this);
                            // The row's value is passed as the SpecialityID extra. SINGLE_TOP
                            // reuses an existing Find_Doc_Screen only when it is already at the
                            // top of the task.
                            Intent mIntent = new Intent(Dynamic_Detail_Screen.this, Find_Doc_Screen.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mIntent.putExtra("Title", "Book Appointment");
                            mIntent.putExtra("SpecialityID", Detail_Value);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                        }

                    });
                }
                // Every row is added, including rows whose type matched no branch.
                mLinearLayout_MainLay.addView(dynamicView);
            }
        }
    }

    @OnClick(R.id.LinearLayout_Back)
    void Back()
    {
        finish();
    }

    /**
     * Posts a get_panel_details request that wraps the panel id in a PanelSummary, with the Prefs
     * session token as a separate argument. Callbacks arrive on the main thread, so they can build
     * views directly.
     */
    private void loadPanelDetails()
    {
        loadingDialog = LoadingDialog.show(this, true, false, this);
        String sessionIdentifier=Prefs.getToken(this);

        PanelRequest data = new PanelRequest();
        data.setEnvironment(CommonUtils.apiKey);
        data.setProcessId("get_panel_details");

        PanelSummary panelSummary=new PanelSummary();
        panelSummary.setOrgPanelId(panelId);

        data.setDataJson(panelSummary);

        ApiClient.getService()
                .getPanelDetails(data,sessionIdentifier)
                .enqueue(new Callback<PanelResponse>()
                {
                    @Override
                    public void onResponse(Call<PanelResponse> call, Response<PanelResponse> response)
                    {
                        if (response.isSuccessful())
                        {

                            // The session flag is read from getSessionIdentifier and the success
                            // flag from getReturnCode, and each is compared to "true" ignoring
                            // case.
                            if(response.body().getSessionIdentifier().equalsIgnoreCase("true"))
                            {
                                if(response.body().getReturnCode().equalsIgnoreCase("true"))
                                {
                                    mTemp_panelDetails=response.body().getReturnData();

                                    // An empty list renders nothing and leaves whatever the
                                    // container already held.
                                    if(mTemp_panelDetails.size()>0) {
                                        showPanelItems(mTemp_panelDetails);
                                    }

                                    loadingDialog.dismiss();
                                }
                                else
                                {
                                    loadingDialog.dismiss();
                                }

                            }
                            else
                            {
                                // An expired session is the only failure that tells the user
                                // anything. A false return code, a non-2xx reply or a transport
                                // failure just closes the dialog.
                                loadingDialog.dismiss();
                                CommonUtils.showMessage("Your session has expired.",Dynamic_Detail_Screen.this);
                            }
                        }
                        else
                        {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(Call<PanelResponse> call, Throwable t) {
                        loadingDialog.dismiss();
                    }
                });
    }

    private void  readPanelId()
    {
        // getStringExtra returns null when "Panel_ID" is absent, and that null then goes into the
        // request unchanged.
        Intent mIntent= getIntent();
        panelId=mIntent.getStringExtra("Panel_ID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic__detail__screen);
        // Binding must come before loading, because showPanelItems writes into the bound
        // container.
        ButterKnife.bind(this);
        readPanelId();
        // When offline, no request is made and the screen stays empty apart from the snackbar.
        if(CommonUtils.isNetworkAvailable(Dynamic_Detail_Screen.this))
        {
            loadPanelDetails();
        }
        else
        {
            SnackbarHelper.show(com.nispok.snackbar.Snackbar.with(this)
                    .text(R.string.Internet_error));
        }
    }

    /**
     * Cancelling only hides the dialog. The enqueued call keeps running and may still fill the
     * panel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        loadingDialog.dismiss();
    }
}
