/*
 * RecyclerView adapter that shows one row per Appointment with its formatted start time and a
 * green or red dot taken from the appointment's text1 status. Tapping a row sends the status, id
 * and "date time" start and end strings to New_Doc_WeekView_Screen.instance.onSlotClick. Each card
 * slides in only when its position is higher than any position animated before, which
 * selectedPosition tracks across binds.
 */
package adapters;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvivik.New_Doc_WeekView_Screen;
import com.syvivik.R;

import java.util.List;

import schedule.Appointment;

public class AppointmentAdapter2 extends RecyclerView.Adapter<AppointmentAdapter2.AppointmentViewHolder> {
    class AppointmentViewHolder extends RecyclerView.ViewHolder{
        public MyTextView_Regular time;
        public ImageView icon;
        public LinearLayout container;
        public CardView card;
        public AppointmentViewHolder(View view){
            super(view);
            container=(LinearLayout)view.findViewById(R.id.LinearLayout_MainLay);
            time=(MyTextView_Regular)view.findViewById(R.id.MyTextView_Regular_Time);
            icon=(ImageView)view.findViewById(R.id.ImageView_Icon);
            card=(CardView)view.findViewById(R.id.card_view);
        }
    }
    private Context context;
    private List<Appointment> appointments;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int selectedPosition = -1;
    public AppointmentAdapter2(Context context,List<Appointment> appointments){
        this.context=context;
        this.appointments=appointments;

    }

    @Override
    public AppointmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_weekview_lay,parent,false);
        return new AppointmentViewHolder(view);
    }
    private void animateIn(View lay,int position){
        // Scrolling back to a lower position fails this test, so each position animates at most
        // once until a higher one has been seen. For example, after positions 0 to 5 are bound,
        // binding 3 again plays nothing.
        if (position > selectedPosition) {
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_pright);
            lay.startAnimation(animation);
            selectedPosition = position;
        }
    }
    @Override
    public void onBindViewHolder(AppointmentViewHolder holder, int position) {
        final Appointment appointment=appointments.get(position);
        final String date=appointment.getDay();
        final String time=appointment.getStartTime();
        final String endTime=appointment.getEndTime();
        final String bookingId=appointment.getId();
        // The status must be non-null, because equalsIgnoreCase is called on it below.
        final String status=appointment.getText1();
        final String parsedTime=CommonUtils.formatTime(time);
        holder.time.setText(parsedTime);
        // Only status "Y" (free), in any case, is green. Every other value is red.
        if(status.equalsIgnoreCase("Y")){
            holder.icon.setImageResource(R.drawable.green_dot);
        }
        else {
            holder.icon.setImageResource(R.drawable.red_dot);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Relies on the screen's static instance being set when the row is tapped. Start
               // and end are each sent as the day, one space, then the raw time, not the formatted
               // one.
               New_Doc_WeekView_Screen.instance.onSlotClick(status,bookingId,date+" "+time,date+" "+endTime);
            }
        });
        animateIn(holder.card,position);
    }



    @Override
    public int getItemCount() {
        return appointments.size();
    }
}
