/*
 * Binds a list of MedicationItem records to ListView rows, refilling a recycled row when the
 * ListView supplies one and inflating medications_list_layout otherwise. Each row shows the item's
 * name on a background that alternates by position. Tapping a row restyles the name as selected,
 * switches the radio image and the background, and passes the item's id and name to the static
 * Add_Reminder_Screen instance.
 */
package adapters;

import Common.MyTextView_Regular;
import Common.CommonUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import medication.MedicationItem;

import com.syvivik.Add_Reminder_Screen;
import com.syvivik.R;

import java.util.List;

//This class is used to load the medication list in a ListView
public class MedicationListAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference and read on every call, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    List<MedicationItem> items;

    public MedicationListAdapter(Context _context, List<MedicationItem> rowItems) {
        this.context = _context;
        this.items = rowItems;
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
        // List.indexOf returns the first index of an equal element, so for distinct items the id
        // equals the position, while equal items share the earlier index.
        return items.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflates only when there is no recycled row to reuse; otherwise the old row is
            // refilled below.
            convertView = mInflater.inflate(R.layout.medications_list_layout, null);
        }

        MedicationItem record=items.get(position);

        String MedicationName=record.getName();

        LinearLayout linearLayout_MainLay=(LinearLayout)convertView.findViewById(R.id.LinearLayout_MainLay);
        final ImageView imageView_Radio=(ImageView)convertView.findViewById(R.id.ImageView_Radio);

        final MyTextView_Regular myTextView_Regular_MedicationName=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_MedicationName);

        // Set again on every bind, so a recycled row acts on the record for its current position.
        linearLayout_MainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CommonUtils.setSelectedStyle(context,myTextView_Regular_MedicationName);
                String medication_id=record.getId();
                String description=record.getName();

                //Mark the row as selected and pass the medication on
                imageView_Radio.setImageResource(R.drawable.radio_selected);
                linearLayout_MainLay.setBackgroundColor(context.getResources().getColor(R.color.Selected_bar));
                // Sends the id, the name and the literal "Med" through the static instance field,
                // which must be set before any row is tapped or this call throws a
                // NullPointerException.
                Add_Reminder_Screen.instance.onMedicationSelected(medication_id,description,"Med");

            }
        });

        // Even positions get white and odd ones cat_color, so position 0 is white and position 1
        // is cat_color; this also replaces a Selected_bar color left on a recycled row.
        if (position % 2 == 0)
        {
            linearLayout_MainLay.setBackgroundResource(R.color.white);
        } else
        {
            linearLayout_MainLay.setBackgroundResource(R.color.cat_color);
        }

        myTextView_Regular_MedicationName.setText(MedicationName);

        return convertView;
    }


}
