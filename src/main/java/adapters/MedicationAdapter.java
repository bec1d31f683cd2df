/*
 * ListView adapter over a list of UserMedication that reuses convertView or inflates
 * medications_list_layout, shows each name and stripes rows by position parity. Tapping a row
 * hides the keyboard, marks that row's radio image and background as selected, and reports the id,
 * name and the source tag "User_Med" to Add_Reminder_Screen.instance.onMedicationSelected.
 */
package adapters;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvivik.Add_Reminder_Screen;
import com.syvivik.R;

import usermedication.UserMedication;

import java.util.List;

public class MedicationAdapter extends BaseAdapter {
    List<UserMedication> medications;
    Context context;
    public MedicationAdapter(Context context,List<UserMedication> medications){
        this.context=context;
        this.medications=medications;
    }
    @Override
    public int getCount() {
        return this.medications.size();
    }

    @Override
    public Object getItem(int position) {
        return this.medications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index of an element equal to the one at this position, so with equal
        // entries at positions 1 and 4, both report id 1.
        return this.medications.indexOf(this.getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //inflate view
        View v=convertView;
        // A recycled row is reused as it stands; only a missing one is inflated.
        if(v==null){
            LayoutInflater inflator=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v=inflator.inflate(R.layout.medications_list_layout,null);
        }
        //get data
        final UserMedication med=medications.get(position);
        final String medicationId=med.getId();
        final String medicationName=med.getName();
        final LinearLayout mainLayout=(LinearLayout)v.findViewById(R.id.LinearLayout_MainLay);
        final ImageView radioImage=(ImageView)v.findViewById(R.id.ImageView_Radio);
        final MyTextView_Regular nameView=(MyTextView_Regular) v.findViewById(R.id.MyTextView_Regular_MedicationName);
        //set click listener
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(context,nameView);
                radioImage.setImageResource(R.drawable.radio_selected);
                // getView sets the background again on every bind, so this highlight lasts until
                // the row is next bound.
                mainLayout.setBackgroundColor(context.getResources().getColor(R.color.Selected_bar));
                // Relies on the screen's static instance being set when the row is tapped.
                Add_Reminder_Screen.instance.onMedicationSelected(medicationId,medicationName,"User_Med");
            }
        });
        //set background color
        if(position%2==0){
            mainLayout.setBackgroundResource(R.color.cat_color);
        }
        else {
            mainLayout.setBackgroundResource(R.color.white);
        }
        //set data
        nameView.setText(medicationName);
        return v;
    }
}
