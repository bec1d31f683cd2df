/*
 * Feeds a sticky-header list of doctors, where each row shows name, education, phone and languages
 * with a photo. The header id comes from looking up the row's speciality name in the
 * org_speciality table, while the header view just shows that name. Rows are built once per
 * position and kept in viewCache, and every position is its own view type. Tapping a row opens the
 * doctor detail screen with that doctor's id.
 */
package adapters;

import Common.MyTextView_Bold;
import Common.MyTextView_Regular;
import Common.RoundedImageView.RoundedImageView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivik.Doc_detail_Screen;
import com.syvivik.R;

import app.database.DatabaseHelper;
import doctor.DoctorItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListAdapter2 extends BaseAdapter implements se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
	 private boolean showHeaders = true;
	private Context context;
	/**
	 * Maps a position to the row view built for it; entries are never removed, so a row is reused
	 * as first built for the adapter's lifetime.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	private ArrayList<String> specialityNames = new ArrayList<String>();
	private List<DoctorItem> doctors ;
	private DatabaseHelper dbHelper;
	
	public DoctorListAdapter2(Context context, List<DoctorItem> doctors, DatabaseHelper dbHelper) {
		System.out.println("rowItem :"+doctors.size());
		this.context = context;
		this.doctors = doctors;
		this.dbHelper = dbHelper;

	}
	
 
	/**
	 * A fresh header view is inflated on every call; the given convertView is ignored.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
 
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.header_item, null);

            DoctorItem doctorItem = doctors.get(position);
            String specialityName = doctorItem.getSpecialityId1();

            MyTextView_Bold textView = (MyTextView_Bold) convertView.findViewById(R.id.textItem);

            textView.setText(specialityName);
	        return convertView;

	    }
	 
	    @Override
	    public long getHeaderId(int position) {

        DoctorItem doctorItem = doctors.get(position);
        String specialityName = doctorItem.getSpecialityId1();
        // Single quotes in the name are doubled so a name containing an apostrophe stays one SQL
        // string literal.
        String specialityId = dbHelper.queryValue("select id from org_speciality where speciality_name='" + String.valueOf(specialityName).replace("'", "''") + "'");
        // strip letters so only a numeric id remains
        specialityId = specialityId.replaceAll("([a-z])", "");
        specialityId = specialityId.replaceAll("([A-Z])", "");
        // Only an all-digit remainder is parsed: a result of 12 gives id 12, while a result with
        // spaces, punctuation or nothing left falls back to 0, which puts all such rows under one
        // shared header.
        boolean valid = specialityId.matches("[0-9]+");
        long id = 0;
        if(valid)
        {
            id = Long.parseLong(specialityId);
        }
        return id;
	    }
 
	@Override
	public int getCount() {
		return doctors.size();		
	}

	@Override
	public Object getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return doctors.indexOf(getItem(position));
	}

	@Override
	public int getItemViewType(int position) {
		// Giving each position its own view type keeps the list from recycling rows across
		// positions, which getView's cache relies on.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// At least one type is reported, since the list rejects a count of zero even when there
		// are no doctors.
		return Math.max(1, this.getCount());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// each row is built once and reused for its position
		if (viewCache.containsKey(position)) {
			return viewCache.get(position);
		}
		DoctorItem doctorItem = doctors.get(position);
		String fname = doctorItem.getDoctorName();
		String docName = "";
		// Each empty field is shown as NA; fname is reused as the scratch variable for all four
		// fields.
		if(fname.length() == 0)
		{
			fname = "NA";
		}
		docName = fname;
		fname = doctorItem.getEducation();
		String education = "";
		if(fname.length() == 0)
		{
			fname = "NA";
		}
		education = fname;

		fname = doctorItem.getPhoneNo();
		String phone = "";
		if(fname.length() == 0)
		{
			fname = "NA";
		}
		phone = fname;

		fname = doctorItem.getLanguages();
		String language = "";
		if(fname.length() == 0)
		{
			fname = "NA";
		}
		language = fname;

		final String docUrl = doctorItem.getImageUrl();
		final String docId = doctorItem.getDoctorId();



		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = mInflater.inflate(R.layout.find_doc_list_lay, null);
		TextView docName_text=(MyTextView_Bold)convertView.findViewById(R.id.MyTextView_Bold_DocName);
		TextView education_text=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_Education);
		TextView phone_text=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_PhoneNo);
		TextView language_text=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_Language);

		LinearLayout mainLayout=(LinearLayout)convertView.findViewById(R.id.LinearLayout_MainLay);
		mainLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// SINGLE_TOP reuses the detail screen if it is already on top instead of stacking
				// another copy; the doctor id travels under the key ID.
				Intent i=new Intent(context,Doc_detail_Screen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.putExtra("ID",docId);
				context.startActivity(i);
			}
		});
		
		final RoundedImageView img=(RoundedImageView)convertView.findViewById(R.id.RoundedImageView_UserPic);

		docName_text.setText(docName);
		phone_text.setText(phone);
		education_text.setText(education);
		language_text.setText(language);

		try
		{
			// The same drawable serves as placeholder while loading and as the image on failure;
			// an exception thrown while setting up the load is printed and the row is still cached
			// and returned.
			com.squareup.picasso.Picasso.with(context).load(docUrl).placeholder(R.drawable.doc_error_image).error(R.drawable.doc_error_image).into(img);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		viewCache.put(position, convertView);
		return convertView;	
	}

}
