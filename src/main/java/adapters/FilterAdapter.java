/*
 * Lists specialities as checkable rows for filtering and keeps each row's check state in step with
 * the static selectedSpecialities collection on Book_Appointment_Screen, which holds the
 * selection. Rows are recycled through convertView. Every getView call therefore resets the box
 * from that collection and replaces the listeners left behind by whichever item the view showed
 * before.
 */
package adapters;

import Common.MyTextView_Regular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvivik.Book_Appointment_Screen;
import com.syvivik.R;

import speciality.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter{
    Context context;
    /**
     * The empty list is replaced by the constructor's argument, which is kept by reference.
     */
    private List<FilterItem> items = new ArrayList<>();

    public FilterAdapter(Context context, List<FilterItem> items) {
        System.out.println("rowItem :"+items.size());
        this.context = context;
        this.items = items;
    }
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.filter_lay, null);
        }
        FilterItem rowItem = items.get(position);
        final String id=rowItem.getId();
        String name=rowItem.getName();

        com.rey.material.widget.CheckBox checkBox=(com.rey.material.widget.CheckBox)convertView.findViewById(R.id.CheckBox_SelectProduct);
        // This must run on every call, because a recycled view still holds the previous item's
        // check state.
        if(Book_Appointment_Screen.selectedSpecialities.contains(id))
        {
            checkBox.setChecked(true);
        }
        else
        {
            checkBox.setChecked(false);
        }

        MyTextView_Regular value=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_Value);
        LinearLayout mainLayout=(LinearLayout)convertView.findViewById(R.id.LinearLayout_MainLay);


        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row flips the box itself and mirrors the change into the shared
                // collection, removing the id only when it is present.
                if(checkBox.isChecked())
                {
                    checkBox.setChecked(false);
                    if(Book_Appointment_Screen.selectedSpecialities.contains(rowItem.getId()))
                        Book_Appointment_Screen.selectedSpecialities.remove(rowItem.getId());
                }
                else
                {
                    checkBox.setChecked(true);
                    Book_Appointment_Screen.selectedSpecialities.add(rowItem.getId());
                }
            }
        });
        // A tap on the box has already toggled it when this runs, so the box's new state decides
        // whether the id is added or removed.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox.isChecked())
                    Book_Appointment_Screen.selectedSpecialities.add(rowItem.getId());
                else
                {
                    if(Book_Appointment_Screen.selectedSpecialities.contains(rowItem.getId()))
                        Book_Appointment_Screen.selectedSpecialities.remove(rowItem.getId());
                }
            }
        });
        value.setText(name);
        return convertView;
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
