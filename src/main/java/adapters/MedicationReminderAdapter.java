/*
 * Binds MedicationReminder records to rows on the medications screen. Each row shows the medicine
 * name looked up in the database, the dosage, the note and the formatted reminder time. The active
 * and deleted flags choose one of three looks (current, discontinued or deleted), each with its
 * own status text and its own enable, edit and disable icons. The edit control opens
 * Add_Reminder_Screen with the record in edit mode. The enable and disable controls report the row
 * id and a toggle word to the MedicationActionListener given at construction, which makes the
 * actual change.
 */
package adapters;

import Common.MyTextView_Bold;
import Common.MyTextView_Regular;
import Common.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.syvivik.Add_Reminder_Screen;
import com.syvivik.R;

import reminder.MedicationReminder;
import app.database.DatabaseHelper;
import listeners.MedicationActionListener;

import java.util.List;

//This class is used to load medication list in ListView in Medications Screen
public class MedicationReminderAdapter extends BaseAdapter {

    Context context;
    List<MedicationReminder> items;

    /**
     * Used only to resolve the medicine name shown in each row.
     */
    private DatabaseHelper database;

    /**
     * Receives every onToggle call; the adapter itself never writes a status.
     */
    private MedicationActionListener actionListener;

    public MedicationReminderAdapter(Context _context, List<MedicationReminder> rowItems,DatabaseHelper database, MedicationActionListener listener) {
        this.context = _context;
        this.items = rowItems;
        this.database=database;
        this.actionListener = listener;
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
        // Equals the position when items are distinct, because indexOf finds the first equal
        // element.
        return items.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflates only when the ListView has no recycled row; a reused row is rebound in full
            // below.
            convertView = mInflater.inflate(R.layout.medications_new_layout, null);
        }

        MedicationReminder record=items.get(position);

        // The row id of the reminder, which is the key handed to onToggle.
        final String medicationKey=record.getRowId();
        String org_medication_id=record.getMedicineId();
        String org_user_medication_id=record.getUserMedicineId();

        // Placeholder only; both branches below overwrite it with whatever querySingleValue
        // returns.
        String med_name="0";
        // A medicine id of "0" or "" takes the name from org_user_medication by the user medicine
        // id; any other value, such as "12", is looked up in org_medication by that id.
        if(org_medication_id.equalsIgnoreCase("0") || org_medication_id.length()==0){
            // Each id is trimmed and every single quote is doubled so the value stays inside the
            // quoted SQL literal, so a'b becomes a''b.
            med_name=database.querySingleValue("select mdcn_name from org_user_medication where id='"+org_user_medication_id.trim().replace("'", "''")+"'");
        }
        else{
            med_name=database.querySingleValue("select mdcn_name from org_medication where id='"+org_medication_id.trim().replace("'", "''")+"'");
        }
        String dosage=record.getDosage();
        String dosage_unit=record.getDosageUnit();
        String time=record.getReminderTime();
        String note=record.getNotes();
        final String delete_status=record.getDeletedStatus();
        final String activeStatus=record.getActiveStatus();
        // Captured by the edit click handler so it can pass the whole record.
        final MedicationReminder reminderItem = record;

        // Converted to display form by CommonUtils and then shown after " at ".
        time=CommonUtils.formatTime(time);

        ImageView imageView_Disable=(ImageView)convertView.findViewById(R.id.ImageView_Disable);
        ImageView imageView_Edit=(ImageView)convertView.findViewById(R.id.ImageView_Edit);
        ImageView imageView_Enable=(ImageView)convertView.findViewById(R.id.ImageView_Enable);

        MyTextView_Bold myTextView_Bold_MedName=(MyTextView_Bold)convertView.findViewById(R.id.MyTextView_Bold_MedName);
        MyTextView_Bold myTextView_Bold_Time=(MyTextView_Bold)convertView.findViewById(R.id.MyTextView_Bold_Time);

