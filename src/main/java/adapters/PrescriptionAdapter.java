/*
 * Lists Prescription records under sticky headers from the StickyListHeaders library. getHeaderId
 * turns each record's date and time into milliseconds, so consecutive rows with the same value
 * share one header, and getHeaderView draws that header's formatted date and time. Body rows show
 * the doctor and the diagnosis, with "NA" for empty values, and are inflated once per position and
 * cached. Tapping a row's details opens PDF_File_Screen_View with the PDF URL, the id and the date
 * when the URL is valid, and otherwise shows a message.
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
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivik.PDF_File_Screen.PDF_File_Screen_View.PDF_File_Screen_View;
import com.syvivik.R;

import prescriptions.Prescription;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//This class is used to load the prescription list with date headers
public class PrescriptionAdapter extends BaseAdapter implements  se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

    private Context context;
    private List<Prescription> items;
    private boolean enabled = true;
    /**
     * Body rows by position; headers are not cached here.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    private ArrayList<String> strings = new ArrayList<String>();

    public PrescriptionAdapter(Context context, List<Prescription> items) {

        System.out.println("rowItem :" + items.size());
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Reads "yyyy-MM-dd" and prints "MMM dd,yyyy", with no space after the comma. Input that does
     * not match gives "".
     */
    private String formatDate(String arrivalDate){
        String output="";
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outTime = new SimpleDateFormat("MMM dd,yyyy");
        try {
            Date dat = df.parse(arrivalDate);
             output=outTime.format(dat);
            System.out.println(output);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Both patterns use the 12-hour hh field and there is no AM/PM marker in the input, so
     * "09:30:00" comes out as "09:30 AM". Input that does not match gives "".
     */
    private String formatTime(String arrivalTime){
        String output="";
        DateFormat df = new SimpleDateFormat("hh:mm:ss");
        DateFormat outTime = new SimpleDateFormat("hh:mm a");
        try {
            Date dat = df.parse(arrivalTime);
            output=outTime.format(dat);
            System.out.println(output);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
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
        // Each position gets its own type, so cached body rows are never recycled across
        // positions.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Kept at least 1, because ListView rejects a view type count below 1 for an empty list.
        return Math.max(1, getCount());
    }


    // Header id: the prescription's date and time in milliseconds, 0 if unparseable
    @Override
    public long getHeaderId(int position) {

        Prescription record=items.get(position);

        String date=record.getDate();
        String time=record.getTime();
        Date notificationDate;
        long lastTime=0;
        // Joined with a space, as in "yyyy-MM-dd 09:30:00". Rows share a header only when both
        // their date and time match, and every unparseable row gets 0, so such rows group together
        // when adjacent.
        String date_time=date+" "+time;

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            notificationDate = format.parse(date_time);
            lastTime=notificationDate.getTime();

        } catch (Exception e) {

        }

        return lastTime;
    }

    // Header view showing the prescription's date and time
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        Prescription row_pos = items.get(position);

        String date=row_pos.getDate();
        date=formatDate(date);
        String time=row_pos.getTime();
        time=formatTime(time);
        MyTextView_Regular myTextView_Regular_Date;
        MyTextView_Regular myTextView_Regular_Time;

          LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Always inflates a new header view and ignores convertView.
        convertView = mInflater.inflate(R.layout.prescription_header, null);

        myTextView_Regular_Date=(MyTextView_Regular) convertView.findViewById(R.id.MyTextView_Regular_Date);
        myTextView_Regular_Time=(MyTextView_Regular) convertView.findViewById(R.id.MyTextView_Regular_Time);

        myTextView_Regular_Date.setText(""+date);
        myTextView_Regular_Time.setText(""+time);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position already built returns its cached row without rebinding.
        if (viewCache.containsKey(position)) {
            return viewCache.get(position);
        }

        Prescription record=items.get(position);

        final String prescriptionId=record.getPrescriptionId();
        final String date=record.getDate();
        String doctor_name=record.getDoctorName();
        final String pdf_file=record.getPdfUrl();
        String diagnosis=record.getDiagnosis();

        // Empty doctor and diagnosis values show as "NA".
        if(doctor_name.length()==0){
            doctor_name="NA";
        }
        if(diagnosis.length()==0){
            diagnosis="NA";
        }

         LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Always inflates a new row, since each position keeps its own cached view.
        convertView = mInflater.inflate(R.layout.prescription_lay, null);

        TextView myTextView_Bold_DocName;
        TextView myTextView_Regular_Diagnosis;
        LinearLayout linearLayout_Details;

        myTextView_Bold_DocName=(MyTextView_Bold) convertView.findViewById(R.id.MyTextView_Bold_DocName);
        myTextView_Regular_Diagnosis=(MyTextView_Regular) convertView.findViewById(R.id.MyTextView_Regular_Diagnosis);
        linearLayout_Details=(LinearLayout)convertView.findViewById(R.id.LinearLayout_Details);

        // The URL, id and date are final captures, so the handler uses this row's values.
        linearLayout_Details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(URLUtil.isValidUrl(pdf_file)) {
                    Intent intent = new Intent(context, PDF_File_Screen_View.class);
                    // The receiving screen must read these exact keys, including "PDF_URl" with
                    // its lowercase l.
                    intent.putExtra("PDF_URl", pdf_file);
                    intent.putExtra("id", prescriptionId);
                    intent.putExtra("date", date);
                    context.startActivity(intent);
                }
                else{
                    CommonUtils.showMessage("No details found.",context);
                }

            }
        });

        myTextView_Bold_DocName.setText(doctor_name);
        myTextView_Regular_Diagnosis.setText(diagnosis);

        // Stored so later calls for this position skip inflation and binding.
        viewCache.put(position, convertView);
        return convertView;
    }

}
