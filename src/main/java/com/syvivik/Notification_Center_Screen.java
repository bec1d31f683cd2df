/*
 * Shows the user's notification history from the server and lets the user clear it after a
 * confirmation. onCreate binds the views and wires the clicks, then, if a network is available,
 * calls loadNotificationHistory, which sends the user id with the API key and stored token. On an
 * authorized success it stores the returned list in notifications and hands it to
 * showNotifications. The notifications field is shared state: the clear bar opens the confirm
 * dialog only while it is non-empty. The dialog then passes the date of the last item, along with
 * the "ID" intent extra, to clearAllNotifications, which closes the screen on success. Each
 * request shows a LoadingDialog with this activity as its cancel listener, and every callback
 * branch dismisses it.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import adapters.NotificationAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import clearnotifications.ClearNotificationParams;
import clearnotifications.ClearNotificationRequest;
import clearnotifications.ClearNotificationResponse;

import com.wang.avi.AVLoadingIndicatorView;

import app.database.Prefs;

import dialogs.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;

import notificationhistory.NotificationHistoryParams;
import notificationhistory.NotificationHistoryRequest;
import notificationhistory.NotificationHistoryResponse;
import notificationhistory.NotificationItem;

/**
 * Serves as the single click listener for the back and clear bars, and as the cancel listener
 * handed to each LoadingDialog it shows.
 */
public class Notification_Center_Screen extends Activity implements View.OnClickListener, DialogInterface.OnCancelListener
{	
	private LinearLayout backLayout, clearLayout;
	private ListView notificationList;
	private LoadingDialog progressDialog;
	private AVLoadingIndicatorView loadingIndicator;
	private MyTextView_Regular errorMessage;
	private NotificationAdapter adapter;
	/**
	 * Starts empty, so the size checks in onClick and the confirm dialog are safe before any load;
	 * a successful history load replaces it entirely.
	 */
	private List<NotificationItem> notifications = new ArrayList<NotificationItem>();
	/**
	 * Set in bindViews from the launching intent's "ID" extra and sent unchanged with the clear
	 * request; getStringExtra returns null when that extra is absent.
	 */
	private String notificationId = "";

