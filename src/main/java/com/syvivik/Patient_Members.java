/*
 * Lists the patient's family members in a swipe list. Tapping a row opens that member's profile,
 * swiping reveals a Delete item that asks for confirmation, and the add bar opens a separate
 * screen. loadFamilyMembers fetches the list for the stored patient id and, on an authorized
 * success, replaces members and passes it to setupAdapter. It runs from onCreate and onRestart,
 * after a successful delete, and when the add screen returns RESULT_OK. selectedPosition carries
 * the swiped row from the menu click to the confirm dialog and on to deleteMember, while
 * progressDialog is shared by all loads.
 */
package com.syvivik;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import adapters.MemberAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import app.database.Prefs;

import deletemember.DeleteMemberParams;
import deletemember.DeleteMemberRequest;
import deletemember.DeleteMemberResponse;

import family.FamilyMember;
import familymembers.FamilyMembersParams;
import familymembers.FamilyMembersRequest;
import familymembers.FamilyMembersResponse;

import dialogs.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;

/**
 * Serves as the click listener for the back and add bars, and as the cancel listener for each
 * LoadingDialog.
 */
public class Patient_Members extends Activity implements View.OnClickListener, DialogInterface.OnCancelListener {
	private LoadingDialog progressDialog;
	private LinearLayout backLayout, addLayout;
	/**
	 * Being public and static, it can be reached from other classes without an instance; bindViews
	 * reassigns it on every onCreate.
	 */
	public static SwipeMenuListView memberList;
	private MemberAdapter adapter;
	private MyTextView_Regular errorMessage;
	/**
	 * Replaced by the server's list on each successful load; the tap and delete handlers index
	 * into it by row position, so it must match the rows on screen.
	 */
	private List<FamilyMember> members = new ArrayList<FamilyMember>();
	/**
	 * Position of the row whose swipe menu was last tapped; the confirm dialog's Yes handler reads
	 * it.
	 */
	private int selectedPosition = 0;
	/**
	 * Request code for the add-member screen; onActivityResult reloads only when both this code
	 * and RESULT_OK match.
	 */
	private int addRequestCode = 111;

