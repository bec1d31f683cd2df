/*
 * Backs a sticky-header list of doctors: each row shows name, education, phone, languages and
 * photo, and a tap opens the doctor detail screen with that doctor's id. Rows are grouped under
 * speciality headers. getHeaderView shows the speciality name from the item, and getHeaderId turns
 * that name into a number through a database lookup, so a new header appears wherever the number
 * changes between neighbouring rows. Rows are built once per position and cached, with one view
 * type per position.
 */
package adapters;

import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvivik.Doc_detail_Screen;
import com.syvivik.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import app.database.DatabaseHelper;
import doctor.DoctorItem;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private List<DoctorItem> items;
    private ArrayList<String> headerNames;
    private Map<Integer, View> viewCache;
    private boolean headerEnabled=true;
    private DatabaseHelper database;

    public DoctorListAdapter(Context context, List<DoctorItem> items,DatabaseHelper database) {
        this.viewCache = new HashMap<>();
        this.headerNames=new ArrayList<>();
        System.out.println("rowItem :"+items.size());
        this.context = context;
        this.items = items;
        this.database=database;
    }
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup arg2) {

            String headerTitle = items.get(position).getSpecialityId1();

            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView= mInflater.inflate(R.layout.header_item, null);
            MyTextView_Regular headerName=(MyTextView_Regular)convertView.findViewById(R.id.textItem);
            headerName.setText(headerTitle);

        return convertView;
    }
    @Override
    public long getHeaderId(int position) {
        String headerTitle=items.get(position).getSpecialityId1();
        // Single quotes in the name are doubled, so a name like Children's becomes Children''s
        // inside the SQL literal; the query runs again on every call.
        String speciality_id=database.queryValue("select id from org_speciality where speciality_name='" +String.valueOf(headerTitle).replace("'", "''")+"'");

        // keep only the digits of the looked-up id
        speciality_id=speciality_id.replaceAll("([a-z])","");
        speciality_id=speciality_id.replaceAll("([A-Z])","");

        // After ASCII letters are stripped, 12 stays 12 and ID12 becomes 12. Anything else left
        // over, such as a space, a minus sign or an empty result, fails this check and gives 0, so
        // all such rows share one header.
        if(speciality_id.matches("[0-9]+"))
        {
            // A run of digits beyond the range of long makes parseLong throw
            // NumberFormatException, which is not caught here.
            return Long.parseLong(speciality_id);
        }

        return 0;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (viewCache.containsKey(position)) {
            return viewCache.get(position);
        }

        final DoctorItem rowItem = (DoctorItem) getItem(position);
        // Empty name, education, phone and language values show as NA; the photo URL and doctor id
        // are used as given.
        String name=rowItem.getDoctorName();
        name=name.length()==0?"NA":name;
        String educationAchivement=rowItem.getEducation();
        educationAchivement=educationAchivement.length()==0?"NA":educationAchivement;
        String mobileNo=rowItem.getPhoneNo();
        mobileNo=mobileNo.length()==0?"NA":mobileNo;
        String language =rowItem.getLanguages();
        language=language.length()==0?"NA":language;
        String profilePhoto=rowItem.getImageUrl();
        final String org_doc_id=rowItem.getDoctorId();

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi= mInflater.inflate(R.layout.find_doc_list_lay, null);
        MyTextView_Bold docName=(MyTextView_Bold)vi.findViewById(R.id.MyTextView_Bold_DocName);
        MyTextView_Regular eduAchivement=(MyTextView_Regular)vi.findViewById(R.id.MyTextView_Regular_Education);
        MyTextView_Regular contact=(MyTextView_Regular)vi.findViewById(R.id.MyTextView_Regular_PhoneNo);
        MyTextView_Regular lang=(MyTextView_Regular)vi.findViewById(R.id.MyTextView_Regular_Language);
        LinearLayout main=(LinearLayout) vi.findViewById(R.id.LinearLayout_MainLay);

        // The whole row is the tap target. SINGLE_TOP reuses the detail screen if it is already at
        // the top of the task, and the doctor id travels in the ID extra.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Doc_detail_Screen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("ID",org_doc_id);
                context.startActivity(intent);
            }
        });



        CircularImageView userPic=(CircularImageView)vi.findViewById(R.id.circularImageView_UserPic);
        docName.setText(name);
        contact.setText(mobileNo);
        eduAchivement.setText(educationAchivement);
        lang.setText(language);
        try
        {
            // Same image handling as the appointment rows, except that a failure to start the load
            // prints its stack trace.
            Picasso.with(context).load(profilePhoto).placeholder(R.drawable.doc_error_image).error(R.drawable.doc_error_image).into(userPic);
        }
        catch(Exception ex)
        {ex.printStackTrace();}
        viewCache.put(position, vi);
        return vi;
    }
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position itself, unless an equal item appears earlier in the list.
        return items.indexOf(getItem(position));
    }
}