	/**
	 * Builds a cancellable two-button alert in which only "Yes" acts, and it checks connectivity
	 * again at tap time rather than relying on the check made when the screen opened.
	 */
	private void showClearConfirmDialog()
	{
		AlertDialog	alertDialog = new AlertDialog.Builder(Notification_Center_Screen.this).create();
		alertDialog.setCancelable(true);
		alertDialog.setTitle("Confirm Clear!");
		alertDialog.setMessage("Are you sure you want to clear all your notifications?");
		alertDialog.setButton2("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (!CommonUtils.isNetworkAvailable(Notification_Center_Screen.this))
				{
					com.nispok.snackbar.SnackbarManager.show(com.nispok.snackbar.Snackbar.with(
							Notification_Center_Screen.this).text(R.string.Internet_error));
				}
				else
				{
					// Uses the date of the item at the end of the list; for example, with three
					// loaded notifications it reads index 2, and the size guard keeps an empty
					// list from reaching get(-1).
					if (notifications.size() > 0)
					{
						String date = notifications.get(notifications.size()-1).getDate();
						clearAllNotifications(date);
					}
				}
			}
		});
		// The "No" handler is empty because tapping any alert button already closes the dialog.
		alertDialog.setButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		alertDialog.show();
	}

	/**
	 * Sends one clearAllNotifications request with the stored token; the reply carries the string
	 * flags isAuthorized and isSuccess, each compared case-insensitively with "true".
	 */
	private void clearAllNotifications(String date)
	{
		progressDialog = LoadingDialog.show(this, true, false, this);
		String accessToken = Prefs.getToken(Notification_Center_Screen.this);

		// Prepare the Request object to clear notifications
		ClearNotificationRequest body = new ClearNotificationRequest();
		body.setKey(CommonUtils.apiKey);
		body.setMethod("clearAllNotifications");

		// Prepare parameters: date of the last listed notification and the notification id
		ClearNotificationParams params = new ClearNotificationParams();
		params.setDate(date);
		params.setNotificationId(notificationId);
		body.setParams(params);

		// Call the API with the clear notification request
		retrofit2.Call<ClearNotificationResponse> call = ApiClient.getService().clearAllNotifications(body, accessToken);
		call.enqueue(new retrofit2.Callback<ClearNotificationResponse>()
		{
			@Override
			public void onResponse(retrofit2.Call<ClearNotificationResponse> call, retrofit2.Response<ClearNotificationResponse> response)
			{
				if (response.isSuccessful())
				{
					ClearNotificationResponse resp = response.body();
					String isAuthorized = resp.getIsAuthorized();

					// An unauthorized reply leaves the screen open and only reports an expired
					// session.
					if (isAuthorized.equalsIgnoreCase("true"))
					{
						String isSuccess = resp.getIsSuccess();

						if (isSuccess.equalsIgnoreCase("true"))
						{
							CommonUtils.showMessage("Notifications cleared successfully.", Notification_Center_Screen.this);
							// A successful clear closes the screen with the same slide used for
							// back navigation; dismissing the dialog after finish() still works,
							// because finish only schedules the close.
							finish();
							overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
							progressDialog.dismiss();
						}
						else
						{
							// A refused clear shows the error text, while the list stays on
							// screen.
							errorMessage.setVisibility(View.VISIBLE);
							progressDialog.dismiss();
						}
					}
					else
					{
						progressDialog.dismiss();
						CommonUtils.showMessage("Your session has expired.", Notification_Center_Screen.this);
					}
				}
				else
				{
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(retrofit2.Call<ClearNotificationResponse> call, Throwable t)
			{
				progressDialog.dismiss(); // Dismiss the loading dialog on failure
			}
		});
	}

	/**
	 * Builds a fresh adapter over the given list on each call; an empty list leaves the adapter
	 * and error text untouched, so callers such as loadNotificationHistory handle the empty case
	 * themselves.
	 */
	private void showNotifications(List<NotificationItem> list)
	{
		if (list.size() > 0)
		{
			adapter = new NotificationAdapter(Notification_Center_Screen.this, list);
			notificationList.setAdapter(adapter);
			errorMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests the history for the user id stored in Prefs, authenticated by the stored token.
	 */
	private void loadNotificationHistory()
	{
		progressDialog = LoadingDialog.show(this, true, false, this);

		String accessToken = Prefs.getToken(Notification_Center_Screen.this);
		String userId = Prefs.getUserId(Notification_Center_Screen.this);

		// Prepare the Request object
		NotificationHistoryRequest body = new NotificationHistoryRequest();
		body.setKey(CommonUtils.apiKey);
		body.setMethod("get_notification_history");

		// Prepare parameters including user id
		NotificationHistoryParams params = new NotificationHistoryParams();
		params.setUserId(userId);
		body.setParams(params);

		retrofit2.Call<NotificationHistoryResponse> call = ApiClient.getService().getNotificationHistory(body, accessToken);
		call.enqueue(new retrofit2.Callback<NotificationHistoryResponse>()
		{
			@Override
			public void onResponse(retrofit2.Call<NotificationHistoryResponse> call, retrofit2.Response<NotificationHistoryResponse> response)
			{
				if (response.isSuccessful())
				{
					NotificationHistoryResponse resp = response.body();
					String isAuthorized = resp.getIsAuthorized();

					if (isAuthorized.equalsIgnoreCase("true"))
					{
						String isSuccess = resp.getIsSuccess();

						if (isSuccess.equalsIgnoreCase("true"))
						{
							// The returned list replaces the field rather than merging with it, so
							// later size checks and the last-item date come from what the server
							// returned.
							notifications = resp.getNotifications();
							if (notifications.size() > 0)
							{
								errorMessage.setVisibility(View.GONE);
								showNotifications(notifications);
							}
							else
							{
								// The adapter is null when the first load comes back empty, hence
								// the guard; the error text is what marks the empty state.
								if (adapter != null)
								{
									adapter.notifyDataSetChanged();
								}
								errorMessage.setVisibility(View.VISIBLE);
							}
							progressDialog.dismiss();
						}
						else
						{
							errorMessage.setVisibility(View.VISIBLE);
							progressDialog.dismiss();
						}
					}
					else
					{
						progressDialog.dismiss();
						CommonUtils.showMessage("Your session has expired.", Notification_Center_Screen.this);
					}
				}
				else
				{
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(retrofit2.Call<NotificationHistoryResponse> call, Throwable t)
			{
				progressDialog.dismiss(); // Dismiss loading dialog on failure
			}
		});
	}
	
	/**
	 * Must run after setContentView, because findViewById searches the inflated layout; it also
	 * reads the notification id from the intent.
	 */
	private void bindViews()
	{
		backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
		clearLayout = (LinearLayout) findViewById(R.id.LinearLayout_Clear);
		notificationList = (ListView) findViewById(R.id.ListView_NotificationList);
		loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
		errorMessage = (MyTextView_Regular) findViewById(R.id.MyTextView_ErrorMsg);
		notificationId = getIntent().getStringExtra("ID");
	}

	/**
	 * Plays the reverse slide after the default back handling finishes the activity.
	 */
	@Override
    public void onBackPressed() 
	{
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

	@Override
	public void onClick(View v)
	{
		// Views are matched by identity, because one listener serves both bars.
		if (v == backLayout)
		{
			finish();
			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		}
		else if (v == clearLayout)
		{
			// Clear does nothing until at least one notification has loaded.
			if (notifications.size() > 0)
			{
               showClearConfirmDialog();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification__screen);
		bindViews();
		setListeners();
		CommonUtils.hideKeyboard(Notification_Center_Screen.this);

		// Without a connection no request is made and the list stays empty, so the clear bar stays
		// inert.
		if (CommonUtils.isNetworkAvailable(Notification_Center_Screen.this))
		{
			loadNotificationHistory();
		}
		else
		{
			com.nispok.snackbar.SnackbarManager.show(com.nispok.snackbar.Snackbar.with(this).text(R.string.Internet_error));
		}
	}

	private void setListeners()
	{
		backLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
	}

	/**
	 * Runs when a LoadingDialog shown with this listener is cancelled; the enqueued request is not
	 * cancelled here, so its callback still runs later and updates the views.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		progressDialog.dismiss();		
	}
}