        MyTextView_Regular myTextView_Regular_Dosage=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_Dosage);
        MyTextView_Regular myTextView_Regular_Notes=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_Notes);
        MyTextView_Regular myTextView_Regular_ReminderDate=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_ReminderDate);

        MaterialRippleLayout materialRippleLayout_Enable=(MaterialRippleLayout)convertView.findViewById(R.id.MaterialRippleLayout_Enable);
        MaterialRippleLayout materialRippleLayout_Edit=(MaterialRippleLayout)convertView.findViewById(R.id.MaterialRippleLayout_Edit);
        MaterialRippleLayout materialRippleLayout_Disable=(MaterialRippleLayout)convertView.findViewById(R.id.MaterialRippleLayout_Disable);

        myTextView_Bold_MedName.setText(med_name);
        // With dosage "2" and unit "tablets" the text reads "Take 2 tablets".
        myTextView_Regular_Dosage.setText("Take "+dosage+" "+dosage_unit);
        myTextView_Regular_Notes.setText(note);
        myTextView_Regular_ReminderDate.setText(" at "+time);

        // Comparisons ignore case. A row with deleted "N" and an active value other than Y or N
        // matches none of the three branches, so a recycled view keeps its last status text and
        // icons.
        if(activeStatus.equalsIgnoreCase("Y") && delete_status.equalsIgnoreCase("N")){
            //Current medication

            myTextView_Bold_Time.setTextColor(context.getResources().getColor(R.color.Actionbar_Color));
            imageView_Disable.setImageResource(R.drawable.disable_active);
            imageView_Edit.setImageResource(R.drawable.edit_reminder_active);
            imageView_Enable.setImageResource(R.drawable.enable_deactive);
            myTextView_Bold_Time.setText("Current Medication");
        }
        else if(activeStatus.equalsIgnoreCase("N") && delete_status.equalsIgnoreCase("N")){
            //Discontinued
            myTextView_Bold_Time.setTextColor(context.getResources().getColor(R.color.Address_color));
            imageView_Disable.setImageResource(R.drawable.disable_inactive);
            imageView_Edit.setImageResource(R.drawable.edit_reminder_inactive);
            imageView_Enable.setImageResource(R.drawable.enable_active);
            myTextView_Bold_Time.setText("Discontinued");
        }
        else if(delete_status.equalsIgnoreCase("Y")){
            //Delete: no status, and none of the actions applies
            myTextView_Bold_Time.setText("");
            imageView_Disable.setImageResource(R.drawable.disable_inactive);
            imageView_Edit.setImageResource(R.drawable.edit_reminder_inactive);
            imageView_Enable.setImageResource(R.drawable.enable_deactive);
        }


        // Has no status check, so edit opens even for deleted or discontinued rows. The record
        // goes in as the "Medication_Class" extra, which compiles only because MedicationReminder
        // fits one of Intent's putExtra value types.
        materialRippleLayout_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(context,Add_Reminder_Screen.class);
                intent.putExtra("Medication_Class",reminderItem);
                intent.putExtra("Flag","Edit");
                context.startActivity(intent);
            }
        });

        materialRippleLayout_Disable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {


                // Toggles both ways from the statuses captured at bind time: a current row sends
                // "Disable", a discontinued one sends "Enable", and a deleted row sends nothing.
                if(activeStatus.equalsIgnoreCase("Y") && delete_status.equalsIgnoreCase("N")){
                    actionListener.onToggle(medicationKey, "Disable");
                }
                else if(activeStatus.equalsIgnoreCase("N") && delete_status.equalsIgnoreCase("N")){
                    actionListener.onToggle(medicationKey, "Enable");

                }


            }
        });

        // Acts only on a discontinued reminder.
        materialRippleLayout_Enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                if(activeStatus.equalsIgnoreCase("Y") && delete_status.equalsIgnoreCase("N")){

                }
                else if(activeStatus.equalsIgnoreCase("N") && delete_status.equalsIgnoreCase("N")){
                    actionListener.onToggle(medicationKey, "Enable");
                }

            }
        });

        return convertView;
    }



}
