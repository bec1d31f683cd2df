/*
 * Shows a list of appointments, one row per position, and offers yes/no dialogs that ask
 * My_Appointments_Screen to cancel or confirm an appointment by doctor id. getView inflates and
 * binds a row the first time its position is asked for, then stores it in viewCache.
 * getViewTypeCount and getItemViewType give each position its own view type, so the list never
 * hands one position's cached row to another. The cache is keyed only by position and nothing in
 * this class clears it.
 */
package adapters;

import Common.CommonUtils;
import Common.MyTextView_Bold;
import Common.MyTextView_Regular;
import Common.RoundedImageView.RoundedImageView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvivik.My_Appointments_Screen;
import com.syvivik.R;

import appointments.AppointmentItem;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference, not copied; getCount, getItem and getItemId read it live, while cached
     * rows keep what they showed when they were built.
     */
    private List<AppointmentItem> items;
    // Rows are inflated once and then served from here by position
    private Map<Integer, View> viewCache;

    public AppointmentAdapter(Context context, List<AppointmentItem> items) {
        this.viewCache = new HashMap<>();
        System.out.println("rowItem :"+items.size());
        this.context = context;
        this.items = items;
    }
    /**
     * Builds a cancelable yes/no dialog for the given doctor id; only Yes acts, while No, a back
     * press or a tap outside just close it.
     */
    private void showCancelDialog(final String appDoctorId)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Confirm Cancellation!");
        alertDialog.setMessage("Are you sure you want to cancel this appointment?");

        // The id is final so the listener can capture it; the call goes through the screen's
        // static instance field, which must be set by the time Yes is tapped.
        alertDialog.setButton2("Yes", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                My_Appointments_Screen.instance.cancelAppointment(appDoctorId);
            }
        });
        alertDialog.setButton("No", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alertDialog.show();
    }
    /**
     * Same shape as showCancelDialog, but Yes asks the screen to confirm the appointment for this
     * doctor id.
     */
    private void showConfirmDialog(final String appDoctorId)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Confirmation!");
        alertDialog.setMessage("Are you sure you want to confirm this appointment?");

        alertDialog.setButton2("Yes", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                My_Appointments_Screen.instance.confirmAppointment(appDoctorId);
            }
        });
        alertDialog.setButton("No", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alertDialog.show();
    }
    /**
     * Reformats a yyyy-MM-dd string into a short month name, a two-digit day and the year, with
     * the month name in the default locale. parse reads from the start of the string, so a date
     * followed by a time still formats. Text that does not begin with that pattern yields an empty
     * string.
     */
    private String formatDate(String date)
    {
        String formattedDate="";
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy");
        try
        {
            Date datePart= originalFormat.parse(date);
            formattedDate=targetFormat.format(datePart);
            System.out.println(formattedDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return formattedDate;
    }
    /**
     * Turns a 24-hour H:mm:ss string into 12-hour h:mm with an AM/PM marker, for example 14:05:00
     * becomes 2:05 PM and 9:30:00 becomes 9:30 AM. A value without seconds, such as 14:05, fails
     * to parse and gives an empty string, so the text view shows nothing.
     */
    private String formatTime(String time)
    {
        String formattedTime="";
        DateFormat originalFormat = new SimpleDateFormat("H:mm:ss");
        DateFormat targetFormat = new SimpleDateFormat("h:mm a");
        try
        {
            Date datePart= originalFormat.parse(time);
            formattedTime=targetFormat.format(datePart);
            System.out.println(formattedTime);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return formattedTime;
    }
    /**
     * A cached row is returned as it is and convertView is ignored, so each position is inflated,
     * bound and given its image load only once for the life of this adapter.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (viewCache.containsKey(position)) {
            return viewCache.get(position);
        }

        final AppointmentItem rowItem = (AppointmentItem) getItem(position);
        final String appDoctorId=CommonUtils.checkNull(rowItem.getAppDoctorId());
        String appDocName=CommonUtils.checkNull(rowItem.getDocName());
        String appDocImagePath=CommonUtils.checkNull(rowItem.getDocImagePath());
        String appContact=CommonUtils.checkNull(rowItem.getContact());
        String appDate=CommonUtils.checkNull(rowItem.getDate());
        String appStartTime=CommonUtils.checkNull(rowItem.getStartTime());
        String appEndTime=CommonUtils.checkNull(rowItem.getEndTime());
        String appShowButtons=CommonUtils.checkNull(rowItem.getShowButtons());
        String appStatus=CommonUtils.checkNull(rowItem.getStatus());
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi= mInflater.inflate(R.layout.my_appointment_lay, null);
        RoundedImageView userPic=(RoundedImageView)vi.findViewById(R.id.RoundedImageView_UserPic);
        MyTextView_Bold docName=(MyTextView_Bold)vi.findViewById(R.id.MyTextView_Bold_DocName);
        MyTextView_Regular contact=(MyTextView_Regular)vi.findViewById(R.id.MyTextView_Regular_PhoneNo);
        MyTextView_Regular date=(MyTextView_Regular)vi.findViewById(R.id.MyTextView_Regular_Date);
        MyTextView_Regular startTime=(MyTextView_Regular)vi.findViewById(R.id.MyTextView_Regular_StartTime);
        MyTextView_Regular endTime=(MyTextView_Regular)vi.findViewById(R.id.MyTextView_Regular_EndTime);
        MyTextView_Regular status=(MyTextView_Regular)vi.findViewById(R.id.MyTextView_Regular_Status);
        Button cancel=(Button)vi.findViewById(R.id.Button_Cancel);
        Button confirm=(Button)vi.findViewById(R.id.Button_Confirm);
        LinearLayout buttonLin=(LinearLayout)vi.findViewById(R.id.LinearLayout_Button);

        // The comparison ignores case, so y or Y shows the buttons; any other value, empty
        // included, hides them with GONE so they take no space.
        if(appShowButtons.equalsIgnoreCase("Y"))
        {
            buttonLin.setVisibility(View.VISIBLE);
        }
        else
        {
            buttonLin.setVisibility(View.GONE);
        }

        // Listeners are wired even when the buttons are hidden; each one captures this row's
        // doctor id, so a tap acts on the row it was built for.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog(appDoctorId);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog(appDoctorId);
            }
        });
        docName.setText(appDocName);
        // Contact and status go through Html.fromHtml so that markup in them is rendered as styled
        // text.
        contact.setText(Html.fromHtml(appContact));
        date.setText(formatDate(appDate));
        startTime.setText(formatTime(appStartTime));
        endTime.setText(formatTime(appEndTime));
        status.setText(Html.fromHtml(appStatus));

        try
        {
            // Picasso loads asynchronously and shows doc_error_image both while loading and on
            // failure; an exception thrown while starting the request is swallowed, so the row is
            // still cached and returned.
            Picasso.with(context)
                    .load(appDocImagePath)
                    .placeholder(R.drawable.doc_error_image)
                    .error(R.drawable.doc_error_image)
                    .into(userPic);
        }
        catch(Exception ex)
        {
            // the image is optional, a failed load leaves the row as it is
        }
        // Stored only after all binding, so a later call for this position returns a fully wired
        // row.
        viewCache.put(position, vi);
        return vi;
    }
    // every row is its own view type so that cached rows are never recycled; a list needs one
    // type even when it is empty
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

        // indexOf returns the first index holding an equal item, so the id equals the position
        // unless an equal item appears earlier in the list.
        return items.indexOf(getItem(position));
    }
}
