/*
 * Feeds NewsItem records into a RecyclerView. news_list_lay is inflated once per holder, and the
 * heading, the text and a date label are set on each bind. The date label joins relativeDay, which
 * gives TODAY, YESTERDAY or an "MMM dd, yyyy" date, with formatTime's 12-hour clock; both parse
 * the same date string from the item. Row taps pass the heading and the news text to the
 * NewsClickListener given at construction.
 */
package adapters;

import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import news.NewsItem;
import listeners.NewsClickListener;

import com.syvivik.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//This class is used to load the news list in a RecyclerView
 public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder>{

    private Context context;
    private List<NewsItem> items;
    private NewsClickListener listener;

    public NewsAdapter(Context context, List<NewsItem> items , NewsClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is given but attachToRoot is false, so layout params come from the
        // RecyclerView and attaching the view is left to it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_list_lay, parent, false);//Inflating the layout

        NewsViewHolder vhItem = new NewsViewHolder(v); //Creating ViewHolder and passing the object of type view

        return vhItem;
    }

    /**
     * Keeps only the time part of "yyyy-MM-dd HH:mm:ss", e.g. "yyyy-MM-dd 18:05:00" gives
     * "06:05 PM" and "yyyy-MM-dd 12:30:00" gives "12:30 PM". Unparseable input gives "".
     */
    private String formatTime(String timestamp) {
        String time = "";
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(timestamp);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            time = timeFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * DateFormat.parse(String) reads only as far as the "yyyy-MM-dd" pattern and ignores trailing
     * text, so the full timestamp that formatTime uses works here too.
     */
    public String relativeDay(String dateString) {

        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(dateString));
            // Today and yesterday are matched on year plus day of year. Calendar.add rolls the
            // year back, so on the first day of a year, yesterday correctly lands in the previous
            // year.
            Calendar today = Calendar.getInstance();
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);

            if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR))  {
                return "TODAY";
            } else if (yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && yesterday.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                return "YESTERDAY";
            } else {
                if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    return android.text.format.DateFormat.format("MMM dd, yyyy", calendar).toString();
                } else {
                    return android.text.format.DateFormat.format("MMM dd, yyyy", calendar).toString();
                }
            }
        }
        catch (Exception e){

        }
        // Any parse failure returns "", so the bound label starts with a space before the time, as
        // in " 06:05 PM".
        return "";
    }


    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {

        NewsItem record=items.get(position);

        final String Heading=record.getHeading();
        final String News=record.getNews();
        String Date=record.getDate();

        holder.heading.setText(Heading);
        holder.news.setText(News);
        // A value such as "yyyy-MM-dd 18:05:00" dated today shows "TODAY 06:05 PM".
        holder.date.setText(relativeDay(Date)+" "+formatTime(Date));

        // Heading and News are final locals captured on each bind, so a reused holder reports the
        // item it currently shows.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNewsSelected(Heading,News);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four views once per holder, so onBindViewHolder only sets text and the
     * listener.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        public MyTextView_Bold heading;
        public MyTextView_Regular news;
        public MyTextView_Regular date;
        public LinearLayout mainLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            mainLayout=(LinearLayout)itemView.findViewById(R.id.LinearLayout_MainLay) ;
            heading=(MyTextView_Bold)itemView.findViewById(R.id.MyTextView_Bold_Heading) ;
            news=(MyTextView_Regular)itemView.findViewById(R.id.MyTextView_Regular_News) ;
            date=(MyTextView_Regular)itemView.findViewById(R.id.MyTextView_Regular_Date) ;

        }

    }
}
