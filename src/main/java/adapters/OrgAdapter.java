/*
 * Lists organizations with name, phone, a city-state-country address line and a thumbnail. Tapping
 * a row hands the organization's id and name to the Select_Org_Screen held in its static
 * currentInstance field, which must be set while this list is shown.
 */
package adapters;

import Common.MyTextView_Regular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syvivik.R;
import com.syvivik.Select_Org_Screen;

import organization.OrgItem;

import java.util.List;

public class OrgAdapter extends RecyclerView.Adapter<OrgAdapter.OrgViewHolder> {
	private Context context;
	private List<OrgItem> items;

	public OrgAdapter(Context context, List<OrgItem> items) {
		this.context = context;
		this.items = items;
	}


	@Override
	public void onBindViewHolder(OrgViewHolder holder, int pos) {
		final OrgItem item = items.get(pos);
		final String orgId = item.getOrgId();
		final String orgName = item.getName();
		String phoneno = item.getPhone();
		final String city = item.getCity();
		String state = item.getState();
		String country = item.getCountry();
		final String orgImage = item.getThumbnail();
		holder.nameText.setText(orgName);
		holder.phoneText.setText(phoneno);
		// The three parts are joined with comma and space, so empty parts still leave their
		// separators.
		holder.addressText.setText(city + ", " + state + ", " + country);
		holder.mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The id and name are captured per bind, so the call reports the organization
				// shown in the row at tap time.
				Select_Org_Screen.currentInstance.saveSessionAndFetchBanners(orgId, orgName);
			}
		});

		try {
			// Picasso shows the placeholder while the thumbnail loads and if it fails; an
			// exception from setting up the load is printed and binding continues.
			com.squareup.picasso.Picasso.with(context).load(orgImage).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.orgImage);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public OrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_org_lay, parent, false);
		return new OrgViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class OrgViewHolder extends RecyclerView.ViewHolder
	{
		public LinearLayout mainLayout;
		public ImageView orgImage;
		public MyTextView_Regular nameText,phoneText,addressText;

		public OrgViewHolder(View itemView) {
			super(itemView);
			mainLayout=(LinearLayout)itemView.findViewById(R.id.LinearLayout_MainLay);
			orgImage=(ImageView)itemView.findViewById(R.id.ImageView_OrgImage);
			nameText=(MyTextView_Regular) itemView.findViewById(R.id.MyTextView_Regular_OrgName);
			phoneText=(MyTextView_Regular)itemView.findViewById(R.id.MyTextView_Regular_PhoneNo);
			addressText=(MyTextView_Regular)itemView.findViewById(R.id.MyTextView_Regular_DefaultAddress);
		}


	}

}
