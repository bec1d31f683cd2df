/*
 * Shows the organisation's news as a single-column list fetched from the server when the screen
 * opens. onCreate binds the views, then init sets the layout and click handler. If a network is
 * available, loadNews then posts a get_org_news request with the stored token and user id. The
 * Retrofit callback stores the returned items in mList_AllNews and passes them to setupAdapter,
 * dismissing pd on every outcome. A tap sends the item's title and body text straight to
 * News_Details_Screen, so that screen makes no request.
 */
package com.syvivik.New_screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.database.Prefs;
import app.network.ApiClient;

import Common.CommonUtils;

import com.syvivik.R;

import adapters.NewsAdapter;

import news.NewsItem;
import news.NewsParams;
import news.NewsRequest;
import news.NewsResponse;
import panel.InsuranceItem;
import dialogs.LoadingDialog;

import helpers.SnackbarHelper;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import listeners.NewsClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the cancel listener for its own loading dialog.
 */
public class News_Screen extends AppCompatActivity implements DialogInterface.OnCancelListener {
    @BindView(R.id.LinearLayout_Back) LinearLayout mLinearLayout_Back;
    @BindView(R.id.RecyclerView_News) RecyclerView mRecyclerView_News;

    // Declare Instances and Vars
    private LoadingDialog pd;
    /**
     * Holds the one-column GridLayoutManager set up in init.
     */
    private LinearLayoutManager layoutManager;
    private List<InsuranceItem> mList_AllInsurance = new ArrayList<>();
    /**
     * Overwritten by the server's list on each successful reply.
     */
    private List<NewsItem> mList_AllNews = new ArrayList<>();
    private NewsAdapter adapter;
    private NewsClickHandler clickHandler;


    /**
     * Makes a new NewsAdapter with clickHandler and attaches it, replacing any previous adapter;
     * clickHandler comes from init, which runs first.
     */
    private void setupAdapter(List<NewsItem> Items) {
        if ( Items.size()>0 ){
            adapter = new NewsAdapter(News_Screen.this, Items, clickHandler);
            mRecyclerView_News.setAdapter(adapter);
        } else {
            adapter= new NewsAdapter(News_Screen.this, Items, clickHandler);
            mRecyclerView_News.setAdapter(adapter);
        }
    }

    private void loadNews()
    {
        // The activity is passed as the cancel listener, so onCancel runs if the dialog is
        // cancelled.
        pd = LoadingDialog.show(this, true, false, this);

        String sessionId = Prefs.getToken(this);
        String userId = Prefs.getUserId(this);

        // Unlike the panel screens, this request has no category; only the user id goes in the
        // params.
        NewsRequest request = new NewsRequest();
        request.setApiKey(CommonUtils.apiKey);
        request.setMethod("get_org_news");

        NewsParams params = new NewsParams();
        params.setUserId(userId);
        request.setParams(params);

        Call<NewsResponse> call = ApiClient.getService().fetchNews(request, sessionId);

        // Asynchronous; Retrofit on Android delivers the reply on the main thread, so the adapter
        // can be set here.
        call.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                // Items are shown only after an HTTP 2xx code and a status and success of "true"
                // ignoring case; all branches close pd.
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();

                    if (status.equalsIgnoreCase("true"))
                    {
                        String success = response.body().getSuccess();

                        if (success.equalsIgnoreCase("true"))
                        {
                            mList_AllNews = response.body().getNews();

                            // An empty news list sets no adapter, so the list stays empty.
                            if ( mList_AllNews.size()>0 ){
                                setupAdapter( mList_AllNews);
                            }
                            pd.dismiss();
                        }
                        else
                        {
                            pd.dismiss();
                        }
                    }

                    else
                    {
                        pd.dismiss();
                        // Treats any status other than "true" as an expired session and tells the
                        // user.
                        CommonUtils.showMessage( "Your session has expired.", News_Screen.this);
                    }
                } else {
                    // Non-2xx replies and network failures in onFailure close the dialog with no
                    // message.
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                pd.dismiss();
            }
        });
    }


    private void init () {
        // One span gives a single column, one news item per row.
        layoutManager = new GridLayoutManager(this, 1);
        mRecyclerView_News.setLayoutManager(layoutManager);
        clickHandler = new NewsClickHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news__screen);
        // Placed after setContentView so the views exist and before init, which uses
        // mRecyclerView_News.
        ButterKnife.bind(this);
        init();

        // When offline, only an Internet_error snackbar appears and no request is sent.
        if( CommonUtils.isNetworkAvailable(this) ) {
            loadNews();
        } else {
            com.nispok.snackbar.Snackbar SnackBar;
            SnackBar = com.nispok.snackbar.Snackbar.with(this).text(R.string.Internet_error);
            SnackbarHelper.show(SnackBar);
        }
    }


    // OnClick Event
    @OnClick
    void Back() {
        // Invoked by the binding's click listener on LinearLayout_Back.
        finish();
    }


    /**
     * Clicking News data item
     * starts News_Details_Screen with Title and News data
     */
    private class NewsClickHandler implements NewsClickListener
    {
        @Override
        public void onNewsSelected(String Title, String News)
        {
            // Passes the full title and body as extras under "Title" and "News", the keys
            // News_Details_Screen reads.
            Intent intent = new Intent(News_Screen.this, News_Details_Screen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("Title", Title);
            intent.putExtra("News", News);
            startActivity(intent);
            // Must come after startActivity to set the slide animation for this transition.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Dismisses pd when the user cancels the loading dialog.
        pd.dismiss();
    }
}
