/*
 * Shows insurance panels as image tiles in a RecyclerView; tapping a tile passes that panel's id
 * to the listener given at construction.
 */
package adapters;

import Common.RoundedImageView.RoundedImageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syvivik.R;

import panel.InsuranceItem;
import listeners.InsuranceClickListener;

import java.util.List;

public class InsuranceAdapter extends RecyclerView.Adapter<InsuranceAdapter.InsuranceViewHolder>  {
	private Context context;
	private List<InsuranceItem> items;
	private InsuranceClickListener listener;

	public InsuranceAdapter(Context context,List<InsuranceItem> items,InsuranceClickListener listener) {
		this.context=context;
		this.items=items;
		this.listener=listener;
	}

	@Override
	public InsuranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_list_lay, parent, false);
		return new InsuranceViewHolder(view);
	}

	@Override
	public void onBindViewHolder(InsuranceViewHolder holder, int position) {
		// The id is copied into a final local so the click listener set on this bind reports the
		// item bound now, not one bound later to the same holder.
		final InsuranceItem item=items.get(position);
		final String insuranceId=item.getId();
		final String imageurl=item.getImageUrl();

		holder.mainLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPanelSelected(insuranceId);
			}
		});

		try {
			// Picasso shows the placeholder while loading and again if the load fails; an
			// exception raised while setting up the load is only printed.
			com.squareup.picasso.Picasso.with(context).load(imageurl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.picture);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	@Override
	public int getItemCount() {
		return items.size();
	}

	class InsuranceViewHolder extends RecyclerView.ViewHolder
	{
		public RoundedImageView picture;
		public LinearLayout mainLayout;
		/**
		 * Views are looked up once per holder and reused on every bind.
		 */
		public InsuranceViewHolder(View itemView) {
			super(itemView);
			picture=(RoundedImageView)itemView.findViewById(R.id.RoundedImageView_InsPic);
			mainLayout=(LinearLayout)itemView.findViewById(R.id.LinearLayout_MainLay);
		}
	}
}
