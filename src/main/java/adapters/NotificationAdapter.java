/*
 * Shows NotificationItem records as rows of a message and a date reformatted from "yyyy-MM-dd
 * HH:mm:ss" to "dd MMM yyyy". Each position has its own view type, and its row is inflated once,
 * stored by position and returned unchanged on later calls, so the ListView never recycles one
 * position's row for another.
 */
package adapters;

import Common.MyTextView_Regular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivik.R;

import notificationhistory.NotificationItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//This class is used to load the notification list in a ListView
public class NotificationAdapter extends BaseAdapter {

    private Context context;
    private List<NotificationItem> items;
    /**
     * Row views by position, filled in getView and never cleared.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();

    public NotificationAdapter(Context context, List<NotificationItem> items) {

        System.out.println("rowItem :" + items.size());
        this.context = context;
        this.items = items;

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
        // Gives every position its own view type, so cached rows are never handed to other
        // positions.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Kept at least 1, because ListView rejects a view type count below 1 for an empty list.
        return Math.max(1, getCount());
    }

    /**
     * Keeps only the two-digit day, the short month name and the four-digit year, and drops the
     * time. Input that does not match the pattern throws ParseException, which is printed, and ""
     * is returned, so the date view is blank.
     */
    private String formatDate(String datetime){
        String output="";
        DateFormat inTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outTime = new SimpleDateFormat("dd MMM yyyy");

        try {
            Date date = inTime.parse(datetime);

            output=outTime.format(date);
            System.out.println(output);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position already built returns its cached row without rebinding.
        if (viewCache.containsKey(position)) {
            return viewCache.get(position);
        }

        NotificationItem row_pos=items.get(position);

        String date=row_pos.getDate();
        String msg=row_pos.getMessage();

         LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Always inflates a new row and ignores convertView, since each position keeps its own
        // cached view.
        convertView = mInflater.inflate(R.layout.notification_lay, null);

        TextView myTextView_Regular_Msg;
        TextView myTextView_Regular_Date;

        LinearLayout linearLayout_MainLay;

         linearLayout_MainLay=(LinearLayout)convertView.findViewById(R.id.LinearLayout_MainLay);
        myTextView_Regular_Date=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_Date);
        myTextView_Regular_Msg=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_Msg);

        date=formatDate(date);
        myTextView_Regular_Date.setText(date);
        myTextView_Regular_Msg.setText(msg);

        // Stored so later calls for this position return at the top of getView.
        viewCache.put(position, convertView);
        return convertView;
    }

}
