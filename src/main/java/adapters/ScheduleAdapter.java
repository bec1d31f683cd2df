/*
 * Shows a doctor's appointment slots as time ranges and reports a tapped slot to the
 * Doctor_Appointment_Screen held in its static instance field, which must be set while the list is
 * shown.
 */
package adapters;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syvivik.Doctor_Appointment_Screen;
import com.syvivik.R;

import schedule.Appointment;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {
	private Context context;
	private List<Appointment> items;
	private int selectedPosition = -1;

	public ScheduleAdapter(Context context, List<Appointment> items) {
		this.context = context;
		this.items = items;
	}
	@Override
	public void onBindViewHolder(ScheduleViewHolder holder,final int pos) {
		final Appointment appointment=items.get(pos);
		String stime = appointment.getStartTime();
		String etime = appointment.getEndTime();
		// Only the displayed times pass through CommonUtils.formatTime; the raw values are kept
		// for the selection below.
		etime=CommonUtils.formatTime(etime);
		stime=CommonUtils.formatTime(stime);
		holder.timeText.setText(stime+" - "+etime);
		holder.mainLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String date=appointment.getDay();
				String startTime=appointment.getStartTime();
				String endTime=appointment.getEndTime();
				// Start and end are rebuilt as the day and the raw time joined by one space, and
				// passed along with the slot's text1 and id.
				String startDateTime=date + " " + startTime;
				String endDateTime=date + " " + endTime;
				Doctor_Appointment_Screen.instance. onSlotSelected(appointment.getText1(),appointment.getId(),startDateTime,endDateTime);

			}
		});
	}




	@Override
	public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot false lets RecyclerView attach the row itself while the row still gets
		// layout parameters from the parent.
		View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_schedule_lay, parent, false);
		return new ScheduleViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class ScheduleViewHolder extends RecyclerView.ViewHolder
	{
		public MyTextView_Regular timeText;
		public LinearLayout mainLayout;

		public ScheduleViewHolder(View itemView) {
			super(itemView);
			mainLayout=(LinearLayout)itemView.findViewById(R.id.LinearLayout_MainLay);
			timeText=(MyTextView_Regular)itemView.findViewById(R.id.MyTextView_Regular_Time);
		}
	}

}
