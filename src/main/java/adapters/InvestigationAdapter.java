/*
 * Feeds a sticky-header list of investigation results, one row per item with test, lab, doctor,
 * remarks, specimen number and a reformatted date and time. Rows are grouped by the item's numeric
 * group id, and each header shows the lab name of the row it is drawn for. As in the doctor list,
 * each position is its own view type and its row is built once and kept in viewCache. Tapping a
 * row's details opens a PDF viewer for a valid details URL, or shows a message otherwise.
 */
package adapters;

import Common.CommonUtils;
import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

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

import investigationlist.InvestigationItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestigationAdapter extends BaseAdapter implements se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
    private boolean showHeaders = true;
    /**
     * Overwritten with each row built, so it holds the formatted date of the last row built; each
     * click listener uses its own copy, rowDate.
     */
    private String currentDate = "";
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    private Context context;
    private List<InvestigationItem> items;
    private ArrayList<String> headerNames = new ArrayList<String>();

    public InvestigationAdapter(Context context, List<InvestigationItem> rowItem) {
        System.out.println("rowItem :" + rowItem.size());
        this.context = context;
        this.items = rowItem;
    }

    private String formatDate(String dt)
    {
        String formattedDate = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Year-month-day input becomes abbreviated month, two-digit day, a comma with no space and
        // the year; a string that fails to parse yields an empty string.
        DateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy");
        try {
            formattedDate = outputFormat.format(inputFormat.parse(dt));
            System.out.println(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;

    }

    private String formatTime(String dt)
    {
        String formattedDate = "";
        // Input is read with a 12-hour hour field and written with an AM/PM marker, so 09:30:00
        // becomes 09:30 AM in an English locale; unparseable input yields an empty string.
        DateFormat inputFormat = new SimpleDateFormat("hh:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        try {
            formattedDate = outputFormat.format(inputFormat.parse(dt));
            System.out.println(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {

        InvestigationItem investigationItem = items.get(position);
        String title = investigationItem.getLabName();

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new header; convertView is ignored.
        convertView = mInflater.inflate(R.layout.medical_records_header, null);

        MyTextView_Regular textView = (MyTextView_Regular) convertView.findViewById(R.id.MyTextView_Regular_Header);
        textView. setText(title);
        return convertView;}

    @Override
    public long getHeaderId(int position) {
        InvestigationItem investigationItem = items.get(position);
        String groupId = investigationItem.getGroupId();
        long id = 0;
        try
        {
            // A group id that is not a plain number, null included, is caught and leaves the id at
            // 0, so all such rows share one header.
            id = Long.parseLong( groupId);
        }
        catch(Exception e)
        {

        }
        return id;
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
        // One view type per position keeps rows from being recycled between positions, which the
        // cache in getView depends on; the type count below never drops under one.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, this.getCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // each row is built once and reused for its position
        if (viewCache.containsKey(position)) {
            return viewCache.get(position);
        }
        InvestigationItem it = items.get(position);
        final String id = it.getId();
        final String testName = it.getTestName();
        final String labName = it.getLabName();
        String status = it.getStatusCode();

        final String doctorName = it.getDoctorName();
        final String date = it.getDate();
        final  String remarks = it.getRemarks();
        final String specNo = it.getSpecimenNo();
        final String detailsUrl = it.getDetailsUrl();
        this.currentDate = it.getDate();
        currentDate = formatDate( currentDate);
        final String rowDate = currentDate;
        String ptime = it.getTime();
        ptime = formatTime( ptime);
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(R.layout.investigation_lay, null);
        TextView date_text= (MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_Date);
        TextView time_text= (MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_Time);
        TextView docName_text=(MyTextView_Bold)convertView.findViewById(R.id.MyTextView_Bold_DocName);
        TextView labname=(MyTextView_Bold)convertView.findViewById(R.id.MyTextView_Bold_Lab);
        TextView remark_text=(MyTextView_Regular) convertView.findViewById(R.id.MyTextView_Regular_Remarks);
        MyTextView_Regular specification_Value=(MyTextView_Regular) convertView.findViewById(R.id.MyTextView_Regular_SpecificationNo);
        TextView test_name_text=(MyTextView_Bold) convertView.findViewById(R.id.MyTextView_Regular_Test_name);
        // For status R or r the specimen line is hidden but keeps its space, since INVISIBLE does
        // not remove it from the layout.
        if(status.equalsIgnoreCase("R"))
        {
            specification_Value.setVisibility(View.INVISIBLE);
        }

        LinearLayout mainLayout=(LinearLayout)convertView.findViewById(R.id.LinearLayout_Details);
        mainLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // URLUtil checks only the URL's form, not that the file exists; the URL, id and
                // formatted date go to the viewer under the keys shown.
                if (URLUtil.isValidUrl(detailsUrl)) {
                    Intent pdf = new Intent(context, PDF_File_Screen_View.class);
                    pdf.putExtra("PDF_URl",detailsUrl);
                    pdf.putExtra("id",id);
                    pdf.putExtra("date",rowDate);
                    context.startActivity( pdf);
                }
                else
                {
                    CommonUtils.showMessage("Invalid details URL.",context);
                }
            }
        });


        docName_text.setText(doctorName);
        labname. setText(labName);
        remark_text. setText(remarks);
        specification_Value.setText("Specimen no: "+specNo);
        test_name_text.setText(testName);
        date_text.setText(this.currentDate);

        time_text.setText(ptime);
        // The finished row is cached so later requests for this position return it without
        // rebuilding.
        viewCache.put(position, convertView);
        return convertView;
    }

}
