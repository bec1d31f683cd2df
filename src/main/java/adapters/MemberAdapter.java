/*
 * Builds one row per FamilyMember showing the name with the relation, the email, the phone, a
 * multi-line address and a photo loaded through Picasso. Each position is inflated once and stored
 * in a cache keyed by position. getItemViewType returns the position itself, so the ListView never
 * passes one position's row to another. Cached rows are returned unchanged, and nothing clears the
 * cache, so edits to an item whose row is already built do not show in this adapter.
 */
package adapters;

import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import family.FamilyMember;

import com.syvivik.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//This class is used to load the member list in a ListView
 public class MemberAdapter extends BaseAdapter {

    private Context context;
    private List<FamilyMember> items;
    private boolean enabled = true;
    /**
     * Row views by position, filled in getView and never cleared, so each position is inflated at
     * most once per adapter.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    private ArrayList<String> strings = new ArrayList<String>();
    private String title = "";

    public MemberAdapter(Context context, List<FamilyMember> items, String title) {

        System.out.println("rowItem :" + items.size());
        this.context = context;
        this.items = items;
        this.title = title;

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
        return items.indexOf(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Works with getViewTypeCount to give every position its own type, which keeps the
        // ListView from recycling cached rows across positions.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Math.max keeps the count at least 1, because ListView rejects a view type count below 1
        // even for an empty list.
        return Math.max(1, getCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a position already built, the cached row is returned and all binding is skipped.
        if (viewCache.containsKey(position)) {
            return viewCache.get(position);
        }

         String address = "";


        FamilyMember rowItem = items.get(position);

         String relationship = rowItem.getRelation();
         String first_name = rowItem.getFirstName();
         String last_name = rowItem.getLastName();
         String email_id = rowItem.getEmail();
        if(email_id.length()==0){
            email_id="NA";
        }


         String phone_number = rowItem.getPhone();
         String photo = rowItem.getPhotoUrl();
         String address_line1 = rowItem.getAddressLine();
         String city = rowItem.getCity();
         String state = rowItem.getStateName();
         String pin_code = rowItem.getPostalCode();
         String country = rowItem.getCountry();

         LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Always inflates a fresh row and ignores convertView, since each position keeps its own
        // cached view.
        convertView = mInflater.inflate(R.layout.member_lay, null);

         CircularImageView circularImageView_UserPic = (CircularImageView) convertView
                .findViewById(R.id.circularImageView_UserPic);

         TextView myTextView_Bold_UserName = (MyTextView_Bold) convertView
                .findViewById(R.id.MyTextView_Bold_UserName);
         TextView myTextView_Regular_EmaiID = (MyTextView_Regular) convertView
                .findViewById(R.id.MyTextView_Regular_EmaiID);

         TextView myTextView_Regular_PhoneNo = (MyTextView_Regular) convertView
                .findViewById(R.id.MyTextView_Regular_PhoneNo);


         TextView myTextView_Regular_DefaultAddress = (MyTextView_Regular) convertView
                .findViewById(R.id.MyTextView_Regular_DefaultAddress);

        // First name "F", last name "L" and relation "R" show as "F L (R)".
        myTextView_Bold_UserName.setText(first_name+" "+last_name+" ("+relationship+")");
        myTextView_Regular_EmaiID.setText(email_id);
        myTextView_Regular_PhoneNo.setText(phone_number);
        if(address_line1.length()==0){
            myTextView_Regular_DefaultAddress.setText("NA");
        }
        else{
            address =address_line1+", " +city+"\n"+state+ " "+pin_code+"\n"+country;
            myTextView_Regular_DefaultAddress.setText(address);

        }

        // Picasso fits the image to the view and shows profile_icon while loading and on error. An
        // empty URL leaves the layout's default image. Exceptions thrown by the call itself are
        // printed and the row is still returned.
        if(photo.length()>0) {
            try {
                com.squareup.picasso.Picasso.with(context).load(photo).fit().placeholder(R.drawable.profile_icon).error(R.drawable.profile_icon).into(circularImageView_UserPic);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }


        // Cached after binding, so the next request for this position returns at the top of
        // getView.
        viewCache.put(position, convertView);
        return convertView;
    }

}