	/**
	 * Builds a cancellable confirm alert in which only "Yes" acts, checking connectivity at tap
	 * time.
	 */
	private void showDeleteConfirmDialog()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(Patient_Members.this).create();
		alertDialog.setCancelable(true);
		alertDialog.setTitle("Confirm Delete!");
		alertDialog.setMessage("Are you sure you want to delete this Family Member?");
		alertDialog.setButton2("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (!CommonUtils.isNetworkAvailable(Patient_Members.this))
				{
					com.nispok.snackbar.SnackbarManager.show(com.nispok.snackbar.Snackbar.with(
							Patient_Members.this).text(R.string.Internet_error));
				}
				else
				{
					// selectedPosition is read when Yes is tapped, so it refers to the row whose
					// menu opened this dialog.
					String memberId = members.get(selectedPosition).getMemberId();
					deleteMember(memberId);
				}
			}
		});
		alertDialog.setButton("No", new DialogInterface.OnClickListener()
		{			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});

		alertDialog.show();
	}

	/**
	 * Sends deleteMember for a single id; on an authorized success it reloads the whole list
	 * rather than removing the row locally, so the screen reflects the server's state.
	 */
	private void deleteMember(String memberId)
	{
		String accessToken = Prefs.getToken(Patient_Members.this);

		// Create a new DeleteMemberRequest instance
		DeleteMemberRequest body = new DeleteMemberRequest();
		body.setKey(CommonUtils.apiKey);
		body.setMethod("deleteMember");

		// Add DeleteMemberParams to the request
		DeleteMemberParams params = new DeleteMemberParams();
		params.setMemberId(memberId);
		body.setParams(params);

		retrofit2.Call<DeleteMemberResponse> call = ApiClient.getService().deleteMember(body, accessToken);
		call.enqueue(new retrofit2.Callback<DeleteMemberResponse>()
		{
			@Override
			public void onResponse(retrofit2.Call<DeleteMemberResponse> call, retrofit2.Response<DeleteMemberResponse> response)
			{
				if (response.isSuccessful())
				{
					DeleteMemberResponse resp = response.body();
					String isAuthorized = resp.getIsAuthorized();

					if (isAuthorized.equalsIgnoreCase("true"))
					{
						String isSuccess = resp.getIsSuccess();
						if (isSuccess.equalsIgnoreCase("true"))
						{
							// Connectivity is checked again because the reload is a second
							// request.
							if (CommonUtils.isNetworkAvailable(Patient_Members.this))
							{
								loadFamilyMembers();
							}
							else
							{
								com.nispok.snackbar.SnackbarManager.show(com.nispok.snackbar.Snackbar.with(Patient_Members.this).text(R.string.Internet_error));
							}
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
						CommonUtils.showMessage("Your session has expired.", Patient_Members.this);
					}
				}
			}

			@Override
			public void onFailure(retrofit2.Call<DeleteMemberResponse> call, Throwable t)
			{
				progressDialog.dismiss(); // Dismiss loading dialog on failure
			}
		});
	}

	/**
	 * Fetches the members for the patient id stored in Prefs, using the stored token.
	 */
	private void loadFamilyMembers()
	{
		// A load that is still running (the add screen's result and the restart both load) loses
		// its dialog to this one, so it is closed first.
		if (progressDialog != null) progressDialog.dismiss();
		progressDialog = LoadingDialog.show(this, true, false, this);

		String patientId = Prefs.getPatientId(Patient_Members.this);
		String accessToken = Prefs.getToken(Patient_Members.this);

		// Prepare the Request object
		FamilyMembersRequest body = new FamilyMembersRequest();
		body.setKey(CommonUtils.apiKey);
		body.setMethod("getFamilyMembers");

		// Add FamilyMembersParams to the request
		FamilyMembersParams params = new FamilyMembersParams();
		params.setPatientId(patientId);
		body.setParams(params);

		// Make the API call
		retrofit2.Call<FamilyMembersResponse> call = ApiClient.getService().getFamilyMembers(body, accessToken);
		call.enqueue(new retrofit2.Callback<FamilyMembersResponse>()
		{
			@Override
			public void onResponse(retrofit2.Call<FamilyMembersResponse> call, retrofit2.Response<FamilyMembersResponse> response)
			{
				if (response.isSuccessful())
				{
					FamilyMembersResponse resp = response.body();
					String isAuthorized = resp.getIsAuthorized();

					if (isAuthorized.equalsIgnoreCase("true"))
					{
						String isSuccess = resp.getIsSuccess();
						if (isSuccess.equalsIgnoreCase("true"))
						{
							// clear() empties the previous list object, and then the field points
							// at the server's new list.
							members.clear();
							members = resp.getMembers();

							if (members.size() > 0)
							{
								errorMessage.setVisibility(View.GONE);
								// Both branches call setupAdapter, which itself chooses between
								// building a new adapter and showing the empty-state text.
								setupAdapter(members);
							}
							else
							{
								errorMessage.setVisibility(View.VISIBLE);
								setupAdapter(members);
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
						CommonUtils.showMessage("Your session has expired.", Patient_Members.this);
					}
				}
				else
				{
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(retrofit2.Call<FamilyMembersResponse> call, Throwable t)
			{
				progressDialog.dismiss(); // Dismiss loading dialog on failure
			}
		});
	}

	/**
	 * Converts density-independent pixels to pixels for the current display; for example, 110 dp
	 * at density 2.0 gives 220 px, with any fraction dropped by the int cast.
	 */
	private int dpToPixels(int dp) 
	{
		return	(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, 
		getResources().getDisplayMetrics());
	}

	private void bindViews()
	{
		backLayout = (LinearLayout) findViewById(R.id.LinearLayout_Back);
		addLayout = (LinearLayout) findViewById(R.id.LinearLayout_Add);
		memberList = (SwipeMenuListView) findViewById(R.id.listView);
		errorMessage = (MyTextView_Regular) findViewById(R.id.MyTextView_ErrorMsg);
	}

	private void setListeners()
	{
		backLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);

		// Gives every row the same single Delete item, 110 dp wide with white 16-size text.
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{
			@Override
			public void create(SwipeMenu menu)
			{
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(R.drawable.round_delete_layout);
				deleteItem.setWidth(dpToPixels(110));
				deleteItem.setTitle("Delete");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		memberList.setMenuCreator(creator);

		memberList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				// The creator adds only one item, so index is always 0 here, and the title check
				// decides the action.
				String menuName =menu.getMenuItem(index).getTitle();
				selectedPosition = position;

				if (menuName.equalsIgnoreCase("Delete"))
				{					
					showDeleteConfirmDialog();
				}
				// Returning false lets the swipe list close the menu after the tap.
				return false;
			}
		});

		memberList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent mIntent = new Intent(Patient_Members.this, Profile_Screen.class);
                // The member object is put into the extra directly, so FamilyMember must be
                // Serializable or Parcelable for putExtra to accept it.
                mIntent.putExtra("MemberList", members.get(position));
                mIntent.putExtra("Flag", "Member");
				startActivity(mIntent);
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			}
		});
	}

	/**
	 * Builds a new adapter for each non-empty list and reapplies the swipe direction each time.
	 */
	private void setupAdapter(List<FamilyMember> list)
	{
		if (list.size() > 0)
		{
			adapter = new MemberAdapter(Patient_Members.this, list, "");
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			memberList.setAdapter(adapter);
			memberList.setSwipeDirection(-1);
			errorMessage.setVisibility(View.GONE);
		}
		else
		{
			// For an empty list an existing adapter is only notified, and the error text is shown.
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
			errorMessage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only after the add screen reports success under the add request code.
		if (requestCode == addRequestCode && resultCode == Activity.RESULT_OK)
		{
			if (CommonUtils.isNetworkAvailable(Patient_Members.this))
			{
				loadFamilyMembers();
			}
			else
			{
				com.nispok.snackbar.SnackbarManager.show(com.nispok.snackbar.Snackbar.with(this).text(R.string.Internet_error));
			}
		}
	}

	@Override
    public void onBackPressed() 
	{
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

	@Override
	public void onClick(View v)
	{
		if (v == backLayout)
		{
			finish();
			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		}
		else if (v == addLayout)
		{
			// Started for a result, so that onActivityResult can reload the list once a member is
			// added.
			startActivityForResult(new Intent(Patient_Members.this, AddPaitent_Member_Screen.class), addRequestCode);
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient__members);
		bindViews();
		setListeners();
		CommonUtils.hideKeyboard(Patient_Members.this);
		if (CommonUtils.isNetworkAvailable(Patient_Members.this))
		{
			loadFamilyMembers();
		}
		else
		{
			com.nispok.snackbar.SnackbarManager.show(com.nispok.snackbar.Snackbar.with(this).text(R.string.Internet_error));
		}
	}

	/**
	 * Runs whenever the screen returns from being stopped, such as coming back from the profile or
	 * add screen, so the list reloads each time.
	 */
	@Override
	protected void onRestart() 
	{
      super.onRestart();
      if (CommonUtils.isNetworkAvailable(Patient_Members.this))
      {
			loadFamilyMembers();
		}
		else
		{
			com.nispok.snackbar.SnackbarManager.show(com.nispok.snackbar.Snackbar.with(this).text(R.string.Internet_error));
		}
	}

	/**
	 * Runs when the LoadingDialog is cancelled; the request itself keeps running, and its callback
	 * still updates the list.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		progressDialog.dismiss();		
	}
}
